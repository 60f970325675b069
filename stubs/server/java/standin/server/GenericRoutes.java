// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

/**
 * The generic document routes listed in resource standin/generic.tsv (method, path, op, collection, answer, id fields).
 * Ops: list/page (filter on path variables exactly and on other parameters where the doc has the field; keyword, query,
 * q, *Name and *ID parameters the doc lacks must appear somewhere in it; rows that carry a showOrder come first, in
 * that order), get (last match), add (create), addall (create one per array item), save (upsert on keys), set (patch
 * matches), del (delete matches). Keys are "field" or "field=param"; without keys get/del use the path variables.
 * Answer "oids" is a list whose ids are given as the object {timestamp, date} of the row's createTime.
 * A collection ending in "@user" is private to each user (field userId); docs carrying a teamId are seen by that team only.
 */
final class GenericRoutes {
    static final Set<String> CONTROL = Set.of("iv_token", "current", "size", "page", "pageSize", "pageIndex", "allow");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private GenericRoutes() {}

    static void register(StandInServer s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Objects.requireNonNull(GenericRoutes.class.getResourceAsStream("/standin/generic.tsv")), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] c = (line + "\t ").split("\t");
                s.route(c[0], c[1], r -> handle(r, c[2], c[3], c[4], c[5].trim()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** Stores an unread system message for userId, as the app's message centre lists it. */
    static JsonObject sendMessage(Store st, String userId, String title, String content, String msgType, String businessId, String moduleId, JsonObject extras) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("msgType", msgType);
        m.addProperty("businessId", businessId);
        if (moduleId != null) m.addProperty("moduleId", moduleId);
        m.addProperty("extras", extras.toString());
        m.addProperty("isRead", 0);
        m.addProperty("sendTime", now());
        m.addProperty("createTime", now());
        return st.put("system_messages", m);
    }

    private static Object handle(Req r, String op, String coll, String answer, String ids) {
        Store st = r.server().store();
        JsonObject u = r.requireUser();
        String me = Store.str(u, "userCode"), team = Store.str(u, "teamId");
        boolean mine = coll.endsWith("@user");
        String c = mine ? coll.substring(0, coll.length() - 5) : coll;
        JsonObject f = r.fields();
        CONTROL.forEach(f::remove);
        if (mine) f.addProperty("userId", me);
        String verb = op.split(":")[0];
        List<String[]> keys = new ArrayList<>();
        if (op.contains(":")) for (String k : op.substring(op.indexOf(':') + 1).split(",")) keys.add(k.split("=", 2));
        if (keys.isEmpty() && verb.equals("del")) for (String v : r.pathVars().keySet()) keys.add(new String[]{v});
        if (mine) keys.add(new String[]{"userId"});
        Map<String, String> exact = new LinkedHashMap<>();
        for (String[] k : keys) exact.put(k[0], Store.str(f, k.length > 1 ? k[1] : k[0]));
        Predicate<JsonObject> seen = d -> team == null || !d.has("teamId") || team.equals(Store.str(d, "teamId"));
        Predicate<JsonObject> match = d -> seen.test(d) && exact.entrySet().stream().allMatch(e -> Objects.equals(e.getValue(), Store.str(d, e.getKey())));
        switch (verb) {
            case "list", "page", "get" -> {
                if (keys.size() == (mine ? 1 : 0)) for (String v : r.pathVars().keySet()) exact.put(v, Store.str(f, v));
                Map<String, String> loose = new HashMap<>();
                f.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive() && !exact.containsKey(e.getKey()) && r.pathVar(e.getKey()) == null) loose.put(e.getKey(), e.getValue().getAsString()); });
                List<JsonObject> out = st.list(c, d -> match.test(d) && loose.entrySet().stream().allMatch(e -> e.getValue().isBlank()
                        || (d.has(e.getKey()) ? Objects.toString(Store.str(d, e.getKey())).contains(e.getValue())
                        : !e.getKey().matches("keyword|query|q|.*Name|.*ID") || d.toString().contains(e.getValue()))));
                if (verb.equals("get")) return answer(out.isEmpty() ? null : out.get(out.size() - 1), answer);
                out.sort(Comparator.comparingInt(d -> Store.str(d, "showOrder") == null ? Integer.MAX_VALUE : Store.num(Store.str(d, "showOrder"), 0)));
                if (answer.equals("oids")) return oids(out);
                return answer.equals("page") ? Store.page(out, r) : StandInServer.GSON.toJsonTree(out);
            }
            case "del" -> {
                List<JsonObject> l = st.list(c, match);
                l.forEach(d -> st.delete(c, d.get("id").getAsString()));
                return answer(null, answer);
            }
            case "set" -> {
                List<JsonObject> l = st.list(c, match);
                if (l.isEmpty()) throw new ApiError(404, "记录不存在");
                for (JsonObject d : l) { patch(f, keys); d.addProperty("updateTime", now()); st.update(c, d.get("id").getAsString(), f); }
                return answer(l.get(0), answer);
            }
            case "save" -> {
                List<JsonObject> l = exact.values().stream().anyMatch(v -> v == null || v.isBlank()) ? List.of() : st.list(c, match);
                patch(f, keys);
                if (!l.isEmpty()) { f.addProperty("updateTime", now()); return answer(st.update(c, l.get(l.size() - 1).get("id").getAsString(), f), answer); }
                return answer(create(st, c, f, ids, u), answer);
            }
            case "add" -> { patch(f, keys); return answer(create(st, c, f, ids, u), answer); }
            case "addall" -> {
                JsonElement j = r.json();
                if (j != null && j.isJsonObject()) j = j.getAsJsonObject().entrySet().stream().map(Map.Entry::getValue).filter(JsonElement::isJsonArray).findFirst().orElse(new JsonArray());
                JsonArray out = new JsonArray();
                if (j != null && j.isJsonArray()) for (JsonElement e : j.getAsJsonArray()) {
                    JsonObject d = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    for (String v : r.pathVars().keySet()) d.addProperty(v, r.pathVar(v));
                    out.add(create(st, c, d, ids, u));
                }
                return out;
            }
            default -> throw new ApiError(500, "bad generic op " + op);
        }
    }

    /** Applies "field=param" renames: the field gets the parameter's value. */
    private static void patch(JsonObject f, List<String[]> keys) {
        for (String[] k : keys) if (k.length > 1 && f.has(k[1])) f.add(k[0], f.get(k[1]));
    }

    /** Stores a new doc: id, uuid and the collection's id fields, creator, team and time stamps, module title. */
    static JsonObject create(Store st, String c, JsonObject d, String ids, JsonObject u) {
        // stored last, whole: other threads read and update stored docs (the report schedule, task lists)
        d.remove("id");
        String id = st.newId();
        d.addProperty("id", id);
        for (String k : (ids + ",uuid").split(",")) if (!k.isBlank() && (!d.has(k) || Objects.toString(Store.str(d, k), "").isBlank())) d.addProperty(k, id);
        if (u != null) {
            if (!d.has("teamId") && u.has("teamId")) d.add("teamId", u.get("teamId"));
            d.addProperty("createUser", Store.str(u, "userCode"));
            d.addProperty("creatorName", Store.str(u, "name"));
        }
        d.addProperty("createTime", now());
        if (!d.has("createDate")) d.addProperty("createDate", now());
        JsonObject m = st.get("modules", Store.str(d, "moduleId"));
        if (m != null && !d.has("moduleTitle")) d.add("moduleTitle", m.get("moduleTitle"));
        return st.put(c, d);
    }

    /** Copies of the docs with id as the object {timestamp (seconds), date} of their createTime. */
    private static JsonArray oids(List<JsonObject> docs) {
        JsonArray a = new JsonArray();
        for (JsonObject d : docs) {
            JsonObject c = d.deepCopy(), id = new JsonObject();
            String t = Objects.toString(Store.str(d, "createTime"), now());
            id.addProperty("timestamp", LocalDateTime.parse(t, TIME).atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
            id.addProperty("date", t);
            c.add("id", id);
            a.add(c);
        }
        return a;
    }

    private static Object answer(JsonObject d, String answer) {
        return switch (answer) {
            case "true" -> true;
            case "ok" -> "success";
            case "id" -> d == null ? "" : Store.str(d, "id");
            case "list" -> d == null ? new JsonArray() : d;
            default -> answer.startsWith(".") ? (d == null ? "" : Objects.toString(Store.str(d, answer.substring(1)), "")) : d;
        };
    }
}
