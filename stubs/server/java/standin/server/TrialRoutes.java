// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the clinical-trial backend: trials ("trials", with "trial_groups", "trial_sites", "trial_ethics",
 * "trial_screen_require" and the criteria texts kept by trialId; a trial without a queue gets one made for it),
 * the protocol upload and its AI parse (title, number, phase, sponsor and the criteria sections read from the
 * uploaded document's text), AI enrolment screening (the trial's inclusion / exclusion items and age range matched
 * against the text of the uploaded documents; the evaluation is kept in "trial_evaluations" and its id is the
 * token), the enrolment application ("trial_members" queueStatus -1, attachments in "trial_member_attaches" matched
 * to the screening requirements; a TrialPatientEnroll system message tells the admins of the trial's department, its
 * reviewers), the consent QR code, requirement config / check by queue, final review
 * (-1 to 0 enrolled or -2 excluded), AI-recommended and department applications, and consent templates.
 */
public final class TrialRoutes implements RouteSet {
    private static final String[][] SECTIONS = {{"筛选标准", "screening"}, {"入选标准|纳入标准", "inclusion"},
            {"排除标准", "exclusion"}, {"主要终点|次要终点|研究终点|终点指标", "endpoint"}};
    private static final Pattern HEADER = Pattern.compile("^(?:[一二三四五六七八九十\\d]+[、.．]\\s*)?(筛选标准|入选标准|纳入标准|排除标准|主要终点|次要终点|研究终点|终点指标)[:：]?\\s*(.*)$");
    private static final Pattern AGE_RANGE = Pattern.compile("(\\d{1,3})\\s*(?:岁)?\\s*[-~～至到]\\s*(\\d{1,3})\\s*岁");
    private static final Pattern AGE = Pattern.compile("(?:年龄[:：]?\\s*)?(\\d{1,3})\\s*岁");
    private static final Set<String> GENERIC = Set.of("患者", "受试者", "签署", "知情同意书", "知情同意", "自愿", "同意", "研究", "参加");
    private static final String[] AI_LABEL = {"不推荐入组", "推荐入组", "需人工复核"};

    @Override
    public void register(StandInServer s) {
        Store st = s.store();

        // ---- trials ----
        s.route("GET", "webconsole/trial/list", r -> {
            String team = Store.str(r.requireUser(), "teamId");
            List<JsonObject> l = st.list("trials", t -> Objects.equals(team, Store.str(t, "teamId")));
            Collections.reverse(l);
            return l;
        });
        s.route("POST", "webconsole/trial/add", r -> {
            JsonObject in = r.fields(), u = r.requireUser();
            if (blank(Store.str(in, "trialTitle"))) throw new ApiError(500, "试验名称不能为空");
            JsonObject t = GenericRoutes.create(st, "trials", strip(in), "", u);
            t.addProperty("deptId", Store.str(u, "deptId"));
            if (blank(Store.str(t, "moduleId")) || st.get("modules", Store.str(t, "moduleId")) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("moduleTitle", Store.str(t, "trialTitle"));
                m.addProperty("moduleType", 1);
                m.addProperty("isQueue", 1);
                m.addProperty("status", 1);
                t.addProperty("moduleId", Store.str(GenericRoutes.create(st, "modules", m, "", u), "id"));
            }
            t.add("moduleTitle", st.get("modules", Store.str(t, "moduleId")).get("moduleTitle"));
            children(st, Store.str(t, "id"), in);
            return t;
        });
        s.route("POST", "webconsole/trial/update/{trialId}", r -> {
            JsonObject t = trial(st, r), in = r.fields();
            st.update("trials", Store.str(t, "id"), strip(in));
            children(st, Store.str(t, "id"), in);
            return t;
        });
        s.route("POST", "webconsole/trial/delete/{trialId}", r -> {
            String id = Store.str(trial(st, r), "id");
            st.delete("trials", id);
            for (String c : List.of("trial_groups", "trial_sites", "trial_ethics", "trial_screen_require", "trial_members"))
                st.list(c, d -> id.equals(Store.str(d, "trialId"))).forEach(d -> st.delete(c, Store.str(d, "id")));
            return true;
        });
        s.route("GET", "webconsole/trial/sites/{trialId}", r -> {
            String id = Store.str(trial(st, r), "id");
            return st.list("trial_sites", d -> id.equals(Store.str(d, "trialId")));
        });
        s.route("GET", "webconsole/scientificResearchQueue/random/started/{queueId}", r -> {
            r.requireUser();
            return !st.list("trial_members", m -> r.pathVar("queueId").equals(Store.str(m, "moduleId"))
                    && "0".equals(Store.str(m, "queueStatus")) && !blank(Store.str(m, "tag"))).isEmpty();
        });

        // ---- protocol upload and AI parse ----
        s.route("POST", "webconsole/trial/protocol/upload", r -> {
            Req.FilePart f = r.file("file") != null ? r.file("file") : r.anyFile();
            if (f == null) throw new ApiError(500, "缺少文件");
            return Map.of("s3Key", FileRoutes.saveFile(st, "trial/protocol", Objects.toString(r.form("fileName"), f.fileName()), f.bytes(), r.requireUser()));
        });
        s.route("POST", "webconsole/trial/protocol/parse", r -> {
            r.requireUser();
            byte[] b = st.blob(r.param("s3Key"));
            if (b == null) throw new ApiError(404, "方案文件不存在");
            JsonObject out = parseProtocol(new String(b, StandardCharsets.UTF_8));
            if (out.size() == 0) throw new ApiError(500, "未能从文档中识别出试验方案信息");
            out.addProperty("trialProtocolPath", r.param("s3Key"));
            if (!blank(r.param("sessionId"))) s.sse().publish(r.param("sessionId"), "TASK_COMPLETED", Map.of("data", out));
            return out;
        });

        // ---- AI screening, enrolment application, consent QR code ----
        s.route("POST", "webconsole/trial/ai/screening/{mode}/{trialId}", r -> {
            JsonObject t = trial(st, r), u = r.requireUser();
            StringBuilder text = new StringBuilder();
            for (String k : r.all("s3keys")) {
                byte[] b = st.blob(k);
                if (b == null) throw new ApiError(404, "文件不存在：" + k);
                text.append(AiTaskRoutes.text(b)).append(' ');
            }
            JsonObject ev = screen(criteria(st, t, "trial_inclusion_exclusion", "inclusionExclusion"), text.toString());
            ev.addProperty("trialId", Store.str(t, "id"));
            String pIndex = r.param("patientIndex");
            JsonObject p = blank(pIndex) ? null : st.find("patients", "patientIndex", pIndex);
            ev.addProperty("patientIndex", pIndex);
            ev.addProperty("patientName", p != null ? Store.str(p, "patientsName") : r.param("patientName"));
            ev.addProperty("patientsCertificate", r.param("patientsCertificate"));
            ev.addProperty("userCode", Store.str(u, "userCode"));
            st.put("trial_evaluations", ev);
            JsonObject out = ev.deepCopy();
            out.addProperty("evaluationToken", Store.str(ev, "id"));
            return out;
        });
        s.route("POST", "webconsole/trial/confirm/enroll/{trialId}", r -> {
            JsonObject t = trial(st, r), u = r.requireUser();
            JsonObject ev = st.get("trial_evaluations", r.param("evaluationToken"));
            if (ev == null || !Store.str(t, "id").equals(Store.str(ev, "trialId"))) throw new ApiError(500, "预筛结果已失效，请重新预筛");
            String mod = Store.str(t, "moduleId"), pIndex = r.param("patientIndex");
            String name = Objects.toString(r.param("patientName"), Store.str(ev, "patientName"));
            if (blank(pIndex)) {
                if (blank(name)) throw new ApiError(500, "缺少患者信息");
                JsonObject p = new JsonObject();
                p.addProperty("moduleId", mod);
                p.addProperty("patientsName", name);
                p.addProperty("patientsCertificate", Store.str(ev, "patientsCertificate"));
                GenericRoutes.create(st, "patients", p, "patientIndex,patientsIndex,recordId", u);
                pIndex = Store.str(p, "patientIndex");
            }
            String idx = pIndex;
            if (!st.list("trial_members", m -> Store.str(t, "id").equals(Store.str(m, "trialId")) && idx.equals(Store.str(m, "patientIndex"))
                    && List.of("-1", "0").contains(Store.str(m, "queueStatus"))).isEmpty()) throw new ApiError(500, "该患者已提交入组申请");
            JsonObject dept = st.get("depts", Objects.toString(r.param("deptId"), Store.str(u, "deptId")));
            JsonObject m = new JsonObject();
            m.add("trialId", t.get("id"));
            for (String k : List.of("trialTitle", "moduleId")) m.add(k, t.get(k));
            m.addProperty("patientIndex", idx);
            m.addProperty("patientName", name);
            m.addProperty("patientsName", name);
            m.addProperty("queueStatus", -1);
            m.addProperty("queueStatusName", "筛选中");
            m.add("aiScreenResult", ev.get("aiScreenResult"));
            m.addProperty("aiScreenReason", String.join("；", strings(ev.getAsJsonArray("reasons"))));
            m.addProperty("forceSubmit", "true".equals(r.param("forceSubmit")) ? 1 : 0);
            m.addProperty("applicantName", Store.str(u, "name"));
            m.addProperty("deptId", dept == null ? null : Store.str(dept, "id"));
            m.addProperty("applicantDeptName", dept == null ? null : Store.str(dept, "name"));
            m.addProperty("tag", r.param("tag"));
            m.addProperty("inDate", GenericRoutes.now());
            GenericRoutes.create(st, "trial_members", m, "", u);
            List<JsonObject> reqs = requires(st, Store.str(t, "id"));
            for (int i = 0; r.param("attachForms[" + i + "].attachPath") != null; i++) {
                String path = r.param("attachForms[" + i + "].attachPath");
                JsonObject a = new JsonObject();
                a.addProperty("moduleId", mod);
                a.addProperty("patientIndex", idx);
                a.addProperty("trialId", Store.str(t, "id"));
                a.addProperty("attachName", r.param("attachForms[" + i + "].attachName"));
                a.addProperty("attachPath", path);
                byte[] b = st.blob(path);
                a.addProperty("attachSize", b == null ? 0 : b.length);
                String docText = Objects.toString(Store.str(a, "attachName"), "") + " " + AiTaskRoutes.text(b);
                reqs.stream().filter(q -> covers(q, docText)).findFirst().ifPresent(q -> {
                    a.addProperty("requireId", Store.str(q, "id"));
                    a.add("examineTypeCode", q.get("examineTypeCode"));
                });
                GenericRoutes.create(st, "trial_member_attaches", a, "attachId", u);
            }
            for (JsonObject admin : st.list("members", x -> Objects.equals(Store.str(t, "deptId"), Store.str(x, "deptId")) && "ZXGLY".equals(Store.str(x, "roleCode")))) {
                JsonObject extras = new JsonObject();
                extras.addProperty("patientIndex", idx);
                GenericRoutes.sendMessage(st, Store.str(admin, "userCode"), "试验入组申请", name + " 申请入组《" + Store.str(t, "trialTitle") + "》，请审核",
                        "TrialPatientEnroll", Store.str(t, "id"), mod, extras);
            }
            JsonObject out = new JsonObject();
            out.addProperty("patientIndex", idx);
            out.addProperty("memberId", Store.str(m, "id"));
            out.add("screenRequires", StandInServer.GSON.toJsonTree(missing(st, reqs, mod, idx)));
            return out;
        });
        s.route("GET", "webconsole/trial/qrcode/{trialId}/{patientIndex}", r -> {
            JsonObject t = trial(st, r);
            if (member(st, Store.str(t, "id"), r.pathVar("patientIndex")) == null) throw new ApiError(404, "未找到入组申请");
            return Raw.of("image/png", DatabaseRoutes.png(DatabaseRoutes.grid("https://app.example/consent/sign?trialId="
                    + Store.str(t, "id") + "&patientIndex=" + r.pathVar("patientIndex"))));
        });

        // ---- requirements by queue, final review, application lists ----
        s.route("GET", "webconsole/trial/screen-require/config/{queueId}", r -> { r.requireUser(); return config(st, r.pathVar("queueId")); });
        s.route("GET", "webconsole/trial/screen-require/check/{queueId}/{patientIndex}", r -> {
            r.requireUser();
            return missing(st, config(st, r.pathVar("queueId")), r.pathVar("queueId"), r.pathVar("patientIndex"));
        });
        s.route("POST", "webconsole/trial/review/final/{trialId}/{patientIndex}", r -> {
            JsonObject u = r.requireUser(), m = member(st, r.pathVar("trialId"), r.pathVar("patientIndex"));
            if (m == null || !"-1".equals(Store.str(m, "queueStatus"))) throw new ApiError(500, "当前状态不可终审");
            boolean pass = "1".equals(r.param("status"));
            if (!pass && !"2".equals(r.param("status"))) throw new ApiError(500, "终审状态无效");
            m.addProperty("queueStatus", pass ? 0 : -2);
            m.addProperty("queueStatusName", pass ? "已入组" : "筛选排除");
            m.addProperty("reviewerName", Store.str(u, "name"));
            m.addProperty("reviewReason", r.param("reason"));
            m.addProperty("reviewTime", GenericRoutes.now());
            if (pass) { m.addProperty("tag", r.param("tag")); m.addProperty("strataValues", r.param("strataValues")); }
            return true;
        });
        s.route("GET", "webconsole/trial/recommended/member", r -> Store.page(pending(st, r, m -> "1".equals(Store.str(m, "aiScreenResult"))), r));
        s.route("GET", "webconsole/trial/dept/applications", r -> {
            String dept = Store.str(r.requireUser(), "deptId");
            return Store.page(pending(st, r, m -> {
                JsonObject t = st.get("trials", Store.str(m, "trialId"));
                return t != null && Objects.equals(dept, Store.str(t, "deptId"));
            }), r);
        });

        // ---- consent template of a trial's queue ----
        s.route("POST", "webconsole/consent/template/upload/{moduleId}", r -> {
            r.requireUser();
            if (st.blob(r.param("s3key")) == null) throw new ApiError(404, "文件不存在");
            JsonObject d = new JsonObject();
            d.addProperty("id", "tpl-" + r.pathVar("moduleId"));
            d.addProperty("moduleId", r.pathVar("moduleId"));
            d.addProperty("path", r.param("s3key"));
            return st.put("consent_templates", d);
        });
        s.route("POST", "webconsole/consent/template/download/{moduleId}", r -> {
            r.requireUser();
            JsonObject d = st.get("consent_templates", "tpl-" + r.pathVar("moduleId"));
            return d == null ? null : Map.of("path", Store.str(d, "path"));
        });
    }

    // ---- trial documents ----

    private static JsonObject trial(Store st, Req r) {
        JsonObject u = r.requireUser(), t = st.get("trials", r.pathVar("trialId"));
        if (t == null || !Objects.equals(Store.str(t, "teamId"), Store.str(u, "teamId"))) throw new ApiError(404, "试验不存在");
        return t;
    }

    private static JsonObject strip(JsonObject in) {
        JsonObject o = in.deepCopy();
        for (String k : List.of("groups", "participantSites", "ethicsReviews", "screenRequires", "screeningCriteria", "inclusionExclusion", "endpointCriteria", "trialId"))
            o.remove(k);
        return o;
    }

    /** Replaces the child rows given in the payload (absent or null arrays keep what is stored). */
    private static void children(Store st, String id, JsonObject in) {
        String[][] kids = {{"groups", "trial_groups"}, {"participantSites", "trial_sites"}, {"ethicsReviews", "trial_ethics"}, {"screenRequires", "trial_screen_require"}};
        for (String[] k : kids) {
            JsonElement a = in.get(k[0]);
            if (a == null || !a.isJsonArray()) continue;
            st.list(k[1], d -> id.equals(Store.str(d, "trialId"))).forEach(d -> st.delete(k[1], Store.str(d, "id")));
            for (JsonElement e : a.getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.remove("id");
                d.addProperty("trialId", id);
                st.put(k[1], d);
            }
        }
        String[][] texts = {{"screeningCriteria", "trial_screening_criteria"}, {"inclusionExclusion", "trial_inclusion_exclusion"}, {"endpointCriteria", "trial_endpoint_criteria"}};
        for (String[] k : texts) {
            String v = Store.str(in, k[0]);
            if (blank(v)) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", k[1] + "-" + id);
            d.addProperty("trialId", id);
            d.addProperty("criterion", v);
            st.put(k[1], d);
        }
    }

    private static String criteria(Store st, JsonObject t, String coll, String field) {
        List<JsonObject> l = st.list(coll, d -> Store.str(t, "id").equals(Store.str(d, "trialId")));
        return l.isEmpty() ? Store.str(t, field) : Store.str(l.get(l.size() - 1), "criterion");
    }

    private static List<JsonObject> requires(Store st, String trialId) {
        return st.list("trial_screen_require", d -> trialId.equals(Store.str(d, "trialId")));
    }

    /** The screening requirements of the trials run on the queue, as config items. */
    private static List<JsonObject> config(Store st, String queueId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.list("trials", t -> queueId.equals(Store.str(t, "moduleId"))))
            for (JsonObject q : requires(st, Store.str(t, "id"))) {
                JsonObject c = q.deepCopy();
                c.addProperty("requireId", Store.str(q, "id"));
                out.add(c);
            }
        return out;
    }

    /** Requirements no attachment of the patient in the queue covers. */
    private static List<JsonObject> missing(Store st, List<JsonObject> reqs, String mod, String idx) {
        Set<String> have = new HashSet<>();
        for (JsonObject a : st.list("trial_member_attaches", a -> mod.equals(Store.str(a, "moduleId")) && idx.equals(Store.str(a, "patientIndex"))))
            have.add(Store.str(a, "requireId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : reqs) if (!have.contains(Objects.toString(Store.str(q, "requireId"), Store.str(q, "id")))) out.add(q);
        return out;
    }

    private static boolean covers(JsonObject req, String text) {
        for (String f : List.of("checkName", "checkTitle"))
            for (String term : terms(Objects.toString(Store.str(req, f), ""))) if (text.contains(term)) return true;
        return false;
    }

    private static JsonObject member(Store st, String trialId, String idx) {
        List<JsonObject> l = st.list("trial_members", m -> Objects.equals(trialId, Store.str(m, "trialId")) && Objects.equals(idx, Store.str(m, "patientIndex")));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static List<JsonObject> pending(Store st, Req r, java.util.function.Predicate<JsonObject> p) {
        String team = Store.str(r.requireUser(), "teamId"), trialId = r.param("trialId");
        List<JsonObject> l = st.list("trial_members", m -> Objects.equals(team, Store.str(m, "teamId")) && "-1".equals(Store.str(m, "queueStatus"))
                && (blank(trialId) || trialId.equals(Store.str(m, "trialId"))) && p.test(m));
        Collections.reverse(l);
        return l;
    }

    // ---- AI: protocol parse and screening, from the document text ----

    static JsonObject parseProtocol(String text) {
        List<String> lines = new ArrayList<>();
        for (String l : text.split("\\r?\\n")) if (!l.isBlank() && Pattern.compile("\\p{IsHan}").matcher(l).find()) lines.add(l.trim().replaceFirst("^%\\s*", ""));
        JsonObject out = new JsonObject();
        Map<String, StringBuilder> sec = new LinkedHashMap<>();
        String cur = null;
        for (String l : lines) {
            Matcher h = HEADER.matcher(l);
            if (h.matches()) {
                for (String[] s : SECTIONS) if (h.group(1).matches(s[0])) cur = s[1];
                if (!h.group(2).isBlank()) add(sec, cur, h.group(2));
            } else if (l.matches("^[一二三四五六七八九十]+[、.．].*")) cur = null;
            else if (cur != null) add(sec, cur, l);
            else {
                field(out, "trialTitle", l, "(?:方案名称|试验名称|研究题目|题目)");
                field(out, "schemeNumber", l, "方案编号");
                field(out, "sponsor", l, "申办方");
                Matcher ph = Pattern.compile("([IⅠ]{1,3}|IV|Ⅱ|Ⅲ|Ⅳ)\\s*期").matcher(l);
                if (!out.has("trialPhase") && ph.find()) out.addProperty("trialPhase", ph.group(1) + "期");
            }
        }
        if (!out.has("trialTitle") && !lines.isEmpty() && !HEADER.matcher(lines.get(0)).matches()) out.addProperty("trialTitle", lines.get(0).replaceFirst("^.*?[:：]", "").trim());
        if (sec.containsKey("screening")) out.addProperty("screeningCriteria", sec.get("screening").toString());
        StringBuilder ie = new StringBuilder();
        if (sec.containsKey("inclusion")) ie.append("入选标准：\n").append(sec.get("inclusion"));
        if (sec.containsKey("exclusion")) ie.append(ie.length() > 0 ? "\n" : "").append("排除标准：\n").append(sec.get("exclusion"));
        if (ie.length() > 0) out.addProperty("inclusionExclusion", ie.toString());
        if (sec.containsKey("endpoint")) out.addProperty("endpointCriteria", sec.get("endpoint").toString());
        return out;
    }

    private static void add(Map<String, StringBuilder> sec, String k, String line) {
        StringBuilder b = sec.computeIfAbsent(k, x -> new StringBuilder());
        b.append(b.length() > 0 ? "\n" : "").append(line);
    }

    private static void field(JsonObject out, String key, String line, String label) {
        Matcher m = Pattern.compile("^" + label + "[:：]\\s*(.+)$").matcher(line);
        if (!out.has(key) && m.matches()) out.addProperty(key, m.group(1).trim());
    }

    /**
     * aiScreenResult 0 when an exclusion item is found in the documents or the age is outside the inclusion range,
     * 1 when every inclusion item is supported, else 2 (manual review); reasons name each item's finding.
     */
    static JsonObject screen(String criteria, String doc) {
        List<String> inc = new ArrayList<>(), exc = new ArrayList<>();
        List<String> into = inc;
        for (String l : Objects.toString(criteria, "").split("\\r?\\n")) {
            String s = l.trim();
            if (s.matches(".*(排除标准).*[:：]?\\s*")) { into = exc; continue; }
            if (s.matches(".*(入选标准|纳入标准).*[:：]?\\s*")) { into = inc; continue; }
            s = s.replaceFirst("^\\d+[.、．)）]\\s*", "");
            if (!s.isBlank()) into.add(s);
        }
        List<String> reasons = new ArrayList<>();
        boolean fail = false, allMet = !inc.isEmpty();
        Matcher age = AGE.matcher(doc);
        Integer years = age.find() ? Integer.valueOf(age.group(1)) : null;
        for (String i : inc) {
            Matcher range = AGE_RANGE.matcher(i);
            if (range.find() && years != null) {
                boolean ok = years >= Integer.parseInt(range.group(1)) && years <= Integer.parseInt(range.group(2));
                fail |= !ok;
                allMet &= ok;
                reasons.add((ok ? "符合：" : "不符合：") + i + "（" + years + "岁）");
            } else if (terms(i).stream().anyMatch(doc::contains)) reasons.add("符合：" + i);
            else { allMet = false; reasons.add("未见依据：" + i); }
        }
        for (String e : exc) {
            Optional<String> hit = terms(e).stream().filter(doc::contains).findFirst();
            if (hit.isPresent()) { fail = true; reasons.add("命中排除：" + e + "（" + hit.get() + "）"); }
        }
        if (doc.isBlank()) reasons.add(0, "资料中未识别到文字内容");
        if (inc.isEmpty() && exc.isEmpty()) reasons.add("试验未配置入排标准");
        int result = fail ? 0 : allMet ? 1 : 2;
        JsonObject out = new JsonObject();
        out.addProperty("aiScreenResult", result);
        out.addProperty("conclusion", AI_LABEL[result]);
        out.add("reasons", StandInServer.GSON.toJsonTree(reasons));
        return out;
    }

    /** Key terms of a criterion: its pieces of two or more Chinese characters, without lead words like 无 / 既往. */
    static List<String> terms(String item) {
        List<String> out = new ArrayList<>();
        for (String p : item.split("[，,。；;、：:\\s（）()/<>≥≤=]+|或|和|及|与|伴|且")) {
            p = p.replaceAll("^(?:\\d+|无|有|既往|合并|患有|经病理|经|确诊为?|诊断为?|的)+", "").replaceAll("(?:的患者|患者|者)$", "");
            if (p.codePoints().filter(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN).count() >= 2 && !GENERIC.contains(p)) out.add(p);
        }
        return out;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static boolean blank(String s) { return s == null || s.isBlank(); }
}
