// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/** One request: path (relative to /api/v1), path variables, query, form/multipart fields, JSON body, token. */
public final class Req {
    /** A multipart file part. */
    public record FilePart(String fileName, String contentType, byte[] bytes) {}

    private final StandInServer server;
    private final HttpExchange ex;
    private final String path;
    private final Map<String, String> vars;
    private final Map<String, List<String>> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();
    private final byte[] body;
    private JsonElement json;

    Req(StandInServer server, HttpExchange ex, String path, Map<String, String> vars) throws IOException {
        this.server = server;
        this.ex = ex;
        this.path = path;
        this.vars = vars;
        this.body = ex.getRequestBody().readAllBytes();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
        String ct = Objects.toString(header("Content-Type"), "").toLowerCase(Locale.ROOT);
        if (ct.startsWith("application/x-www-form-urlencoded")) parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        else if (ct.startsWith("multipart/")) parseMultipart(header("Content-Type"));
        else if (body.length > 0) {
            try { json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)); } catch (RuntimeException e) { json = null; }
        }
    }

    public StandInServer server() { return server; }
    public HttpExchange exchange() { return ex; }
    public String method() { return ex.getRequestMethod(); }
    /** Path relative to /api/v1, without a leading '/', e.g. "webconsole/user/login". */
    public String path() { return path; }
    public String pathVar(String name) { return vars.get(name); }
    /** All path variables of the matched route template. */
    public Map<String, String> pathVars() { return Collections.unmodifiableMap(vars); }
    public String q(String name) { return first(query.get(name)); }
    /** Form-urlencoded or multipart text field; falls back to the query. */
    public String form(String name) { String v = first(form.get(name)); return v != null ? v : q(name); }
    /** Every value of a repeated query/form field (comma-joined values are not split). */
    public List<String> all(String name) {
        List<String> out = new ArrayList<>(query.getOrDefault(name, List.of()));
        out.addAll(form.getOrDefault(name, List.of()));
        return out;
    }
    public FilePart file(String name) { return files.get(name); }
    /** The first file part, whatever its name, or null. */
    public FilePart anyFile() { return files.isEmpty() ? null : files.values().iterator().next(); }
    /** The parsed JSON body, or null. */
    public JsonElement json() { return json; }
    public byte[] body() { return body; }
    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    /** Path variable, then query, then form, then a top-level JSON field, as a string. */
    public String param(String name) {
        String v = vars.get(name);
        if (v == null) v = form(name);
        if (v == null && json != null && json.isJsonObject()) v = Store.str(json.getAsJsonObject(), name);
        return v;
    }

    /** All inputs merged into one object: JSON object fields, then form, query and path variables on top. */
    public JsonObject fields() {
        JsonObject o = json != null && json.isJsonObject() ? json.getAsJsonObject().deepCopy() : new JsonObject();
        for (Map<String, List<String>> m : List.of(form, query)) m.forEach((k, v) -> { if (!k.equals("iv_token")) o.addProperty(k, v.get(0)); });
        vars.forEach(o::addProperty);
        return o;
    }

    /** The iv_token header, else the iv_token query parameter; null if blank. */
    public String token() {
        String t = header("iv_token");
        if (t == null || t.isBlank()) t = q("iv_token");
        return t == null || t.isBlank() ? null : t.trim();
    }

    /** The logged-in user's stored document, or null. */
    public JsonObject user() { return Users.byToken(server.store(), token()); }

    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) throw new ApiError(401, "登录已过期，请重新登录");
        return u;
    }

    private static String first(List<String> l) { return l == null || l.isEmpty() ? null : l.get(0); }

    private static void parseUrlEncoded(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private void parseMultipart(String ct) {
        int bi = ct.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (bi < 0) return;
        String b = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd < 0 || hdrEnd > next) break;
            String hdrs = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = attr(hdrs, "name"), fileName = attr(hdrs, "filename"), pct = null;
            for (String line : hdrs.split("\r\n")) if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) pct = line.substring(13).trim();
            if (name != null) {
                if (fileName != null) files.put(name, new FilePart(fileName, pct, content));
                else form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String hdrs, String a) {
        int i = hdrs.indexOf(" " + a + "=\"");
        if (i < 0) i = hdrs.indexOf(";" + a + "=\"");
        if (i < 0) return null;
        int s = i + a.length() + 3;
        return hdrs.substring(s, hdrs.indexOf('"', s));
    }

    private static int indexOf(byte[] h, byte[] n, int from) {
        outer:
        for (int i = Math.max(0, from); i <= h.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }
}
