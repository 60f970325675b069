// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Files kept in memory (Store blobs keyed by the server file key; metadata in collection "files").
 * Single multipart upload, presign + PUT + confirm, chunked initiate + part PUTs + complete, downloads
 * (302 to a presigned GET URL on this server; HTTP 401 on a bad token) and preview URLs.
 * Presigned URLs: PUT/GET {base}/api/v1/s3/{key...}?expires=&sig=, PUT {base}/api/v1/s3part/{uploadId}/{partNumber}?expires=&sig=.
 */
public final class FileRoutes implements RouteSet {
    private static final long PART_SIZE = 5L << 20, EXPIRES = 15 * 60_000;
    private static final String SECRET = AuthRoutes.hex();

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        s.route("POST", "webconsole/uploadcenter/upload/{moduleId}", r -> {
            Req.FilePart f = r.file("file") != null ? r.file("file") : r.anyFile();
            if (f == null) throw new ApiError(500, "缺少文件");
            return saveFile(st, r.param("category"), Objects.toString(r.form("fileName"), f.fileName()), f.bytes(), r.requireUser());
        });
        s.route("POST", "webconsole/uploadcenter/upload/presign/{moduleId}", r -> {
            String key = newKey(st, r.param("category"), r.param("fileName"));
            return Map.of("serverFileName", key, "url", sign(s, "PUT", "s3/" + key));
        });
        s.route("POST", "webconsole/uploadcenter/upload/confirm/{moduleId}", r -> {
            String key = r.param("serverFileName");
            if (st.blob(key) == null) throw new ApiError(500, "文件未上传");
            return Map.of("serverFileName", key);
        });
        s.route("POST", "webconsole/uploadcenter/chunk/initiate/{moduleId}", r -> {
            long size = Math.max(1, Store.num(r.param("fileSize"), 1));
            JsonObject up = new JsonObject();
            up.addProperty("serverFileName", newKey(st, r.param("category"), r.param("fileName")));
            up.addProperty("partSize", PART_SIZE);
            up.addProperty("partCount", (size + PART_SIZE - 1) / PART_SIZE);
            up.addProperty("expireSeconds", EXPIRES / 1000);
            st.put("uploads", up);
            up.addProperty("uploadId", Store.str(up, "id"));
            List<Map<String, Object>> urls = new ArrayList<>();
            for (int n = 1; n <= up.get("partCount").getAsInt(); n++) urls.add(Map.of("partNumber", n, "url", sign(s, "PUT", "s3part/" + Store.str(up, "id") + "/" + n)));
            JsonObject out = up.deepCopy();
            out.add("urls", StandInServer.GSON.toJsonTree(urls));
            return out;
        });
        s.route("POST", "webconsole/uploadcenter/chunk/complete/{moduleId}/{uploadId}", r -> {
            JsonObject up = st.get("uploads", r.pathVar("uploadId"));
            if (up == null) throw new ApiError(500, "上传任务不存在");
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int n = 1; n <= up.get("partCount").getAsInt(); n++) {
                byte[] part = st.blob("part:" + Store.str(up, "id") + ":" + n);
                if (part == null) throw new ApiError(500, "分片 " + n + " 未上传");
                all.writeBytes(part);
            }
            String key = Store.str(up, "serverFileName");
            saveBlob(st, key, all.toByteArray(), r.requireUser());
            st.delete("uploads", Store.str(up, "id"));
            return key;
        });
        s.open("PUT", "s3/{key...}", r -> put(st, r, r.pathVar("key")));
        s.open("PUT", "s3part/{uploadId}/{part}", r -> put(st, r, "part:" + r.pathVar("uploadId") + ":" + r.pathVar("part")));
        s.open("GET", "s3/{key...}", r -> {
            if (!signed(r)) return Raw.status(403, "signature invalid or expired");
            byte[] b = st.blob(r.pathVar("key"));
            return b == null ? Raw.status(404, "no such file") : Raw.of(contentType(r.pathVar("key")), b);
        });
        s.open("GET", "webconsole/downloadcenter/download/{moduleId}/{path...}", r -> download(s, r, r.pathVar("path"), r.pathVar("moduleId") + "/" + r.pathVar("path")));
        s.open("GET", "webconsole/ai/download/{path...}", r -> download(s, r, r.pathVar("path"), null));
        s.route("GET", "webconsole/downloadcenter/preview/{moduleId}/{path...}", r -> {
            String key = st.blob(r.pathVar("path")) != null ? r.pathVar("path") : r.pathVar("moduleId") + "/" + r.pathVar("path");
            return st.blob(key) != null && contentType(key).startsWith("image/") ? presignedGet(s, key) : "";
        });
    }

    /** Stores uploaded bytes under a new key "category/yyyyMMdd/id-name" and returns the key. */
    public static String saveFile(Store st, String category, String fileName, byte[] bytes, JsonObject user) {
        String key = newKey(st, category, fileName);
        saveBlob(st, key, bytes, user);
        return key;
    }

    /** An absolute, time-limited GET URL for a stored file (no token needed). */
    public static String presignedGet(StandInServer s, String key) { return sign(s, "GET", "s3/" + key); }

    private static String newKey(Store st, String category, String fileName) {
        String name = Objects.toString(fileName, "file").replaceAll("[^\\p{L}\\p{N}._-]", "_");
        String cat = category == null || category.isBlank() ? "temp" : category.replaceAll("[^A-Za-z0-9/_-]", "_");
        return cat + "/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + st.newId() + "-" + name;
    }

    private static void saveBlob(Store st, String key, byte[] bytes, JsonObject user) {
        st.putBlob(key, bytes);
        JsonObject meta = new JsonObject();
        meta.addProperty("id", key);
        meta.addProperty("size", bytes.length);
        meta.addProperty("contentType", contentType(key));
        meta.addProperty("createUser", user == null ? null : Store.str(user, "userCode"));
        meta.addProperty("createTime", GenericRoutes.now());
        st.put("files", meta);
    }

    private static Object put(Store st, Req r, String key) {
        if (!signed(r)) return Raw.status(403, "signature invalid or expired");
        if (key.startsWith("part:")) st.putBlob(key, r.body());
        else saveBlob(st, key, r.body(), null);
        return new Raw(200, "text/plain", new byte[0], Map.of("ETag", "\"" + Users.hash("MD5", r.body()) + "\""));
    }

    private static Object download(StandInServer s, Req r, String key, String alt) {
        if (r.user() == null) return Raw.status(401, "HTTP 401 unauthorized");
        if (s.store().blob(key) == null && alt != null) key = alt;
        if (s.store().blob(key) == null) return Raw.status(404, "no such file");
        return Raw.redirect(presignedGet(s, key));
    }

    private static String sign(StandInServer s, String method, String resource) {
        long exp = System.currentTimeMillis() + EXPIRES;
        return s.baseUrl() + "/api/v1/" + resource + "?expires=" + exp + "&sig=" + Users.sha256(SECRET + method + resource + exp).substring(0, 32);
    }

    private static boolean signed(Req r) {
        String exp = Objects.toString(r.q("expires"), "0");
        return exp.matches("\\d{1,19}") && Long.parseLong(exp) > System.currentTimeMillis()
                && Users.sha256(SECRET + r.method() + r.path() + exp).substring(0, 32).equals(r.q("sig"));
    }

    static String contentType(String key) {
        String t = URLConnection.guessContentTypeFromName(key);
        return t != null ? t : key.endsWith(".pdf") ? "application/pdf" : key.endsWith(".md") ? "text/markdown; charset=utf-8" : "application/octet-stream";
    }

}
