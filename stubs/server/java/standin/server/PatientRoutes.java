// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Patients of a module or research queue ("patients": moduleId, patientIndex/patientsIndex, patientsName, patientsID,
 * patientTagList [{uuid, tag}], tag, ...) with the list filtered by name, ID number and tag, and the module's tags (stored
 * "tags" plus those found on patients; a queue's groups from its groupName). Fillings of surgery / follow-up modules create
 * the patient with an operation ("operations"), asking first when the patient already has one. Combo options (stored
 * "combo_data" plus the values already entered on operations), the course summary built from what is stored about a
 * patient, signed consents ("consents", also marking the patient informed), operation / plan menus and the forms mounted
 * on their stages, blank forms and saved form instances from the stored e-form definitions ("eforms", "eform_data"),
 * the patient's follow-up rows from the module's visit windows ("follow_windows") with what was recorded ("follows"),
 * efficacy opinions saved again under their id, examination records ("examinations"), and PACS studies derived from the
 * imaging examinations, with DICOM files and thumbnails drawn here from those records.
 */
public final class PatientRoutes implements RouteSet {
    private static final String UID_ROOT = "1.2.826.0.1.3680043.9.7433.";
    private static final int DICOM_SIZE = 64, DICOM_FRAMES = 3;

    @Override
    public void register(StandInServer s) {
        Store st = s.store();

        // ---- patient list, tags, add ----
        s.route("GET", "webconsole/solution/patients/disease/list/{moduleId}", r -> {
            r.requireUser();
            String name = r.param("patientName"), pid = r.param("patientID"), tag = r.param("tag");
            List<JsonObject> l = patients(st, r.pathVar("moduleId"), p -> contains(p, "patientsName", name)
                    && contains(p, "patientsID", pid) && (blank(tag) || tagNames(p).contains(tag)));
            return Store.page(l, r);
        });
        s.route("GET", "webconsole/tag/list/{moduleId}", r -> {
            r.requireUser();
            String mod = r.pathVar("moduleId");
            Map<String, JsonObject> tags = new LinkedHashMap<>();
            for (JsonObject t : st.list("tags", t -> mod.equals(Store.str(t, "moduleId")))) tags.putIfAbsent(Store.str(t, "tag"), t);
            for (JsonObject p : patients(st, mod, p -> true)) for (String n : tagNames(p)) tags.putIfAbsent(n, tag(mod, n));
            return new ArrayList<>(tags.values());
        });
        s.route("GET", "webconsole/patientCenter/tag/list/{moduleId}/{patientIndex}", r -> {
            r.requireUser();
            JsonObject p = patient(st, r.pathVar("moduleId"), r.pathVar("patientIndex"));
            List<JsonObject> out = new ArrayList<>();
            for (String n : tagNames(p)) out.add(tag(r.pathVar("moduleId"), n));
            return out;
        });
        s.route("POST", "webconsole/scientificResearchQueue/tags/{queueId}", r -> {
            r.requireUser();
            String q = r.pathVar("queueId");
            Set<String> tags = new LinkedHashSet<>();
            JsonObject m = st.get("modules", q);
            if (m != null && !blank(Store.str(m, "groupName"))) tags.addAll(Arrays.asList(Store.str(m, "groupName").split("\\|")));
            for (JsonObject p : patients(st, q, p -> true)) tags.addAll(tagNames(p));
            tags.remove("");
            JsonObject out = new JsonObject();
            out.add("tags", StandInServer.GSON.toJsonTree(tags));
            return out;
        });
        // Surgery / follow-up modules (moduleType 0): the filling is an operation of a patient, created with it.
        s.route("POST", "webconsole/study/filling/{moduleId}", r -> filling(st, r, r.pathVar("moduleId"), null));
        s.route("POST", "webconsole/scientificResearchQueue/patient/operation/new/{queueId}", r -> filling(st, r, r.pathVar("queueId"), r.pathVar("queueId")));
        s.route("GET", "webconsole/follow/list/tofill/{moduleId}", r -> {
            r.requireUser();
            String mod = r.pathVar("moduleId"), name = r.param("patientName");
            List<JsonObject> l = st.list("operations", o -> mod.equals(Store.str(o, "moduleId")) && contains(o, "patientsName", name));
            l.sort(newestFirst());
            return Store.page(l, r);
        });
        s.route("GET", "webconsole/comboData/get/{moduleId}", r -> {
            r.requireUser();
            String mod = r.pathVar("moduleId"), key = Objects.toString(r.param("comboUID"), "");
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : st.list("combo_data", c -> mod.equals(Store.str(c, "moduleId")) && key.equals(Store.str(c, "comboUID"))))
                out.putIfAbsent(Store.str(c, "comboValue"), c);
            String field = key.endsWith("手术名称") ? "examineNames" : key.endsWith("主刀医生") ? "examineDoctor" : null;
            if (field != null) for (JsonObject o : st.list("operations", o -> mod.equals(Store.str(o, "moduleId")))) {
                String v = Store.str(o, field);
                if (blank(v) || out.containsKey(v)) continue;
                JsonObject c = new JsonObject();
                c.addProperty("moduleId", mod);
                c.addProperty("comboUID", key);
                c.addProperty("comboValue", v);
                c.addProperty("comboValueOrder", out.size() + 1);
                out.put(v, c);
            }
            return new ArrayList<>(out.values());
        });

        // ---- patient record ----
        s.route("GET", "webconsole/patientCenter/course/summary/{moduleId}/{patientIndex}", r -> {
            r.requireUser();
            return summary(st, r.pathVar("moduleId"), r.pathVar("patientIndex"));
        });
        s.route("POST", "webconsole/consent/upload-signed/{moduleId}", r -> {
            JsonObject u = r.requireUser(), p = patient(st, r.pathVar("moduleId"), r.param("patientIndex"));
            String file = r.param("consentFilePath");
            if (blank(file) || st.blob(file) == null) throw new ApiError(500, "知情同意书图片未上传");
            if (blank(r.param("signTime"))) throw new ApiError(500, "请选择签署时间");
            JsonObject c = st.find("consents", "patientIndex", r.param("patientIndex"));
            if (c == null || !Objects.equals(Store.str(c, "moduleId"), r.pathVar("moduleId"))) c = new JsonObject();
            c.addProperty("moduleId", r.pathVar("moduleId"));
            c.addProperty("patientIndex", r.param("patientIndex"));
            c.addProperty("consentFilePath", file);
            c.addProperty("signTime", r.param("signTime"));
            c.addProperty("signerName", Objects.toString(r.param("signerName"), ""));
            c.addProperty("signMethod", 1);
            c.addProperty("status", 1);
            c.addProperty("operatorId", Store.str(u, "userCode"));
            c.addProperty("operatorName", Store.str(u, "name"));
            c.addProperty(c.has("createTime") ? "updateTime" : "createTime", GenericRoutes.now());
            st.put("consents", c);
            p.addProperty("informedTime", r.param("signTime"));
            p.addProperty("agreementUrl", file);
            return c;
        });

        // ---- e-forms: blank forms from the stored definitions ("eforms"), instances ("eform_data") with their values ----
        for (String t : List.of("webconsole/eform/newform/{moduleId}", "webconsole/eform/newform/operation/{moduleId}/{bizId}",
                "webconsole/eform/newform/solution/{moduleId}/{bizId}"))
            s.route("GET", t, r -> { r.requireUser(); return elements(st, r.pathVar("moduleId"), r.param("formId"), null); });
        s.route("GET", "webconsole/eform/elements/{moduleId}/{formId}/{instanceId}", r -> {
            r.requireUser();
            return elements(st, r.pathVar("moduleId"), r.pathVar("formId"), st.get("eform_data", r.pathVar("instanceId")));
        });
        s.route("GET", "webconsole/eform/patient/form/{moduleId}/{patientIndex}", r -> {
            r.requireUser();
            String mod = r.pathVar("moduleId");
            Set<String> stages = patientStages(st, mod);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : mounted(st, "eform_stage_forms", mod, d -> stages.contains(Store.str(d, "opStage"))))
                out.add(operationForm(st, row, Store.str(row, "opStage"), d -> r.pathVar("patientIndex").equals(Store.str(d, "patientIndex"))));
            return out;
        });
        s.route("GET", "webconsole/eform/opinion/formdata/{moduleId}/{opinionId}", r -> {
            r.requireUser();
            String form = r.param("formId");
            JsonObject out = new JsonObject();
            for (JsonObject d : st.list("eform_data", d -> r.pathVar("opinionId").equals(Store.str(d, "opinionId")) && Objects.equals(form, Store.str(d, "formId")))) {
                out.addProperty("dataId", Store.str(d, "id"));
                out.add("elementList", StandInServer.GSON.toJsonTree(elements(st, r.pathVar("moduleId"), form, d)));
            }
            return out;
        });

        // ---- treatment: operation / plan menus (fixed entries plus the module's operation / plan form stages) ----
        s.route("GET", "webconsole/study/menu/{moduleId}/{operationId}", r -> {
            r.requireUser();
            return menus(st, r.pathVar("moduleId"), "operation", new String[][]{{"手术信息", "operation"}, {"术中用药", "Medicate"},
                    {"手术耗材", "equipment"}, {"随访", "follow"}, {"疗效评价", "postTreatment"}, {"实验室检查", "laboratory"}, {"影像报告", "imaging"}});
        });
        s.route("GET", "webconsole/solution/menu/{moduleId}/{treatmentId}", r -> {
            r.requireUser();
            return menus(st, r.pathVar("moduleId"), "solution", new String[][]{{"方案概览", "overview"}, {"治疗干预", "dispose"},
                    {"随访", "follow"}, {"疗效评价", "postTreatment"}});
        });
        for (String[] t : new String[][]{{"webconsole/eform/operation/form/{moduleId}/{bizId}/{type}", "operationId"},
                {"webconsole/eform/leave/form/{bizId}/{moduleId}/{type}", "operationId"}, {"webconsole/eform/solution/form/{moduleId}/{type}", "solutionId"}})
            s.route("GET", t[0], r -> {
                r.requireUser();
                String type = r.pathVar("type"), biz = Objects.toString(r.pathVar("bizId"), r.param("solutionId"));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject row : mounted(st, "eform_stage_forms", r.pathVar("moduleId"), d -> type.equals(Store.str(d, "opStage"))))
                    out.add(operationForm(st, row, type, d -> biz != null && biz.equals(Store.str(d, t[1]))));
                return out;
            });

        // ---- efficacy evaluations (opinions) of an operation or plan: saved again under the same id, bound to a plan window ----
        s.route("POST", "webconsole/study/operation/opinion/save/{moduleId}/{operationId}", r -> opinion(st, r, "operation_opinions", "operationId"));
        s.route("POST", "webconsole/solution/opinion/save/{moduleId}/{solutionId}", r -> opinion(st, r, "solution_opinions", "solutionId"));

        // ---- follow-ups: the module's visit windows as the patient's follow-up rows, with what was recorded ----
        s.route("GET", "webconsole/solution/follow/menu/{moduleId}/{scopeId}", r -> {
            r.requireUser();
            String mod = r.pathVar("moduleId"), idx = r.pathVar("scopeId");
            JsonObject p = patient(st, mod, idx);
            String base = Objects.toString(Store.str(p, "createDate"), GenericRoutes.now()).substring(0, 10);
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> windows = st.list("follow_windows", w -> mod.equals(Store.str(w, "moduleId")) && !"EFFICACY".equals(Store.str(w, "activityCategory")));
            windows.sort(Comparator.comparingInt(w -> Store.num(Store.str(w, "showOrder"), 0)));
            for (JsonObject w : windows) {
                JsonObject v = new JsonObject(), f = follow(st, mod, idx, Store.str(w, "uuid"));
                v.addProperty("menuTitle", Store.str(w, "windowTitle"));
                v.addProperty("menuCode", Store.str(w, "uuid"));
                v.addProperty("typeName", Objects.toString(Store.str(w, "followType"), ""));
                v.addProperty("dataPlanDate", planDate(base, w));
                v.addProperty("patientIndex", idx);
                v.addProperty("moduleId", mod);
                if (f != null) for (String k : List.of("followDate", "followType", "isSucceed", "incompleteReason", "isDead", "deathDate"))
                    if (f.has(k)) v.add(k, f.get(k));
                if (f != null) v.addProperty("dataId", Store.str(f, "udid"));
                out.add(v);
            }
            return out;
        });
        s.route("POST", "webconsole/follow/save/solution/{moduleId}/{patientIndex}", r -> {
            JsonObject u = r.requireUser(), in = r.fields();
            String mod = r.pathVar("moduleId"), idx = r.pathVar("patientIndex");
            JsonObject p = patient(st, mod, idx);
            String key = Store.str(in, "uuid"), window = Store.str(in, "followWindowId");
            JsonObject f = !blank(key) ? st.get("follows", key) : follow(st, mod, idx, window);
            in.remove("uuid");
            in.addProperty("patientIndex", idx);
            JsonObject w = window == null ? null : st.find("follow_windows", "uuid", window);
            if (w != null) in.addProperty("followTitle", Store.str(w, "windowTitle"));
            if (f == null) f = GenericRoutes.create(st, "follows", in, "udid,followId", u);
            else { in.addProperty("updateTime", GenericRoutes.now()); st.update("follows", Store.str(f, "id"), in); }
            if (!blank(Store.str(f, "followDate"))) p.addProperty("lastVisitTime", Store.str(f, "followDate"));
            if ("是".equals(Store.str(f, "isDead"))) { p.addProperty("vitalStatus", "Dead"); p.addProperty("deathDate", Store.str(f, "deathDate")); }
            return f;
        });
        s.route("GET", "webconsole/eform/follow/form/{moduleId}/{followId}", r -> {
            r.requireUser();
            String mod = r.pathVar("moduleId");
            JsonObject f = st.get("follows", r.pathVar("followId"));
            String window = f == null ? null : Store.str(f, "followWindowId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : mounted(st, "follow_window_forms", mod, d -> window != null && (window.equals(Store.str(d, "windowId")) || window.equals(Store.str(d, "uuid")))))
                out.add(operationForm(st, row, "follow", d -> r.pathVar("followId").equals(Store.str(d, "followId"))));
            return out;
        });

        // ---- examination records ("examinations": moduleId, patientIndex, categoryCode, examineType, examineTypeCode, items, ...) ----
        s.route("POST", "webconsole/examination/patient/{moduleId}/{patientIndex}", r -> {
            r.requireUser();
            String mod = r.pathVar("moduleId"), idx = r.pathVar("patientIndex"), cat = r.param("categoryCode"), biz = r.param("businessId");
            List<JsonObject> l = st.list("examinations", e -> mod.equals(Store.str(e, "moduleId"))
                    && (idx.equals(Store.str(e, "patientIndex")) || idx.equals(Store.str(e, "patientsIndex")))
                    && (blank(cat) || cat.equalsIgnoreCase(Store.str(e, "categoryCode")))
                    && (blank(biz) || biz.equals(Store.str(e, "businessId")) || biz.equals(Store.str(e, "operationId")) || biz.equals(Store.str(e, "solutionId"))));
            l.sort(Comparator.comparing(PatientRoutes::day).reversed());
            synchronized (st) {  // parallel list requests fill in the same stored rows
                for (JsonObject e : l) if (blank(Store.str(e, "uuid"))) e.addProperty("uuid", Store.str(e, "id"));
            }
            return l;
        });
        s.route("GET", "webconsole/examination/examination/{moduleId}/{examinationId}", r -> {
            r.requireUser();
            JsonObject e = st.get("examinations", r.pathVar("examinationId"));
            if (e == null) e = st.find("examinations", "uuid", r.pathVar("examinationId"));
            if (e == null || !r.pathVar("moduleId").equals(Store.str(e, "moduleId"))) throw new ApiError(500, "检查记录不存在");
            JsonArray out = new JsonArray();
            if (e.has("items") && e.get("items").isJsonArray()) for (JsonElement i : e.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject().deepCopy();
                item.addProperty("examinationId", Store.str(e, "id"));
                if (blank(Store.str(item, "uuid"))) item.addProperty("uuid", Store.str(e, "id") + "-" + out.size());
                out.add(item);
            }
            return out;
        });

        // ---- imaging: PACS studies from the patient's imaging examinations ----
        s.route("POST", "webconsole/pacs/patient_index/studies/{moduleId}/{patientIndex}", r -> {
            r.requireUser();
            JsonObject p = patient(st, r.pathVar("moduleId"), r.pathVar("patientIndex"));
            String modality = r.param("modality"), from = r.param("startTime"), to = r.param("endTime");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : imaging(st, r.pathVar("moduleId"), r.pathVar("patientIndex"))) {
                String date = day(e);
                if (!blank(modality) && !modality.toUpperCase(Locale.ROOT).replace("MRI", "MR").equals(modality(e))) continue;
                if (!blank(from) && date.compareTo(from.substring(0, Math.min(10, from.length()))) < 0) continue;
                if (!blank(to) && date.compareTo(to.substring(0, Math.min(10, to.length()))) > 0) continue;
                out.add(study(p, e));
            }
            return out;
        });
        s.route("POST", "webconsole/pacs/patient_index/series/{moduleId}/{patientIndex}/{studyInstanceUID}", r -> {
            r.requireUser();
            JsonObject p = patient(st, r.pathVar("moduleId"), r.pathVar("patientIndex"));
            JsonObject e = exam(st, r.pathVar("moduleId"), r.pathVar("studyInstanceUID"));
            JsonObject v = study(p, e);
            v.addProperty("seriesInstanceUid", seriesUid(e));
            v.addProperty("seriesDescription", Objects.toString(Store.str(e, "examineType"), modality(e)));
            JsonArray sops = new JsonArray();
            sops.add(sopUid(e));
            v.add("sopInstanceUids", sops);
            v.addProperty("imageAmount", String.valueOf(DICOM_FRAMES));
            return List.of(v);
        });
        s.route("POST", "webconsole/pacs/series/download/{moduleId}/{study}/{series}/{sop}", r -> {
            JsonObject u = r.requireUser(), e = instance(st, r);
            JsonObject p = patient(st, r.pathVar("moduleId"), Store.str(e, "patientIndex"));
            String key = Store.str(e, "dicomFile");
            if (key == null || st.blob(key) == null) {
                key = FileRoutes.saveFile(st, "pacs", r.pathVar("sop") + ".dcm", dicom(p, e), u);
                e.addProperty("dicomFile", key);
            }
            return key;
        });
        s.route("GET", "webconsole/pacs/thumbnail/{moduleId}/{study}/{series}/{sop}", r -> Raw.of("image/png", png(frame(instance(st, r), 0))));
    }

    // ---- patients ----

    private static List<JsonObject> patients(Store st, String mod, Predicate<JsonObject> p) {
        List<JsonObject> l = st.list("patients", d -> Objects.equals(mod, Store.str(d, "moduleId")) && p.test(d));
        l.sort(newestFirst());
        return l;
    }

    static JsonObject patient(Store st, String mod, String idx) {
        for (JsonObject p : st.list("patients", d -> Objects.equals(mod, Store.str(d, "moduleId"))))
            if (idx != null && (idx.equals(Store.str(p, "patientIndex")) || idx.equals(Store.str(p, "patientsIndex")))) return p;
        throw new ApiError(500, "患者不存在");
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparingLong((JsonObject d) -> Store.num(Store.str(d, "id"), 0)).reversed();
    }

    private static boolean blank(String v) { return v == null || v.isBlank(); }

    private static boolean contains(JsonObject d, String field, String v) {
        return blank(v) || Objects.toString(Store.str(d, field), "").contains(v.trim());
    }

    /** The tag names on a patient: its patientTagList entries and its queue group tag. */
    private static List<String> tagNames(JsonObject p) {
        List<String> out = new ArrayList<>();
        if (p.has("patientTagList") && p.get("patientTagList").isJsonArray())
            for (JsonElement e : p.getAsJsonArray("patientTagList"))
                if (e.isJsonObject() && !blank(Store.str(e.getAsJsonObject(), "tag"))) out.add(Store.str(e.getAsJsonObject(), "tag"));
        if (!blank(Store.str(p, "tag")) && !out.contains(Store.str(p, "tag"))) out.add(Store.str(p, "tag"));
        return out;
    }

    private static JsonObject tag(String mod, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("uuid", "tag-" + Integer.toHexString(name.hashCode()));
        t.addProperty("moduleId", mod);
        t.addProperty("tag", name);
        return t;
    }

    /**
     * A filling (moduleType 0) or queue operation: the operation of a patient found by name and ID number in the
     * module, or of a new one. Unless allowAdd is "yes", a second filling for the same patient name is only confirmed.
     */
    private static Object filling(Store st, Req r, String mod, String queueId) {
        JsonObject u = r.requireUser(), f = r.fields();
        String name = Store.str(f, "patientsName"), pid = Objects.toString(Store.str(f, "patientsID"), "");
        if (blank(name)) throw new ApiError(500, "请输入患者姓名");
        if (blank(Store.str(f, "examineNames"))) throw new ApiError(500, "请输入手术名称");
        List<JsonObject> same = patients(st, mod, p -> name.equals(Store.str(p, "patientsName")) && pid.equals(Objects.toString(Store.str(p, "patientsID"), "")));
        if (!same.isEmpty() && !"yes".equals(Objects.toString(r.param("allowAdd"), r.param("allow")))) {
            JsonObject ask = new JsonObject();
            ask.addProperty("msg", "该模块已有患者「" + name + "」，是否为其新增一条记录？");
            return ask;
        }
        JsonObject p;
        if (same.isEmpty()) {
            p = new JsonObject();
            for (String k : List.of("patientsName", "patientsID", "patientsCertificate", "deptName", "deptId")) if (f.has(k)) p.add(k, f.get(k));
            p.addProperty("moduleId", mod);
            if (queueId != null) {
                p.addProperty("queueId", queueId);
                for (String k : List.of("inDate", "tag", "strataValues")) if (!blank(r.q(k))) p.addProperty(k, r.q(k));
            }
            p = GenericRoutes.create(st, "patients", p, "patientIndex,patientsIndex,recordId", u);
        } else p = same.get(0);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : f.entrySet()) if (!Set.of("allowAdd", "allow", "queueId", "inDate", "tag", "strataValues").contains(e.getKey())) o.add(e.getKey(), e.getValue());
        o.addProperty("moduleId", mod);
        o.addProperty("patientIndex", Store.str(p, "patientIndex"));
        o.addProperty("patientsIndex", Store.str(p, "patientIndex"));
        o = GenericRoutes.create(st, "operations", o, "operationId", u);
        p.addProperty("lastSolutionTime", Store.str(o, "studyDate"));
        p.addProperty("lastSolutionName", Store.str(o, "examineNames"));
        return o;
    }

    /** A markdown course summary built from what is stored about the patient. */
    private static String summary(Store st, String mod, String idx) {
        JsonObject p = patient(st, mod, idx);
        Predicate<JsonObject> mine = d -> mod.equals(Store.str(d, "moduleId")) && (idx.equals(Store.str(d, "patientIndex")) || idx.equals(Store.str(d, "patientsIndex")));
        StringBuilder b = new StringBuilder();
        List<String> who = new ArrayList<>();
        for (String k : List.of("patientsName", "patientsSex", "patientsAge")) if (!blank(Store.str(p, k))) who.add(Store.str(p, k) + (k.equals("patientsAge") ? "岁" : ""));
        b.append(String.join("，", who)).append("。\n");
        if (!blank(Store.str(p, "primaryDiagnosis"))) b.append("- 诊断：").append(Store.str(p, "primaryDiagnosis")).append('\n');
        if (!blank(Store.str(p, "firstDiagnosisDate"))) b.append("- 首次诊断：").append(Store.str(p, "firstDiagnosisDate")).append('\n');
        if (!blank(Store.str(p, "clinicalStage"))) b.append("- 临床分期：").append(Store.str(p, "clinicalStage")).append('\n');
        String[][] parts = {{"operations", "手术/治疗", "examineNames"}, {"follows", "随访", "followTitle"}, {"bad_events", "不良事件", "eventName"},
                {"important_events", "重要事件", "eventName"}, {"examinations", "检查检验", "examineType"}};
        for (String[] c : parts) {
            List<JsonObject> l = st.list(c[0], mine);
            if (l.isEmpty()) continue;
            List<String> names = new ArrayList<>();
            for (JsonObject d : l) if (!blank(Store.str(d, c[2])) && names.size() < 3) names.add(Store.str(d, c[2]));
            b.append("- ").append(c[1]).append(' ').append(l.size()).append(" 条").append(names.isEmpty() ? "" : "：" + String.join("、", names)).append('\n');
        }
        if (b.toString().split("\n").length <= 1) b.append("- 暂无诊疗记录\n");
        return b.toString().trim();
    }

    // ---- e-forms ----

    /** The stored definition of a form of the module ("eforms": formId or id). */
    private static JsonObject definition(Store st, String mod, String formId) {
        for (JsonObject f : st.list("eforms", f -> formId != null && (formId.equals(Store.str(f, "formId")) || formId.equals(Store.str(f, "id")))))
            if (Store.str(f, "moduleId") == null || mod.equals(Store.str(f, "moduleId"))) return f;
        throw new ApiError(500, "表单不存在");
    }

    /** The form's elements; with an instance, each element carries the value saved for it (by elementId, id or title). */
    private static List<JsonObject> elements(Store st, String mod, String formId, JsonObject instance) {
        JsonObject def = definition(st, mod, formId);
        Map<String, String> values = new HashMap<>();
        if (instance != null) for (String k : List.of("items", "elementList"))
            if (instance.has(k) && instance.get(k).isJsonArray()) for (JsonElement e : instance.getAsJsonArray(k)) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                for (String id : List.of("elementId", "id", "title")) if (!blank(Store.str(o, id))) values.put(id + ":" + Store.str(o, id), Store.str(o, "value"));
            }
        List<JsonObject> out = new ArrayList<>();
        if (def.has("elements") && def.get("elements").isJsonArray()) for (JsonElement e : def.getAsJsonArray("elements")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (blank(Store.str(o, "elementId"))) o.addProperty("elementId", Store.str(o, "id"));
            String v = null;
            for (String id : List.of("elementId", "id", "title")) if (v == null && !blank(Store.str(o, id))) v = values.get(id + ":" + Store.str(o, id));
            o.addProperty("value", v != null ? v : Objects.toString(Store.str(o, "defaultValue"), ""));
            out.add(o);
        }
        return out;
    }

    /** The opStage keys of the patient scope: the module's stage tree when stored, else "patient". */
    private static Set<String> patientStages(Store st, String mod) {
        JsonObject tree = st.find("eform_stage", "moduleId", mod);
        if (tree != null && tree.has("patient") && tree.get("patient").isJsonObject()) return tree.getAsJsonObject("patient").keySet();
        return Set.of("patient");
    }

    private static List<JsonObject> mounted(Store st, String coll, String mod, Predicate<JsonObject> p) {
        List<JsonObject> l = st.list(coll, d -> mod.equals(Store.str(d, "moduleId")) && p.test(d));
        l.sort(Comparator.comparingInt(d -> Store.num(Store.str(d, "showOrder"), 0)));
        return l;
    }

    /** A mounted form row as OperationForm, with the completion of its saved instance in the scope. */
    private static JsonObject operationForm(Store st, JsonObject row, String stage, Predicate<JsonObject> scope) {
        String formId = Store.str(row, "formId");
        JsonObject def = st.find("eforms", "formId", formId);
        JsonObject v = new JsonObject();
        v.addProperty("id", Objects.toString(Store.str(row, "id"), formId));
        v.addProperty("formId", formId);
        String alias = Store.str(row, "alias");
        v.addProperty("formName", !blank(alias) ? alias : def == null ? Objects.toString(formId, "") : Objects.toString(Store.str(def, "name"), ""));
        v.addProperty("opStage", Objects.toString(stage, ""));
        v.addProperty("formType", 0);
        v.addProperty("showOrder", Store.num(Store.str(row, "showOrder"), 0));
        JsonObject data = st.list("eform_data", d -> Objects.equals(formId, Store.str(d, "formId")) && scope.test(d)).stream().reduce((a, b) -> b).orElse(null);
        if (data != null) {
            v.addProperty("formDataId", Store.str(data, "id"));
            int all = 0, filled = 0;
            if (data.has("items") && data.get("items").isJsonArray()) for (JsonElement e : data.getAsJsonArray("items")) {
                if (!e.isJsonObject()) continue;
                all++;
                if (!blank(Store.str(e.getAsJsonObject(), "value"))) filled++;
            }
            v.addProperty("completion", all == 0 ? 0 : filled * 100 / all);
        }
        return v;
    }

    /** Menu rows: the fixed entries, then one per form stage of the scope in the module's stage tree. */
    private static List<JsonObject> menus(Store st, String mod, String scope, String[][] fixed) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] f : fixed) out.add(menu(mod, f[0], f[1], null, out.size()));
        JsonObject tree = st.find("eform_stage", "moduleId", mod);
        if (tree != null && tree.has(scope) && tree.get(scope).isJsonObject())
            for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject(scope).entrySet()) {
                String name = e.getValue().isJsonObject() ? Objects.toString(Store.str(e.getValue().getAsJsonObject(), "stageName"), e.getKey())
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getKey();
                out.add(menu(mod, name, e.getKey(), e.getKey(), out.size()));
            }
        return out;
    }

    private static JsonObject menu(String mod, String title, String code, String stage, int order) {
        JsonObject m = new JsonObject();
        m.addProperty("menuType", stage == null ? "fixed" : "form");
        m.addProperty("opStage", stage);
        m.addProperty("menuTitle", title);
        m.addProperty("menuCode", code);
        m.addProperty("moduleId", mod);
        m.addProperty("showImportBar", 0);
        m.addProperty("showOrder", order + 1);
        m.addProperty("iconURL", "");
        return m;
    }

    /** Saves an efficacy opinion (new, or the one named by id), with its plan window's title and the recorder; answers its id. */
    private static Object opinion(Store st, Req r, String coll, String bizField) {
        JsonObject u = r.requireUser(), in = r.fields();
        if (blank(Store.str(in, "ote"))) throw new ApiError(500, "请填写评价情况");
        String id = Store.str(in, "id");
        JsonObject old = blank(id) ? null : st.get(coll, id);
        in.addProperty(bizField, r.pathVar(bizField));
        JsonObject w = blank(Store.str(in, "windowId")) ? null : st.find("follow_windows", "uuid", Store.str(in, "windowId"));
        if (w != null) in.addProperty("windowTitle", Store.str(w, "windowTitle"));
        in.addProperty("recordCode", Store.str(u, "userCode"));
        in.addProperty("recordName", Store.str(u, "name"));
        in.addProperty("recordDate", GenericRoutes.now());
        if (old != null) return Store.str(st.update(coll, id, in), "id");
        in.remove("id");
        return Store.str(GenericRoutes.create(st, coll, in, "", u), "id");
    }

    // ---- follow-ups ----

    private static JsonObject follow(Store st, String mod, String idx, String window) {
        if (window == null) return null;
        return st.list("follows", f -> mod.equals(Store.str(f, "moduleId")) && idx.equals(Store.str(f, "patientIndex")) && window.equals(Store.str(f, "followWindowId")))
                .stream().reduce((a, b) -> b).orElse(null);
    }

    /** The planned date of a visit window: the base date plus effectiveTime days, or plus an intervalCode like 3m / 1y. */
    private static String planDate(String base, JsonObject w) {
        java.time.LocalDate d;
        try { d = java.time.LocalDate.parse(base); } catch (RuntimeException e) { return ""; }
        int days = Store.num(Store.str(w, "effectiveTime"), -1);
        if (days >= 0) return d.plusDays(days).toString();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+)([a-zA-Z\\u4e00-\\u9fa5]*)$").matcher(Objects.toString(Store.str(w, "intervalCode"), ""));
        if (!m.find()) return "";
        int n = Integer.parseInt(m.group(1));
        return switch (m.group(2).toLowerCase(Locale.ROOT)) {
            case "m", "月" -> d.plusMonths(n).toString();
            case "y", "年" -> d.plusYears(n).toString();
            case "w", "周" -> d.plusWeeks(n).toString();
            default -> d.plusDays(n).toString();
        };
    }

    // ---- imaging ----

    private static List<JsonObject> imaging(Store st, String mod, String idx) {
        List<JsonObject> l = st.list("examinations", e -> mod.equals(Store.str(e, "moduleId"))
                && (idx.equals(Store.str(e, "patientIndex")) || idx.equals(Store.str(e, "patientsIndex")))
                && "IMAGING".equalsIgnoreCase(Store.str(e, "categoryCode")));
        l.sort(Comparator.comparing(PatientRoutes::day).reversed());
        return l;
    }

    private static String day(JsonObject e) {
        String d = Objects.toString(Store.str(e, "examineDate"), Objects.toString(Store.str(e, "createTime"), ""));
        return d.length() > 10 ? d.substring(0, 10) : d;
    }

    private static String modality(JsonObject e) {
        String t = Objects.toString(Store.str(e, "examineTypeCode"), "") + " " + Objects.toString(Store.str(e, "examineType"), "");
        for (String[] m : new String[][]{{"MR", "MR"}, {"磁共振", "MR"}, {"CT", "CT"}, {"DR", "DR"}, {"CR", "CR"}, {"XA", "XA"}, {"造影", "XA"}, {"X线", "DR"}})
            if (t.toUpperCase(Locale.ROOT).contains(m[0])) return m[1];
        return "OT";
    }

    private static String studyUid(JsonObject e) { return UID_ROOT + Store.str(e, "id"); }

    private static String seriesUid(JsonObject e) { return studyUid(e) + ".1"; }

    private static String sopUid(JsonObject e) { return studyUid(e) + ".1.1"; }

    private static JsonObject study(JsonObject p, JsonObject e) {
        JsonObject v = new JsonObject();
        v.addProperty("patientId", Objects.toString(Store.str(p, "patientsID"), Store.str(p, "patientIndex")));
        v.addProperty("studyInstanceUid", studyUid(e));
        v.addProperty("studyTime", day(e));
        v.addProperty("modality", modality(e));
        v.addProperty("studyDescription", Objects.toString(Store.str(e, "examineType"), ""));
        v.addProperty("accessionNumberRis", Objects.toString(Store.str(e, "id"), ""));
        v.addProperty("isReady", true);
        return v;
    }

    private static JsonObject exam(Store st, String mod, String studyUid) {
        if (studyUid == null || !studyUid.startsWith(UID_ROOT)) throw new ApiError(500, "影像检查不存在");
        String id = studyUid.substring(UID_ROOT.length()).split("\\.")[0];
        JsonObject e = st.get("examinations", id);
        if (e == null || !mod.equals(Store.str(e, "moduleId"))) throw new ApiError(500, "影像检查不存在");
        return e;
    }

    private static JsonObject instance(Store st, Req r) {
        JsonObject e = exam(st, r.pathVar("moduleId"), r.pathVar("study"));
        if (!seriesUid(e).equals(r.pathVar("series")) || !sopUid(e).equals(r.pathVar("sop"))) throw new ApiError(500, "影像不存在");
        return e;
    }

    /**
     * 16-bit monochrome frame drawn from the examination record: a disc whose size and brightness follow the
     * record's text (conclusion, findings, name), moving a little from frame to frame.
     */
    private static int[] frame(JsonObject e, int n) {
        String text = Objects.toString(Store.str(e, "impression"), "") + Objects.toString(Store.str(e, "description"), "") + Objects.toString(Store.str(e, "examineType"), "");
        int h = text.hashCode(), radius = 10 + Math.floorMod(h, 14), peak = 1500 + Math.floorMod(h >> 8, 2000);
        int cx = DICOM_SIZE / 2 + (n - 1) * 4, cy = DICOM_SIZE / 2;
        int[] v = new int[DICOM_SIZE * DICOM_SIZE];
        for (int y = 0; y < DICOM_SIZE; y++)
            for (int x = 0; x < DICOM_SIZE; x++) {
                double d = Math.hypot(x - cx, y - cy);
                v[y * DICOM_SIZE + x] = 200 + (d < radius ? (int) (peak * (1 - d / radius / 2)) : 0) + ((x * 7 + y * 13 + h) & 63);
            }
        return v;
    }

    /** Explicit VR little endian DICOM (Part 10 file) with a 3-frame 16-bit MONOCHROME2 image. */
    private static byte[] dicom(JsonObject p, JsonObject e) {
        ByteArrayOutputStream meta = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
        String sopClass = "1.2.840.10008.5.1.4.1.1.7";
        el(meta, 0x0002, 0x0001, "OB", new byte[]{0, 1});
        el(meta, 0x0002, 0x0002, "UI", uid(sopClass));
        el(meta, 0x0002, 0x0003, "UI", uid(sopUid(e)));
        el(meta, 0x0002, 0x0010, "UI", uid("1.2.840.10008.1.2.1"));
        el(meta, 0x0002, 0x0012, "UI", uid(UID_ROOT + "0"));
        el(data, 0x0008, 0x0016, "UI", uid(sopClass));
        el(data, 0x0008, 0x0018, "UI", uid(sopUid(e)));
        el(data, 0x0008, 0x0020, "DA", text(day(e).replace("-", "")));
        el(data, 0x0008, 0x0060, "CS", text(modality(e)));
        el(data, 0x0008, 0x1030, "LO", text(Objects.toString(Store.str(e, "examineType"), "")));
        el(data, 0x0010, 0x0010, "PN", text(Objects.toString(Store.str(p, "patientsName"), "")));
        el(data, 0x0010, 0x0020, "LO", text(Objects.toString(Store.str(p, "patientIndex"), "")));
        el(data, 0x0020, 0x000D, "UI", uid(studyUid(e)));
        el(data, 0x0020, 0x000E, "UI", uid(seriesUid(e)));
        el(data, 0x0028, 0x0002, "US", u16(1));
        el(data, 0x0028, 0x0004, "CS", text("MONOCHROME2"));
        el(data, 0x0028, 0x0008, "IS", text(String.valueOf(DICOM_FRAMES)));
        el(data, 0x0028, 0x0010, "US", u16(DICOM_SIZE));
        el(data, 0x0028, 0x0011, "US", u16(DICOM_SIZE));
        el(data, 0x0028, 0x0100, "US", u16(16));
        el(data, 0x0028, 0x0101, "US", u16(12));
        el(data, 0x0028, 0x0102, "US", u16(11));
        el(data, 0x0028, 0x0103, "US", u16(0));
        ByteBuffer px = ByteBuffer.allocate(DICOM_FRAMES * DICOM_SIZE * DICOM_SIZE * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int f = 0; f < DICOM_FRAMES; f++) for (int v : frame(e, f)) px.putShort((short) Math.min(v, 4095));
        el(data, 0x7FE0, 0x0010, "OW", px.array());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[128]);
        out.writeBytes("DICM".getBytes(StandardCharsets.US_ASCII));
        el(out, 0x0002, 0x0000, "UL", ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(meta.size()).array());
        out.writeBytes(meta.toByteArray());
        out.writeBytes(data.toByteArray());
        return out.toByteArray();
    }

    private static void el(ByteArrayOutputStream out, int group, int element, String vr, byte[] value) {
        ByteBuffer b = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) group).putShort((short) element).put(vr.getBytes(StandardCharsets.US_ASCII));
        if (List.of("OB", "OW", "SQ", "UN", "UT").contains(vr)) b.putShort((short) 0).putInt(value.length);
        else b.putShort((short) value.length);
        out.write(b.array(), 0, b.position());
        out.writeBytes(value);
    }

    private static byte[] uid(String s) { return pad(s, (byte) 0); }

    private static byte[] text(String s) { return pad(s, (byte) ' '); }

    private static byte[] pad(String s, byte fill) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        if (b.length % 2 == 0) return b;
        byte[] o = Arrays.copyOf(b, b.length + 1);
        o[b.length] = fill;
        return o;
    }

    private static byte[] u16(int v) { return new byte[]{(byte) v, (byte) (v >> 8)}; }

    /** An 8-bit grayscale PNG of a 12-bit frame. */
    private static byte[] png(int[] v) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < DICOM_SIZE; y++) {
            raw.write(0);
            for (int x = 0; x < DICOM_SIZE; x++) raw.write(Math.min(255, v[y * DICOM_SIZE + x] >> 4));
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(DICOM_SIZE).putInt(DICOM_SIZE).put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) c.getValue()).array());
    }
}
