// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/** In-memory JSON documents in named collections, plus a byte store for files. Thread-safe. */
public final class Store {
    private final Map<String, LinkedHashMap<String, JsonObject>> colls = new HashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(1000);

    /** A fresh numeric id, as a string. */
    public String newId() { return String.valueOf(seq.incrementAndGet()); }

    private LinkedHashMap<String, JsonObject> c(String coll) { return colls.computeIfAbsent(coll, k -> new LinkedHashMap<>()); }

    /** Stores doc (replacing one with the same id); assigns a string "id" if missing. Returns the stored doc. */
    public synchronized JsonObject put(String coll, JsonObject doc) {
        JsonElement id = doc.get("id");
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) doc.addProperty("id", newId());
        c(coll).put(doc.get("id").getAsString(), doc);
        return doc;
    }

    public synchronized JsonObject get(String coll, String id) { return id == null ? null : c(coll).get(id); }

    public synchronized List<JsonObject> list(String coll) { return new ArrayList<>(c(coll).values()); }

    public synchronized List<JsonObject> list(String coll, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c(coll).values()) if (p.test(o)) out.add(o);
        return out;
    }

    /** First doc whose field equals value (string comparison), or null. */
    public synchronized JsonObject find(String coll, String field, String value) {
        for (JsonObject o : c(coll).values()) if (value != null && value.equals(str(o, field))) return o;
        return null;
    }

    public synchronized JsonObject delete(String coll, String id) { return id == null ? null : c(coll).remove(id); }

    /** Merges patch's fields into the doc (the id is kept); returns the doc or null if absent. */
    public synchronized JsonObject update(String coll, String id, JsonObject patch) {
        JsonObject o = get(coll, id);
        if (o == null) return null;
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
        return o;
    }

    public synchronized void putBlob(String key, byte[] bytes) { blobs.put(key, bytes); }

    public synchronized byte[] blob(String key) { return key == null ? null : blobs.get(key); }

    /** A field as a string (numbers and booleans as text), or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** RecordResponse {records,total,pages,size,current} from current/size, page/size, page/pageSize or pageIndex/pageSize. */
    public static JsonObject page(List<JsonObject> all, Req r) {
        int cur = num(r.param("current"), num(r.param("page"), num(r.param("pageIndex"), 1)));
        int size = num(r.param("size"), num(r.param("pageSize"), 10));
        if (cur < 1) cur = 1;
        if (size < 1) size = 10;
        JsonArray recs = new JsonArray();
        for (int i = (cur - 1) * size; i < Math.min(all.size(), cur * size); i++) recs.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("records", recs);
        p.addProperty("total", all.size());
        p.addProperty("pages", (all.size() + size - 1) / size);
        p.addProperty("size", size);
        p.addProperty("current", cur);
        return p;
    }

    static int num(String s, int dflt) {
        try { return s == null || s.isBlank() ? dflt : (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }
}
