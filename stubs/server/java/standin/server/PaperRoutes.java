// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.*;
import java.util.function.Predicate;

/**
 * Literature: search over the seed literature (collection papers, Paper fields in snake_case; each paper gets an HTML
 * preview file in the download centre), the PubMed topic tree (pubmed_topics: flat, parentId, meshTerms), subscriptions
 * (pubmed_subscriptions, per owner = userCode) and digests (pubmed_digests). A subscription saved enabled runs at once:
 * the seed papers matching its topics' MeSH terms (descendants included), year and exclusions that no earlier batch of it
 * carried become a digest batch, pushed as a PubMedSubscription system message.
 */
public final class PaperRoutes implements RouteSet {
    private static final Map<String, String> FIELDS = Map.of("title", "title", "pmid", "pmid", "abstractText", "abstract_text",
            "journal", "journal", "author", "authors", "institute", "affiliations", "meshTerms", "mesh_terms");
    private static final List<String> ALL = List.of("title", "title_cn", "abstract_text", "abstract_text_cn", "journal", "authors", "mesh_terms", "pmid", "doi");
    private static final int MAX_SUBS = 20, MAX_TOPICS = 50;
    private static final String SUBS = "pubmed_subscriptions", DIGESTS = "pubmed_digests";

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        for (JsonObject p : st.list("papers"))
            if (Store.str(p, "html_preview_path") == null)
                p.addProperty("html_preview_path", FileRoutes.saveFile(st, "paper", Store.str(p, "pmid") + ".html", html(p), null));

        s.route("POST", "webconsole/kb/lib/advanced", r -> {
            JsonObject f = r.fields();
            String key = FIELDS.keySet().stream().filter(k -> !blank(Store.str(f, k))).findFirst()
                    .orElseThrow(() -> new ApiError(400, "请输入检索词"));
            String kw = Store.str(f, key).trim().toLowerCase(Locale.ROOT);
            return result(st.list("papers", p -> text(p, List.of(FIELDS.get(key))).contains(kw)), r);
        });
        s.route("GET", "webconsole/kb/lib/fulltext", r -> {
            if (blank(r.q("query"))) throw new ApiError(400, "请输入检索词");
            String[] terms = r.q("query").trim().toLowerCase(Locale.ROOT).split("\\s+");
            return result(st.list("papers", p -> Arrays.stream(terms).allMatch(text(p, ALL)::contains)), r);
        });
        s.route("GET", "webconsole/kb/lib/pmid/{pmid}", r -> result(st.list("papers", p -> r.pathVar("pmid").equals(Store.str(p, "pmid"))), r));

        String base = "webconsole/kb/pubmed/subscription/";
        s.route("GET", base + "topics", r -> tree(st, null));
        s.route("POST", base + "preview", r -> {
            List<JsonObject> topics = expand(st, topicIds(st, r.fields()));
            List<JsonObject> hits = st.list("papers", matcher(mesh(topics), null, List.of(), List.of()));
            JsonObject o = new JsonObject();
            o.addProperty("expandedTopicCount", topics.size());
            o.addProperty("meshTermCount", mesh(topics).size());
            o.addProperty("hitTotal", hits.size());
            o.add("samples", StandInServer.GSON.toJsonTree(hits.subList(0, Math.min(3, hits.size()))));
            return o;
        });
        s.route("GET", base + "list", r -> {
            String status = r.q("status");
            List<JsonObject> l = st.list(SUBS, x -> me(r).equals(Store.str(x, "ownerId")) && (blank(status) || status.equals(Store.str(x, "status"))));
            Collections.reverse(l);
            return Store.page(l, r);
        });
        s.route("GET", base + "detail/{id}", r -> detail(st, mine(st, r, r.pathVar("id"))));
        s.route("POST", base + "delete/{id}", r -> st.delete(SUBS, Store.str(mine(st, r, r.pathVar("id")), "id")) != null);
        s.route("POST", base + "save", r -> save(s, r));
        s.route("GET", base + "digest/list", r -> {
            List<JsonObject> l = st.list(DIGESTS, d -> me(r).equals(Store.str(d, "ownerId")));
            Collections.reverse(l);
            return Store.page(l, r);
        });
        s.route("GET", base + "digest/{batchId}", r -> {
            JsonObject d = st.get(DIGESTS, r.pathVar("batchId"));
            if (d == null || !me(r).equals(Store.str(d, "ownerId"))) throw new ApiError(404, "推送不存在");
            return d;
        });
    }

    private static Object save(StandInServer s, Req r) {
        Store st = s.store();
        JsonObject f = r.fields(), u = r.requireUser();
        String name = Objects.toString(Store.str(f, "subName"), "").trim();
        if (name.isEmpty()) throw new ApiError(400, "请填写订阅名称");
        if (name.length() > 30) throw new ApiError(400, "订阅名称不能超过30个字");
        List<String> ids = topicIds(st, f);
        String id = Store.str(f, "id");
        JsonObject sub = blank(id) ? new JsonObject() : mine(st, r, id);
        if (blank(id) && st.list(SUBS, x -> me(r).equals(Store.str(x, "ownerId"))).size() >= MAX_SUBS)
            throw new ApiError(400, "订阅数量已达上限（" + MAX_SUBS + "）");
        String now = GenericRoutes.now();
        if (blank(id)) {
            sub.addProperty("ownerId", me(r));
            sub.addProperty("ownerName", Store.str(u, "name"));
            sub.addProperty("teamId", Store.str(u, "teamId"));
            sub.addProperty("receiverScope", "SELF");
            sub.addProperty("createDate", now);
        }
        sub.addProperty("subName", name);
        sub.add("topicIds", StandInServer.GSON.toJsonTree(ids));
        sub.add("yearFrom", f.get("yearFrom"));
        sub.addProperty("excludeTermsJson", StandInServer.GSON.toJson(strings(f.get("excludeTerms"))));
        sub.addProperty("excludeTypesJson", StandInServer.GSON.toJson(strings(f.get("excludeTypes"))));
        sub.addProperty("pushMode", Objects.toString(Store.str(f, "pushMode"), "WEEKLY"));
        sub.addProperty("pushHour", Store.num(Store.str(f, "pushHour"), 8));
        sub.addProperty("pushWeekday", Store.num(Store.str(f, "pushWeekday"), 1));
        sub.addProperty("pushDay", Store.num(Store.str(f, "pushDay"), 1));
        sub.addProperty("pushLanguage", Objects.toString(Store.str(f, "pushLanguage"), "ZH"));
        sub.addProperty("status", Store.num(Store.str(f, "status"), 1));
        sub.addProperty("updateDate", now);
        boolean on = "1".equals(Store.str(sub, "status")) && !"OFF".equals(Store.str(sub, "pushMode"));
        sub.addProperty("nextRunTime", on ? next(sub) : null);
        synchronized (st) {  // the first run fills in the stored subscription: others see it after
            st.put(SUBS, sub);
            if (on) run(st, sub);
        }
        return detail(st, sub);
    }

    /** One push run: the new matching papers become a digest batch and a system message. */
    private static void run(Store st, JsonObject sub) {
        Set<String> sent = new HashSet<>();
        for (JsonObject d : st.list(DIGESTS, d -> Objects.equals(Store.str(sub, "id"), Store.str(d, "subscriptionId"))))
            for (JsonElement p : d.getAsJsonArray("papers")) sent.add(Store.str(p.getAsJsonObject(), "pmid"));
        Integer year = sub.get("yearFrom") == null || sub.get("yearFrom").isJsonNull() ? null : sub.get("yearFrom").getAsInt();
        List<JsonObject> hits = st.list("papers", matcher(mesh(expand(st, strings(sub.get("topicIds")))), year,
                strings(Store.str(sub, "excludeTermsJson")), strings(Store.str(sub, "excludeTypesJson"))));
        hits.removeIf(p -> sent.contains(Store.str(p, "pmid")));
        String now = GenericRoutes.now();
        sub.addProperty("lastRunTime", now);
        sub.addProperty("lastRunStatus", "OK");
        if (hits.isEmpty()) return;
        boolean zh = !"SOURCE".equals(Store.str(sub, "pushLanguage"));
        JsonArray papers = new JsonArray();
        for (JsonObject p : hits) {
            JsonObject d = new JsonObject();
            for (String[] k : new String[][]{{"pmid", "pmid"}, {"title", "title"}, {"journal", "journal"}, {"pubYear", "pub_year"},
                    {"articleType", "article_type"}, {"datePublished", "date_published"}, {"doi", "doi"}}) d.add(k[0], p.get(k[1]));
            if (zh) {
                d.add("titleZh", p.get("title_cn"));
                d.add("summaryZh", p.get("abstract_text_cn"));
            }
            papers.add(d);
        }
        JsonObject b = new JsonObject();
        b.addProperty("subscriptionId", Store.str(sub, "id"));
        b.addProperty("subName", Store.str(sub, "subName"));
        b.addProperty("ownerId", Store.str(sub, "ownerId"));
        b.addProperty("sendTime", now);
        b.addProperty("count", papers.size());
        b.add("papers", papers);
        st.put(DIGESTS, b);
        b.addProperty("batchId", Store.str(b, "id"));
        sub.addProperty("lastWatermarkDate", hits.stream().map(p -> Store.str(p, "date_published")).max(String::compareTo).orElse(null));
        JsonObject m = new JsonObject();
        m.addProperty("userId", Store.str(sub, "ownerId"));
        m.addProperty("title", Store.str(sub, "subName"));
        m.addProperty("content", "本期为您推送 " + papers.size() + " 篇新文献");
        m.addProperty("msgType", "PubMedSubscription");
        m.addProperty("businessType", "PUBMED_SUBSCRIPTION");
        m.addProperty("businessId", Store.str(b, "id"));
        m.addProperty("extras", "{\"digestBatchId\":\"" + Store.str(b, "id") + "\"}");
        m.addProperty("isRead", 0);
        m.addProperty("sendTime", now);
        m.addProperty("createTime", now);
        st.put("system_messages", m);
    }

    /** The next push time at pushHour:00 on a day the mode allows (weekday 1 = Monday). */
    private static String next(JsonObject sub) {
        LocalDateTime now = LocalDateTime.now(), t = now.toLocalDate().atTime(Store.num(Store.str(sub, "pushHour"), 8), 0);
        String mode = Store.str(sub, "pushMode");
        int wd = Store.num(Store.str(sub, "pushWeekday"), 1), day = Store.num(Store.str(sub, "pushDay"), 1);
        while (!t.isAfter(now) || "WEEKLY".equals(mode) && t.getDayOfWeek().getValue() != wd || "MONTHLY".equals(mode) && t.getDayOfMonth() != day)
            t = t.plusDays(1);
        return t.format(GenericRoutes.TIME);
    }

    private static JsonObject detail(Store st, JsonObject sub) {
        List<String> ids = strings(sub.get("topicIds"));
        List<JsonObject> topics = expand(st, ids);
        List<String> mesh = mesh(topics);
        JsonObject o = new JsonObject();
        o.add("subscription", sub);
        JsonArray sel = new JsonArray();
        for (String id : ids) sel.add(node(st, st.get("pubmed_topics", id), false));
        o.add("topics", sel);
        o.addProperty("expandedTopicCount", topics.size());
        o.addProperty("meshTermCount", mesh.size());
        o.add("meshTerms", StandInServer.GSON.toJsonTree(mesh));
        o.addProperty("meshTruncated", false);
        return o;
    }

    private static JsonArray tree(Store st, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject t : st.list("pubmed_topics", t -> Objects.equals(parent, Store.str(t, "parentId")))) out.add(node(st, t, true));
        return out;
    }

    private static JsonObject node(Store st, JsonObject t, boolean withChildren) {
        JsonObject n = t.deepCopy();
        n.remove("id");
        n.remove("meshTerms");
        JsonArray kids = tree(st, Store.str(t, "topicId"));
        n.addProperty("isLeaf", kids.isEmpty() ? 1 : 0);
        if (withChildren) n.add("children", kids);
        return n;
    }

    private static List<String> topicIds(Store st, JsonObject f) {
        List<String> ids = strings(f.get("topicIds"));
        if (ids.isEmpty()) throw new ApiError(400, "请选择订阅方向");
        if (ids.size() > MAX_TOPICS) throw new ApiError(400, "订阅方向最多选择" + MAX_TOPICS + "个");
        for (String id : ids) if (st.get("pubmed_topics", id) == null) throw new ApiError(400, "订阅方向不存在：" + id);
        return ids;
    }

    /** The topics and all their descendants, once each. */
    private static List<JsonObject> expand(Store st, List<String> ids) {
        LinkedHashMap<String, JsonObject> out = new LinkedHashMap<>();
        Deque<String> todo = new ArrayDeque<>(ids);
        while (!todo.isEmpty()) {
            JsonObject t = st.get("pubmed_topics", todo.poll());
            if (t == null || out.putIfAbsent(Store.str(t, "topicId"), t) != null) continue;
            for (JsonObject c : st.list("pubmed_topics", c -> Objects.equals(Store.str(t, "topicId"), Store.str(c, "parentId")))) todo.add(Store.str(c, "topicId"));
        }
        return new ArrayList<>(out.values());
    }

    private static List<String> mesh(List<JsonObject> topics) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject t : topics) out.addAll(strings(t.get("meshTerms")));
        return new ArrayList<>(out);
    }

    private static Predicate<JsonObject> matcher(List<String> mesh, Integer yearFrom, List<String> terms, List<String> types) {
        return p -> strings(p.get("mesh_terms")).stream().anyMatch(m -> mesh.stream().anyMatch(m::equalsIgnoreCase))
                && (yearFrom == null || Store.num(Store.str(p, "pub_year"), 0) >= yearFrom)
                && !types.contains(Store.str(p, "article_type"))
                && terms.stream().noneMatch(x -> text(p, List.of("title", "abstract_text")).contains(x.toLowerCase(Locale.ROOT)));
    }

    private static JsonObject result(List<JsonObject> hits, Req r) {
        JsonObject page = Store.page(hits, r), o = new JsonObject();
        o.addProperty("total", hits.size());
        o.add("hits", page.get("records"));
        return o;
    }

    private static String text(JsonObject p, List<String> fields) {
        StringBuilder b = new StringBuilder();
        for (String f : fields) {
            JsonElement e = p.get(f);
            if (e != null && e.isJsonArray()) strings(e).forEach(x -> b.append(x).append('\n'));
            else b.append(Objects.toString(Store.str(p, f), "")).append('\n');
        }
        return b.toString().toLowerCase(Locale.ROOT);
    }

    /** A JSON array (or a JSON array in a string) as a list of its non-blank strings. */
    private static List<String> strings(Object v) {
        JsonElement e = v instanceof String str ? StandInServer.GSON.fromJson(str, JsonElement.class) : (JsonElement) v;
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().isBlank()) out.add(x.getAsString().trim());
        return out;
    }

    private static JsonObject mine(Store st, Req r, String id) {
        JsonObject sub = st.get(SUBS, id);
        if (sub == null || !me(r).equals(Store.str(sub, "ownerId"))) throw new ApiError(404, "订阅不存在");
        return sub;
    }

    private static String me(Req r) { return Store.str(r.requireUser(), "userCode"); }

    private static boolean blank(String v) { return v == null || v.isBlank(); }

    private static byte[] html(JsonObject p) {
        String h = "<html><head><meta charset=\"utf-8\"><title>" + esc(Store.str(p, "title")) + "</title></head><body><h1>" + esc(Store.str(p, "title"))
                + "</h1><p>" + esc(String.join("; ", strings(p.get("authors")))) + "</p><p>" + esc(Store.str(p, "journal")) + " " + Store.str(p, "pub_year")
                + "</p><h2>Abstract</h2><p>" + esc(Store.str(p, "abstract_text")) + "</p></body></html>";
        return h.getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) { return Objects.toString(s, "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
