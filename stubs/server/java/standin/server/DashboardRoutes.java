// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Module statistics, the doctor workbench and its follow-up tasks, scales, MDT consultations, clinical plans and the
 * review list of dataset-sharing applications. Everything is computed from what is stored:
 * "patients" (moduleId, patientIndex, patientsName, patientsSex, patientsDOB, deptId, createDate, ...), "follows"
 * (moduleId, patientIndex, planFollowDate, orderDate, followDate, isSucceed, followTitle, followWindowId), "operations",
 * "follow_tasks" (taskId, executor DOCTOR/PATIENT, status PENDING/RUNNING/OVERDUE/DONE/CANCELED, taskType, priority,
 * dueDate, moduleId, patientIndex, conversationId, completedTime), "follow_conversations" (conversationId, role, content,
 * turnNo), "follow_assessments", "follow_clinical_plans", "scale_data" / "scale_results" / "window_scales", "mdts" /
 * "mdt_consultations" and "dataset_applies". AI texts (assessments, patient state, plan drafts, summaries) are built
 * from those records and from the doctor's own words, never canned.
 */
public final class DashboardRoutes implements RouteSet {
    private static final Map<String, List<String>> CATEGORIES = Map.of(
            "app", List.of("module.cases.total", "module.month.add.num", "module.follow.plan.count", "module.follow.finish.count", "module.complete.count"),
            "total", List.of("module.patient.count", "module.dept.count", "module.follow.count", "module.complete.count", "patient.month.add", "patient.gender"),
            "patient", List.of("patient.gender", "patient.age"),
            "disease", List.of("patient.diagnosis"),
            "cda", List.of("module.cda.document.count"),
            "operation", List.of("module.operation.count"),
            "solution", List.of("module.solution.count"),
            "follow_ending", List.of("module.follow.count", "follow.status"));
    private static final Set<String> OPEN = Set.of("PENDING", "RUNNING", "IN_PROGRESS", "OVERDUE"), DONE = Set.of("DONE", "COMPLETED", "FINISHED");
    private static final List<String> PROFILE_FIELDS = List.of("patientsName", "patientsSex", "patientsDOB", "patientsPhone", "primaryDiagnosis", "deptId");

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        // ---- module statistics ----
        s.route("POST", "webconsole/healthdb/indicator/{moduleId}/{typeCode}", r -> {
            r.requireUser();
            return CATEGORIES.getOrDefault(r.pathVar("typeCode"), List.of());
        });
        s.route("POST", "webconsole/healthdb/module/count/{moduleId}", r -> moduleCount(st, r));

        // ---- doctor workbench: follow-up tasks ----
        s.route("POST", "webconsole/follow/ai/tasks/byExecutor", r -> {
            Set<String> statuses = csv(r.param("statuses"));
            return tasks(st, r, t -> eq(r.param("executor"), str(t, "executor"))
                    && (blank(r.param("moduleId")) || r.param("moduleId").equals(str(t, "moduleId")))
                    && (statuses.isEmpty() || statuses.contains(status(t)) || statuses.contains("COMPLETED") && DONE.contains(status(t))));
        });
        s.route("POST", "webconsole/follow/task/doctor", r -> {
            String tag = Objects.toString(r.param("expressTag"), "");
            String month = LocalDate.now().toString().substring(0, 7);
            Predicate<JsonObject> p = switch (tag) {
                case "urgent" -> t -> open(t) && prio(t) >= 2;
                case "high" -> t -> open(t) && prio(t) == 1;
                case "review" -> t -> open(t) && "DOCTOR_REVIEW".equals(str(t, "taskType"));
                case "overdue" -> t -> "OVERDUE".equals(status(t));
                case "month_completed" -> t -> DONE.contains(status(t)) && Objects.toString(str(t, "completedTime"), "").startsWith(month);
                default -> throw new ApiError(500, "未知的任务分类：" + tag);
            };
            List<JsonObject> l = tasks(st, r, t -> "DOCTOR".equalsIgnoreCase(str(t, "executor")) && p.test(t));
            l.sort(Comparator.comparing((JsonObject t) -> due(t)).reversed());
            return Store.page(l, r);
        });
        s.route("POST", "webconsole/follow/indicator/task/doctor", r -> {
            List<JsonObject> mine = tasks(st, r, t -> "DOCTOR".equalsIgnoreCase(str(t, "executor")));
            String dueTo = r.param("dueDateTo"), from = r.param("completedFrom"), to = r.param("completedTo");
            Integer prio = blank(r.param("priority")) ? null : Store.num(r.param("priority"), 0);
            Set<String> types = csv(r.param("taskTypes"));
            JsonObject out = new JsonObject();
            for (String code : csv(r.param("codes"))) {
                Predicate<JsonObject> p = switch (code) {
                    case "followtask.ready" -> t -> open(t) && !"OVERDUE".equals(status(t)) && (blank(dueTo) || day(due(t)).compareTo(dueTo) <= 0)
                            && (prio == null || (prio >= 2 ? prio(t) >= 2 : prio(t) == prio)) && (types.isEmpty() || types.contains(str(t, "taskType")));
                    case "followtask.overdue" -> t -> "OVERDUE".equals(status(t));
                    case "followtask.completed" -> t -> DONE.contains(status(t)) && (blank(from) || day(str(t, "completedTime")).compareTo(from) >= 0)
                            && (blank(to) || day(str(t, "completedTime")).compareTo(to) <= 0);
                    default -> t -> false;
                };
                JsonObject v = new JsonObject();
                v.addProperty("indicatorNumberValue", mine.stream().filter(p).count());
                out.add(code, v);
            }
            return out;
        });
        s.route("POST", "webconsole/follow/ai/reply", r -> {
            JsonObject u = r.requireUser();
            String conv = r.param("conversationId"), text = Objects.toString(r.param("doctorText"), "").trim();
            if (blank(conv) || text.isEmpty()) throw new ApiError(500, "回复内容不能为空");
            List<JsonObject> convTasks = st.list("follow_tasks", t -> conv.equals(str(t, "conversationId")));
            if (convTasks.isEmpty() && st.find("follow_conversations", "conversationId", conv) == null) throw new ApiError(404, "随访会话不存在");
            message(st, conv, "DOCTOR", text, u);
            // the doctor's reply settles the doctor-side tasks of this conversation
            convTasks.stream().filter(t -> "DOCTOR".equalsIgnoreCase(str(t, "executor")) && open(t)).forEach(t -> finish(st, t));
            return true;
        });
        s.route("POST", "webconsole/follow/ai/assessments/{moduleId}", r -> assessments(st, r.requireUser(), r.pathVar("moduleId"), r.param("patientIndex")));
        s.route("POST", "webconsole/follow/ai/assessments/review", r -> {
            JsonObject u = r.requireUser(), a = st.get("follow_assessments", r.param("assessmentId"));
            if (a == null) throw new ApiError(404, "评估不存在");
            if (!Set.of("PENDING_DOCTOR", "PENDING_REVIEW").contains(str(a, "status"))) throw new ApiError(500, "该评估已处理");
            String action = Objects.toString(r.param("action"), "");
            if (!action.equals("APPROVE") && !action.equals("REJECT")) throw new ApiError(500, "审核动作无效");
            if (action.equals("REJECT") && blank(r.param("opinion"))) throw new ApiError(500, "请填写驳回原因");
            a.addProperty("status", action.equals("APPROVE") ? "APPROVED" : "REJECTED");
            a.addProperty("doctorId", Objects.toString(r.param("doctorId"), Store.str(u, "userCode")));
            a.addProperty("doctorName", Store.str(u, "name"));
            for (String k : List.of("opinion", "terminalOutcome", "outcomeDate", "outcomeCause")) if (!blank(r.param(k))) a.addProperty(k, r.param(k));
            a.addProperty("reviewTime", GenericRoutes.now());
            JsonObject task = st.find("follow_tasks", "taskId", str(a, "taskId"));
            if (task != null && open(task)) finish(st, task);
            return true;
        });
        s.route("POST", "webconsole/follow/ai/patientState/{moduleId}", r -> {
            r.requireUser();
            JsonObject p = patient(st, r.pathVar("moduleId"), r.param("patientIndex")), out = new JsonObject();
            out.addProperty("stateText", stateText(st, p, r.pathVar("moduleId"), r.param("patientIndex")));
            out.addProperty("riskLevel", risk(st, r.param("patientIndex"), conversationOf(st, r.pathVar("moduleId"), r.param("patientIndex"))));
            out.addProperty("updateTime", GenericRoutes.now());
            return out;
        });
        s.route("POST", "webconsole/follow/ai/clinicalPlan/{moduleId}", r -> {
            JsonObject u = r.requireUser();
            String text = Objects.toString(r.param("doctorText"), "").trim(), idx = r.param("patientIndex"), mod = r.pathVar("moduleId");
            if (text.isEmpty() || blank(idx)) throw new ApiError(500, "请填写方案内容");
            JsonObject p = patient(st, mod, idx);
            JsonObject draft = draft(st, p, mod, idx, text);
            savePlan(st, u, mod, idx, "FOLLOW", text, planMarkdown(draft), str(draft, "patientText"), null);
            return true;
        });
        s.route("GET", "webconsole/follow/ai/attachment/file", r -> {
            r.requireUser();
            if (blank(r.param("fileKey")) || st.blob(r.param("fileKey")) == null) throw new ApiError(404, "附件不存在");
            return FileRoutes.presignedGet(s, r.param("fileKey"));
        });
        s.route("GET", "webconsole/patientCenter/summary/get/{moduleId}/{patientIndex}", r -> {
            r.requireUser();
            return summary(st, patient(st, r.pathVar("moduleId"), r.pathVar("patientIndex")), r.pathVar("moduleId"), r.pathVar("patientIndex"));
        });
        s.route("GET", "webconsole/follow/appointment/today", r -> {
            String team = Store.str(r.requireUser(), "teamId"), today = LocalDate.now().toString();
            String from = day(Objects.toString(r.param("startDate"), today)), to = day(Objects.toString(r.param("endDate"), from));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.list("follows", f -> seen(f, team))) {
                String d = day(first(str(f, "orderDate"), str(f, "planFollowDate")));
                if (d.isEmpty() || d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
                JsonObject p = patient(st, str(f, "moduleId"), str(f, "patientIndex")), v = new JsonObject();
                v.addProperty("patientIndex", str(f, "patientIndex"));
                v.addProperty("followId", first(str(f, "uuid"), str(f, "id")));
                v.addProperty("moduleId", str(f, "moduleId"));
                v.addProperty("appointDate", first(str(f, "orderDate"), str(f, "planFollowDate")));
                v.addProperty("doctor", str(f, "creatorName"));
                v.addProperty("appointStatus", blank(str(f, "followDate")) ? "0" : "1");
                v.addProperty("checkinTime", str(f, "confirmOrderDate"));
                v.addProperty("patientName", str(p, "patientsName"));
                v.addProperty("phone", str(p, "patientsPhone"));
                v.addProperty("followTitle", str(f, "followTitle"));
                out.add(v);
            }
            return out;
        });

        // ---- scales ----
        s.route("GET", "webconsole/scale/mine/scales", r -> {
            String team = Store.str(r.requireUser(), "teamId");
            String from = r.param("startTime"), to = r.param("endTime");
            List<JsonObject> l = st.list("scale_data", d -> seen(d, team) && inRange(day(first(str(d, "recordedTime"), str(d, "createTime"))), from, to));
            l.sort(Comparator.comparing((JsonObject d) -> first(str(d, "recordedTime"), str(d, "createTime"))).reversed());
            return Store.page(l, r);
        });
        s.route("GET", "webconsole/scale/data/{scaleDataId}", r -> {
            r.requireUser();
            JsonObject d = byId(st, "scale_data", r.pathVar("scaleDataId"), "uuid");
            if (d == null) throw new ApiError(404, "量表记录不存在");
            JsonObject out = new JsonObject();
            out.add("scaleData", d);
            out.add("results", StandInServer.GSON.toJsonTree(st.list("scale_results", x -> eq(first(str(d, "uuid"), str(d, "id")), str(x, "scaleDataId")))));
            out.addProperty("answerJson", str(d, "answerJson"));
            return out;
        });
        s.route("GET", "webconsole/scale/mine/patients", r -> {
            String team = Store.str(r.requireUser(), "teamId"), mod = r.param("moduleId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.list("follows", f -> seen(f, team) && blank(str(f, "followDate")) && (blank(mod) || mod.equals(str(f, "moduleId"))))) {
                JsonObject p = patient(st, str(f, "moduleId"), str(f, "patientIndex")), w = st.get("follow_windows", str(f, "followWindowId")), m = st.get("modules", str(f, "moduleId")), v = new JsonObject();
                v.addProperty("patientsIndex", str(f, "patientIndex"));
                v.addProperty("patientsName", str(p, "patientsName"));
                v.addProperty("patientsID", str(p, "patientsID"));
                v.addProperty("patientsPhone", str(p, "patientsPhone"));
                Integer age = age(str(p, "patientsDOB"));
                if (age != null) v.addProperty("age", age);
                v.addProperty("moduleId", str(f, "moduleId"));
                v.addProperty("moduleTitle", str(m, "moduleTitle"));
                v.addProperty("followPlanId", first(str(f, "uuid"), str(f, "id")));
                v.addProperty("windowId", str(f, "followWindowId"));
                v.addProperty("windowTitle", first(str(w, "title"), str(w, "windowName"), str(f, "followTitle")));
                v.addProperty("followType", str(f, "followType"));
                v.addProperty("windowFollowDate", str(f, "planFollowDate"));
                v.addProperty("followStatus", "0");
                out.add(v);
            }
            return Store.page(out, r);
        });
        s.route("GET", "webconsole/scale/mine/patient/scales", r -> {
            r.requireUser();
            String win = r.param("windowId"), idx = r.param("patientIndex");
            if (blank(win) || blank(idx)) throw new ApiError(500, "缺少随访窗口或患者");
            List<JsonObject> filled = st.list("scale_data", d -> win.equals(str(d, "windowId")) && idx.equals(str(d, "patientIndex")));
            List<JsonObject> configured = st.list("window_scales", w -> win.equals(str(w, "windowId")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : configured) {
                JsonObject d = filled.stream().filter(x -> eq(str(c, "scaleId"), str(x, "scaleId"))).findFirst().orElse(null), v = c.deepCopy();
                v.addProperty("filled", d != null);
                if (d != null) for (String[] k : new String[][]{{"scaleDataId", "uuid"}, {"recordedTime", "recordedTime"}, {"totalScore", "totalScore"}, {"resultGrade", "resultGrade"}})
                    v.addProperty(k[0], first(str(d, k[1]), k[1].equals("uuid") ? str(d, "id") : null));
                out.add(v);
            }
            // scales filled in this window without a configured entry are listed as they were filled
            for (JsonObject d : filled) if (configured.stream().noneMatch(c -> eq(str(c, "scaleId"), str(d, "scaleId")))) {
                JsonObject v = new JsonObject();
                for (String k : List.of("windowId", "scaleId", "scaleName", "scaleCode", "recordedTime", "totalScore", "resultGrade")) v.addProperty(k, str(d, k));
                v.addProperty("filled", true);
                v.addProperty("scaleDataId", first(str(d, "uuid"), str(d, "id")));
                out.add(v);
            }
            return out;
        });

        // ---- MDT ----
        s.route("GET", "webconsole/mdt/list", r -> {
            String team = Store.str(r.requireUser(), "teamId");
            List<JsonObject> l = st.list("mdts", m -> seen(m, team) && match(m, r, "patientIndex") && match(m, r, "moduleId")
                    && inRange(day(str(m, "startDate")), r.param("startDate"), r.param("endDate")));
            return Store.page(l, r);
        });
        s.route("GET", "webconsole/mdt/detail/{moduleId}/{mdtId}", r -> mdt(st, r));
        s.route("GET", "webconsole/mdt/consultation/list/{moduleId}/{mdtId}", r -> {
            String id = first(str(mdt(st, r), "uuid"), r.pathVar("mdtId"));
            return st.list("mdt_consultations", c -> id.equals(str(c, "mdtId")));
        });
        s.route("POST", "webconsole/mdt/consultation/add/{moduleId}/{mdtId}", r -> {
            JsonObject u = r.requireUser(), m = mdt(st, r), c = new JsonObject();
            String text = Objects.toString(r.param("suggest"), "").trim();
            if (text.isEmpty()) throw new ApiError(500, "会诊意见不能为空");
            c.addProperty("mdtId", first(str(m, "uuid"), r.pathVar("mdtId")));
            c.addProperty("opinion", text);
            c.addProperty("createId", Store.str(u, "userCode"));
            c.addProperty("createName", Store.str(u, "name"));
            c.addProperty("createDate", GenericRoutes.now());
            st.put("mdt_consultations", c);
            c.addProperty("uuid", Store.str(c, "id"));
            return c;
        });
        s.route("POST", "webconsole/mdt/consultation/update/{moduleId}/{consultId}", r -> {
            JsonObject u = r.requireUser(), c = byId(st, "mdt_consultations", r.pathVar("consultId"), "uuid");
            if (c == null) throw new ApiError(404, "会诊意见不存在");
            if (!eq(str(c, "createId"), Store.str(u, "userCode"))) throw new ApiError(403, "只能修改自己的会诊意见");
            String text = Objects.toString(r.param("suggest"), "").trim();
            if (text.isEmpty()) throw new ApiError(500, "会诊意见不能为空");
            c.addProperty("opinion", text);
            c.addProperty("createDate", GenericRoutes.now());
            return true;
        });

        // ---- clinical plans ----
        s.route("POST", "webconsole/follow/ai/clinicalPlan/patients/{moduleId}", r -> {
            r.requireUser();
            String mod = r.pathVar("moduleId"), kw = Objects.toString(r.param("keyword"), "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.list("patients", p -> mod.equals(str(p, "moduleId")) && (str(p, "patientsName") + str(p, "patientIndex")).contains(kw))) {
                String idx = first(str(p, "patientIndex"), str(p, "patientsIndex"));
                JsonObject next = st.list("follows", f -> mod.equals(str(f, "moduleId")) && idx.equals(str(f, "patientIndex")) && blank(str(f, "followDate")))
                        .stream().min(Comparator.comparing(f -> Objects.toString(str(f, "planFollowDate"), ""))).orElse(null), v = new JsonObject();
                v.addProperty("patientIndex", idx);
                v.addProperty("patientName", str(p, "patientsName"));
                v.addProperty("patientsSex", sex(str(p, "patientsSex")));
                Integer age = age(str(p, "patientsDOB"));
                if (age != null) v.addProperty("age", String.valueOf(age));
                v.addProperty("patientsID", str(p, "patientsID"));
                v.addProperty("deptName", str(p, "deptName"));
                v.addProperty("followAvailable", next != null);
                if (next != null) {
                    v.addProperty("followStatus", day(str(next, "planFollowDate")).compareTo(LocalDate.now().toString()) < 0 && !day(str(next, "planFollowDate")).isEmpty()
                            ? "已逾期" : blank(str(next, "orderDate")) ? "未预约" : "已预约");
                    v.addProperty("followTitle", str(next, "followTitle"));
                    v.addProperty("planFollowDate", str(next, "planFollowDate"));
                }
                out.add(v);
            }
            return Store.page(out, r);
        });
        s.route("POST", "webconsole/follow/ai/clinicalPlan/draft/{moduleId}/{patientIndex}", r -> {
            r.requireUser();
            String text = Objects.toString(r.param("doctorText"), "").trim(), mod = r.pathVar("moduleId"), idx = r.pathVar("patientIndex");
            if (text.length() < 5) throw new ApiError(500, "方案描述过短，请至少输入 5 个字");
            return draft(st, patient(st, mod, idx), mod, idx, text);
        });
        s.route("POST", "webconsole/follow/ai/clinicalPlan/confirm/{moduleId}/{patientIndex}", r -> {
            JsonObject u = r.requireUser(), f = r.fields();
            String mod = r.pathVar("moduleId"), idx = r.pathVar("patientIndex"), req = Store.str(f, "requestId");
            if (blank(Store.str(f, "patientText"))) throw new ApiError(500, "患者版内容不能为空");
            JsonArray actions = f.has("actions") && f.get("actions").isJsonArray() ? f.getAsJsonArray("actions") : new JsonArray();
            if (actions.isEmpty()) throw new ApiError(500, "请至少添加一项随访动作");
            JsonObject prior = blank(req) ? null : st.list("follow_clinical_plans", x -> req.equals(str(x, "requestId"))).stream().findFirst().orElse(null);
            // a resend with the same requestId answers with the plan made the first time
            final JsonObject plan = prior != null ? prior : savePlan(st, u, mod, idx, "CLINICAL", Store.str(f, "doctorText"), planMarkdown(f), Store.str(f, "patientText"), req);
            if (prior == null) {
                String conv = conversationOf(st, mod, idx);
                for (JsonElement e : actions) {
                    JsonObject a = e.getAsJsonObject(), t = new JsonObject();
                    String type = Objects.toString(str(a, "type"), "REMINDER");
                    t.addProperty("executor", type.equals("DOCTOR_REVIEW") ? "DOCTOR" : "PATIENT");
                    t.addProperty("taskType", type);
                    t.addProperty("title", first(str(a, "title"), "随访任务"));
                    t.addProperty("taskDetail", str(a, "detail"));
                    t.addProperty("dueDate", blank(str(a, "dueDate")) ? null : str(a, "dueDate"));
                    t.addProperty("status", "PENDING");
                    t.addProperty("priority", 0);
                    t.addProperty("moduleId", mod);
                    t.addProperty("patientIndex", idx);
                    t.addProperty("planId", str(plan, "planId"));
                    if (conv != null) t.addProperty("conversationId", conv);
                    GenericRoutes.create(st, "follow_tasks", t, "taskId", u);
                }
                if ("true".equals(Store.str(f, "approveAssessment")) && !blank(Store.str(f, "assessmentId"))) {
                    JsonObject a = st.get("follow_assessments", Store.str(f, "assessmentId"));
                    if (a != null) a.addProperty("status", "APPROVED");
                }
            }
            JsonObject out = deliver(st, plan, null, u);
            out.addProperty("planId", str(plan, "planId"));
            out.add("tasks", StandInServer.GSON.toJsonTree(st.list("follow_tasks", t -> eq(str(plan, "planId"), str(t, "planId")))));
            return out;
        });
        s.route("POST", "webconsole/follow/ai/clinicalPlan/deliver/{planId}", r -> {
            JsonObject u = r.requireUser(), plan = byId(st, "follow_clinical_plans", r.pathVar("planId"), "planId");
            if (plan == null) throw new ApiError(404, "方案不存在");
            return deliver(st, plan, r.param("conversationId"), u);
        });

        // ---- dataset-sharing applications awaiting review ----
        s.route("GET", "webconsole/dataset/approve/list", r -> {
            JsonObject u = r.requireUser();
            Set<String> statuses = csv(r.param("status"));
            String title = Objects.toString(r.param("title"), "");
            List<JsonObject> l = st.list("dataset_applies", a -> seen(a, Store.str(u, "teamId")) && match(a, r, "moduleId") && match(a, r, "ownerId")
                    && match(a, r, "applicantDeptId") && Objects.toString(str(a, "title"), "").contains(title)
                    && (statuses.isEmpty() || statuses.contains(Objects.toString(str(a, "status"), "0"))));
            l.sort(Comparator.comparing((JsonObject a) -> Objects.toString(str(a, "createTime"), "")).reversed());
            return Store.page(l, r);
        });
    }

    // ================= statistics =================

    private static Object moduleCount(Store st, Req r) {
        r.requireUser();
        String mod = r.pathVar("moduleId"), dept = r.param("deptId"), tag = r.param("tag");
        List<JsonObject> all = st.list("patients", p -> mod.equals(str(p, "moduleId")) && (blank(tag) || p.toString().contains(tag)));
        List<JsonObject> pats = blank(dept) ? all : all.stream().filter(p -> dept.equals(str(p, "deptId"))).toList();
        Set<String> idx = pats.stream().map(p -> first(str(p, "patientIndex"), str(p, "patientsIndex"))).collect(Collectors.toSet());
        List<JsonObject> follows = st.list("follows", f -> mod.equals(str(f, "moduleId")) && idx.contains(str(f, "patientIndex")));
        long finished = follows.stream().filter(f -> !blank(str(f, "followDate")) || "1".equals(str(f, "isSucceed"))).count();
        String month = LocalDate.now().toString().substring(0, 7);
        long monthAdds = pats.stream().filter(p -> Objects.toString(first(str(p, "createDate"), str(p, "createTime")), "").startsWith(month)).count();
        JsonObject out = new JsonObject();
        for (String code : csv(r.param("codes"))) {
            JsonObject v = switch (code) {
                case "module.cases.total" -> kpi(code, "病例总数", pats.size(), row("count", pats.size(), "total", all.size()));
                case "module.patient.count" -> withDiff(kpi(code, "患者数", pats.size(), row("count", pats.size())), monthAdds);
                case "module.month.add.num" -> kpi(code, "本月新增", monthAdds, row("count", monthAdds));
                case "module.dept.count" -> kpi(code, "参与科室", pats.stream().map(p -> str(p, "deptId")).filter(Objects::nonNull).distinct().count(), null);
                case "module.follow.plan.count" -> kpi(code, "计划随访", follows.size(), row("total", follows.size()));
                case "module.follow.finish.count" -> kpi(code, "完成随访", finished, row("finished", finished));
                case "module.follow.count" -> kpi(code, "随访次数", finished, row("count", finished));
                case "module.complete.count" -> kpi(code, "资料完整度", completion(pats), row("notNullCompletion", completion(pats)));
                case "module.operation.count", "module.solution.count" -> kpi(code, code.contains("operation") ? "手术例数" : "治疗次数",
                        st.list("operations", o -> mod.equals(str(o, "moduleId")) && idx.contains(str(o, "patientIndex"))).size(), null);
                case "module.cda.document.count" -> kpi(code, "病历文档", st.list("cda_documents", d -> mod.equals(str(d, "moduleId"))).size(), null);
                case "patient.gender" -> chart(code, "性别分布", "PIE", groups(pats, p -> Objects.toString(sex(str(p, "patientsSex")), "未知")));
                case "patient.age" -> chart(code, "年龄分布", "BAR", groups(pats, p -> { Integer a = age(str(p, "patientsDOB")); return a == null ? "未知" : (a / 10 * 10) + "-" + (a / 10 * 10 + 9) + "岁"; }));
                case "patient.diagnosis" -> chart(code, "主要诊断", "PIE", groups(pats, p -> first(str(p, "primaryDiagnosis"), "未填写")));
                case "patient.month.add" -> chart(code, "每月新增患者", "BAR", groups(pats, p -> day(first(str(p, "createDate"), str(p, "createTime"))).length() >= 7
                        ? day(first(str(p, "createDate"), str(p, "createTime"))).substring(0, 7) : "未知"));
                case "follow.status" -> chart(code, "随访状态", "PIE", groups(follows, f -> "1".equals(str(f, "isSucceed")) ? "成功" : "0".equals(str(f, "isSucceed")) ? "失败" : blank(str(f, "followDate")) ? "未随访" : "已随访"));
                default -> null;
            };
            if (v != null) out.add(code, v);
        }
        return out;
    }

    private static JsonObject kpi(String code, String name, Number value, JsonObject row) {
        JsonObject v = new JsonObject();
        v.addProperty("indicatorCode", code);
        v.addProperty("indicatorName", name);
        v.addProperty("title", name);
        v.addProperty("chartType", "KPI");
        v.addProperty("indicatorNumberValue", value);
        v.addProperty("indicatorValue", String.valueOf(value));
        JsonObject cd = new JsonObject();
        JsonArray rows = new JsonArray();
        if (row != null) rows.add(row);
        cd.add("dataList", rows);
        v.add("chartData", cd);
        return v;
    }

    private static JsonObject withDiff(JsonObject v, long monthAdds) {
        JsonObject c = new JsonObject();
        c.addProperty("indicatorCode", Store.str(v, "indicatorCode"));
        c.addProperty("diff", String.valueOf(monthAdds));
        c.addProperty("diffNumberValue", monthAdds);
        JsonArray a = new JsonArray();
        a.add(c);
        v.add("compare", a);
        return v;
    }

    private static JsonObject chart(String code, String name, String type, Map<String, Long> groups) {
        JsonObject v = kpi(code, name, groups.values().stream().mapToLong(Long::longValue).sum(), null);
        v.addProperty("chartType", type);
        JsonArray rows = new JsonArray();
        groups.forEach((k, n) -> rows.add(row("title", k, "count", n)));
        v.getAsJsonObject("chartData").add("dataList", rows);
        return v;
    }

    private static Map<String, Long> groups(List<JsonObject> l, java.util.function.Function<JsonObject, String> key) {
        return l.stream().collect(Collectors.groupingBy(key, TreeMap::new, Collectors.counting()));
    }

    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number n) o.addProperty((String) kv[i], n); else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    /** Share of filled profile fields over the patients, in percent with one decimal (0 when there are none). */
    private static double completion(List<JsonObject> pats) {
        if (pats.isEmpty()) return 0;
        long filled = pats.stream().mapToLong(p -> PROFILE_FIELDS.stream().filter(f -> !blank(str(p, f))).count()).sum();
        return Math.round(filled * 1000.0 / (pats.size() * PROFILE_FIELDS.size())) / 10.0;
    }

    // ================= tasks, assessments, conversations =================

    /** The tasks the user's team may see, with open tasks past their due day turned OVERDUE. */
    private static List<JsonObject> tasks(Store st, Req r, Predicate<JsonObject> p) {
        String team = Store.str(r.requireUser(), "teamId"), today = LocalDate.now().toString();
        // parallel requests update the same stored rows: under the store's lock, as its own writes are
        synchronized (st) {
            for (JsonObject t : st.list("follow_tasks")) {
                if (Set.of("PENDING", "RUNNING").contains(status(t)) && !day(due(t)).isEmpty() && day(due(t)).compareTo(today) < 0) t.addProperty("status", "OVERDUE");
                t.addProperty("statCode", "OVERDUE".equals(status(t)) ? "followtask.overdue" : DONE.contains(status(t)) ? "followtask.completed" : "followtask.ready");
            }
        }
        return st.list("follow_tasks", t -> seen(t, team) && p.test(t));
    }

    private static void finish(Store st, JsonObject t) {
        synchronized (st) {  // tasks() updates the same rows from parallel requests
            t.addProperty("status", "DONE");
            t.addProperty("completedTime", GenericRoutes.now());
        }
    }

    private static JsonObject message(Store st, String conv, String role, String text, JsonObject u) {
        int turn = st.list("follow_conversations", m -> conv.equals(str(m, "conversationId"))).stream().mapToInt(m -> Store.num(str(m, "turnNo"), 0)).max().orElse(0) + 1;
        JsonObject m = new JsonObject();
        m.addProperty("conversationId", conv);
        m.addProperty("role", role);
        m.addProperty("type", "text");
        m.addProperty("content", text);
        m.addProperty("turnNo", turn);
        m.addProperty("createTime", GenericRoutes.now());
        if (u != null) { m.addProperty("doctorId", Store.str(u, "userCode")); m.addProperty("doctorName", Store.str(u, "name")); }
        return st.put("follow_conversations", m);
    }

    /** The follow-up conversation of a patient: the one on the patient record, else the one of its latest task. */
    private static String conversationOf(Store st, String mod, String idx) {
        JsonObject p = patient(st, mod, idx);
        if (!blank(str(p, "conversationId"))) return str(p, "conversationId");
        return st.list("follow_tasks", t -> eq(idx, str(t, "patientIndex")) && (blank(mod) || eq(mod, str(t, "moduleId"))) && !blank(str(t, "conversationId")))
                .stream().map(t -> str(t, "conversationId")).reduce((a, b) -> b).orElse(null);
    }

    private static List<String> patientWords(Store st, String conv) {
        if (conv == null) return List.of();
        return st.list("follow_conversations", m -> conv.equals(str(m, "conversationId")) && "PATIENT".equalsIgnoreCase(Objects.toString(str(m, "role"), "PATIENT")))
                .stream().map(m -> first(str(m, "content"), str(m, "text"))).filter(x -> !blank(x)).toList();
    }

    private static List<JsonObject> scales(Store st, String idx) {
        List<JsonObject> l = st.list("scale_data", d -> eq(idx, str(d, "patientIndex")));
        l.sort(Comparator.comparing((JsonObject d) -> Objects.toString(str(d, "recordedTime"), "")).reversed());
        return l;
    }

    private static final List<String> ALARM = List.of("胸痛", "胸闷", "出血", "呼吸困难", "晕厥", "高热", "剧痛");
    private static final List<String> CONCERN = List.of("疼", "痛", "发热", "头晕", "乏力", "失眠", "咳嗽", "水肿", "恶心");

    /** HIGH on alarm words or a severe scale grade, MEDIUM on other complaints or a moderate grade, else LOW. */
    private static String risk(Store st, String idx, String conv) {
        String words = String.join(" ", patientWords(st, conv)), grades = scales(st, idx).stream().map(d -> Objects.toString(str(d, "resultGrade"), "")).collect(Collectors.joining(" "));
        if (ALARM.stream().anyMatch(words::contains) || grades.contains("重")) return "HIGH";
        if (CONCERN.stream().anyMatch(words::contains) || grades.contains("中")) return "MEDIUM";
        return "LOW";
    }

    /** Stored assessments of a patient; an open review task without one gets one derived from the stored records. */
    private static List<JsonObject> assessments(Store st, JsonObject u, String mod, String idx) {
        if (blank(idx)) throw new ApiError(500, "缺少患者");
        for (JsonObject t : st.list("follow_tasks", t -> eq(idx, str(t, "patientIndex")) && eq(mod, str(t, "moduleId")) && open(t)
                && Set.of("DOCTOR_REVIEW", "TERMINAL_ASSESSMENT").contains(str(t, "taskType")))) {
            if (st.find("follow_assessments", "taskId", str(t, "taskId")) != null) continue;
            String conv = first(str(t, "conversationId"), conversationOf(st, mod, idx));
            List<String> words = patientWords(st, conv);
            List<JsonObject> sc = scales(st, idx);
            JsonObject p = patient(st, mod, idx), a = new JsonObject();
            String name = first(str(p, "patientsName"), str(t, "patientName"), "患者");
            String problem = words.isEmpty() ? "近期随访对话中未提出新的不适。" : "患者最近反馈：“" + words.get(words.size() - 1) + "”。";
            String evidence = sc.isEmpty() ? "暂无量表记录。" : sc.stream().limit(3).map(d -> first(str(d, "scaleName"), "量表") + " 总分 " + first(str(d, "totalScore"), "-")
                    + (blank(str(d, "resultGrade")) ? "" : "（" + str(d, "resultGrade") + "）")).collect(Collectors.joining("；")) + "。";
            String level = risk(st, idx, conv);
            a.addProperty("moduleId", mod);
            a.addProperty("patientIndex", idx);
            a.addProperty("taskId", str(t, "taskId"));
            a.addProperty("followId", str(t, "followId"));
            a.addProperty("assessmentType", "TERMINAL_ASSESSMENT".equals(str(t, "taskType")) ? "TERMINAL" : "PERIODIC");
            a.addProperty("status", "PENDING_DOCTOR");
            a.addProperty("problemText", problem);
            a.addProperty("evidenceText", evidence);
            a.addProperty("riskLevel", level);
            a.addProperty("completeness", (int) Math.round(completion(p == null ? List.of() : List.of(p))));
            a.addProperty("aiSummary", name + "：" + problem + evidence + "综合评估风险等级为" + Map.of("HIGH", "高", "MEDIUM", "中", "LOW", "低").get(level) + "。");
            a.addProperty("suggestText", level.equals("HIGH") ? "建议尽快电话联系患者并安排复诊。" : level.equals("MEDIUM") ? "建议一周内复查并关注症状变化。" : "建议按原计划继续随访。");
            a.addProperty("createTime", GenericRoutes.now());
            st.put("follow_assessments", a);
            a.addProperty("assessmentId", Store.str(a, "id"));
            a.addProperty("uuid", Store.str(a, "id"));
        }
        return st.list("follow_assessments", a -> eq(idx, str(a, "patientIndex")) && (blank(mod) || eq(mod, str(a, "moduleId"))));
    }

    /** Markdown from the patient record, follow-ups, scales and the patient's own words; "主诉" opens the history part. */
    private static String stateText(Store st, JsonObject p, String mod, String idx) {
        if (p == null) return "";
        List<String> words = patientWords(st, conversationOf(st, mod, idx));
        StringBuilder b = new StringBuilder("## 基本信息\n");
        b.append("- 姓名：").append(first(str(p, "patientsName"), "-")).append('\n');
        Integer age = age(str(p, "patientsDOB"));
        if (age != null) b.append("- 年龄：").append(age).append("岁\n");
        b.append("\n## 主诉\n").append(words.isEmpty() ? "暂无患者主诉记录。" : words.get(words.size() - 1)).append('\n');
        if (!blank(str(p, "primaryDiagnosis"))) b.append("\n## 诊断\n").append(str(p, "primaryDiagnosis")).append('\n');
        List<JsonObject> follows = st.list("follows", f -> eq(mod, str(f, "moduleId")) && eq(idx, str(f, "patientIndex")) && !blank(str(f, "followDate")));
        if (!follows.isEmpty()) {
            b.append("\n## 随访记录\n");
            follows.forEach(f -> b.append("- ").append(day(str(f, "followDate"))).append(' ').append(first(str(f, "followTitle"), "随访")).append('\n'));
        }
        List<JsonObject> sc = scales(st, idx);
        if (!sc.isEmpty()) {
            b.append("\n## 量表\n");
            sc.forEach(d -> b.append("- ").append(first(str(d, "scaleName"), "量表")).append("：").append(first(str(d, "totalScore"), "-")).append('\n'));
        }
        return b.toString();
    }

    private static String summary(Store st, JsonObject p, String mod, String idx) {
        if (p == null) throw new ApiError(404, "患者不存在");
        List<JsonObject> open = st.list("follow_tasks", t -> eq(idx, str(t, "patientIndex")) && eq(mod, str(t, "moduleId")) && open(t));
        StringBuilder b = new StringBuilder(stateText(st, p, mod, idx));
        b.append("\n## 待办任务\n");
        if (open.isEmpty()) b.append("暂无待办任务。\n");
        open.forEach(t -> b.append("- ").append(first(str(t, "title"), str(t, "taskType"), "任务")).append(blank(due(t)) ? "" : "（截止 " + day(due(t)) + "）").append('\n'));
        return b.toString();
    }

    // ================= clinical plans =================

    private static final String[][] ACTION_WORDS = {{"量表", "SCALE"}, {"问卷", "SCALE"}, {"复查", "EXAMINATION"}, {"检查", "EXAMINATION"}, {"复核", "DOCTOR_REVIEW"}, {"复诊", "DOCTOR_REVIEW"}, {"提醒", "REMINDER"}, {"随访", "REMINDER"}};

    /** A plan draft cut from the doctor's text sentence by sentence, with the patient's name and any timing it names. */
    private static JsonObject draft(Store st, JsonObject p, String mod, String idx, String text) {
        if (p == null) throw new ApiError(404, "患者不存在");
        List<String> sentences = Arrays.stream(text.split("[。；;！!\\n]")).map(String::trim).filter(x -> !x.isEmpty()).toList();
        if (sentences.isEmpty()) throw new ApiError(500, "未能从方案描述中识别出内容");
        JsonArray actions = new JsonArray();
        List<String> life = new ArrayList<>(), meds = new ArrayList<>(), exc = new ArrayList<>(), rest = new ArrayList<>();
        for (String sn : sentences) {
            String type = Arrays.stream(ACTION_WORDS).filter(w -> sn.contains(w[0])).map(w -> w[1]).findFirst().orElse(null);
            if (type != null) {
                JsonObject a = new JsonObject();
                a.addProperty("type", type);
                a.addProperty("title", sn.length() > 20 ? sn.substring(0, 20) : sn);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\s*(天|日|周|个月|月)").matcher(sn);
                a.addProperty("timing", m.find() ? m.group() + "后" : "");
                a.addProperty("dueDate", "");
                a.addProperty("detail", sn);
                actions.add(a);
            } else if (sn.matches(".*(饮食|运动|作息|戒烟|戒酒|睡眠|休息|体重).*")) life.add(sn);
            else if (sn.matches(".*(药|服用|mg|毫克|剂量|停用).*")) meds.add(sn);
            else if (sn.matches(".*(异常|不适|立即|急诊|加重|就诊).*")) exc.add(sn);
            else rest.add(sn);
        }
        String name = first(str(p, "patientsName"), "患者");
        JsonObject d = new JsonObject();
        d.addProperty("direction", rest.isEmpty() ? sentences.get(0) : String.join("；", rest));
        d.add("actions", actions);
        d.addProperty("lifeGuidance", String.join("；", life));
        d.addProperty("medication", String.join("；", meds));
        d.addProperty("exception", String.join("；", exc));
        StringBuilder pt = new StringBuilder(name).append("您好，医生为您制定了接下来的随访安排：");
        for (JsonElement e : actions) pt.append("\n· ").append(Store.str(e.getAsJsonObject(), "detail"));
        if (!life.isEmpty()) pt.append("\n生活方面：").append(String.join("；", life));
        if (!meds.isEmpty()) pt.append("\n用药方面：").append(String.join("；", meds));
        if (!exc.isEmpty()) pt.append("\n如有以下情况请及时就诊：").append(String.join("；", exc));
        d.addProperty("patientText", pt.toString());
        JsonArray warnings = new JsonArray();
        if (actions.isEmpty()) warnings.add("未识别到复查、量表或提醒等随访动作，请补充");
        if (blank(str(p, "patientsPhone")) && conversationOf(st, mod, idx) == null) warnings.add("患者未绑定随访会话，方案将只保存不送达");
        d.add("warnings", warnings);
        JsonArray preview = new JsonArray();
        for (JsonElement e : actions) {
            JsonObject a = e.getAsJsonObject(), t = new JsonObject();
            t.addProperty("taskType", Store.str(a, "type"));
            t.addProperty("title", Store.str(a, "title"));
            t.addProperty("executor", "DOCTOR_REVIEW".equals(Store.str(a, "type")) ? "DOCTOR" : "PATIENT");
            t.addProperty("status", "PENDING");
            t.addProperty("detail", Store.str(a, "detail"));
            preview.add(t);
        }
        d.add("taskPreview", preview);
        JsonObject delivery = new JsonObject();
        delivery.addProperty("conversationAvailable", conversationOf(st, mod, idx) != null);
        d.add("delivery", delivery);
        return d;
    }

    private static String planMarkdown(JsonObject f) {
        StringBuilder b = new StringBuilder();
        for (String[] k : new String[][]{{"direction", "诊疗方向"}, {"lifeGuidance", "生活指导"}, {"medication", "用药"}, {"exception", "异常处理"}})
            if (!blank(Store.str(f, k[0]))) b.append("### ").append(k[1]).append('\n').append(Store.str(f, k[0])).append("\n\n");
        if (f.has("actions") && f.get("actions").isJsonArray() && !f.getAsJsonArray("actions").isEmpty()) {
            b.append("### 随访动作\n");
            for (JsonElement e : f.getAsJsonArray("actions")) {
                JsonObject a = e.getAsJsonObject();
                b.append("- ").append(first(Store.str(a, "title"), Store.str(a, "detail"), "")).append(blank(Store.str(a, "timing")) ? "" : "（" + Store.str(a, "timing") + "）").append('\n');
            }
        }
        return b.toString().trim();
    }

    private static JsonObject savePlan(Store st, JsonObject u, String mod, String idx, String type, String doctorText, String md, String patientText, String req) {
        JsonObject plan = new JsonObject();
        plan.addProperty("moduleId", mod);
        plan.addProperty("patientIndex", idx);
        plan.addProperty("planType", type);
        plan.addProperty("doctorText", doctorText);
        plan.addProperty("contentMd", md);
        plan.addProperty("planText", md);
        plan.addProperty("patientText", patientText);
        plan.addProperty("status", "DONE");
        plan.addProperty("doctorName", Store.str(u, "name"));
        plan.addProperty("createdAt", GenericRoutes.now());
        if (req != null) plan.addProperty("requestId", req);
        return GenericRoutes.create(st, "follow_clinical_plans", plan, "planId", u);
    }

    /** Sends the patient version into the patient's follow-up conversation; without one the plan stays undelivered. */
    private static JsonObject deliver(Store st, JsonObject plan, String conv, JsonObject u) {
        String c = !blank(conv) ? conv : conversationOf(st, str(plan, "moduleId"), str(plan, "patientIndex"));
        JsonObject out = new JsonObject();
        out.addProperty("conversationAvailable", c != null);
        if (c == null) {
            out.addProperty("delivered", false);
            out.addProperty("deliveryMessage", "患者尚未绑定随访会话，方案已保存但未送达");
            return out;
        }
        if (!"true".equals(str(plan, "delivered"))) message(st, c, "DOCTOR", str(plan, "patientText"), u);
        plan.addProperty("delivered", true);
        plan.addProperty("deliveryChannel", "CONVERSATION");
        out.addProperty("delivered", true);
        out.addProperty("deliveryChannel", "CONVERSATION");
        out.addProperty("conversationId", c);
        return out;
    }

    // ================= MDT =================

    private static JsonObject mdt(Store st, Req r) {
        r.requireUser();
        JsonObject m = byId(st, "mdts", r.pathVar("mdtId"), "uuid");
        if (m == null) throw new ApiError(404, "会诊不存在");
        return m;
    }

    // ================= small helpers =================

    private static JsonObject patient(Store st, String mod, String idx) {
        if (blank(idx)) return null;
        return st.list("patients", p -> (idx.equals(str(p, "patientIndex")) || idx.equals(str(p, "patientsIndex"))) && (blank(mod) || mod.equals(str(p, "moduleId"))))
                .stream().findFirst().orElse(null);
    }

    private static JsonObject byId(Store st, String coll, String id, String alt) {
        JsonObject o = st.get(coll, id);
        return o != null ? o : st.find(coll, alt, id);
    }

    private static boolean seen(JsonObject d, String team) { return team == null || !d.has("teamId") || team.equals(str(d, "teamId")); }
    private static boolean match(JsonObject d, Req r, String k) { return blank(r.param(k)) || r.param(k).equals(str(d, k)); }
    private static boolean open(JsonObject t) { return OPEN.contains(status(t)); }
    private static String status(JsonObject t) { return Objects.toString(str(t, "status"), "PENDING").trim().toUpperCase(Locale.ROOT); }
    private static int prio(JsonObject t) { return Store.num(str(t, "priority"), 0); }
    private static String due(JsonObject t) { return Objects.toString(first(str(t, "dueDate"), str(t, "planDate")), ""); }
    private static String day(String s) { return s == null ? "" : s.length() > 10 ? s.substring(0, 10) : s; }
    private static boolean blank(String s) { return s == null || s.isBlank(); }
    private static boolean eq(String a, String b) { return a != null && a.equalsIgnoreCase(Objects.toString(b, "")); }
    private static String str(JsonObject o, String f) { return Store.str(o, f); }

    private static boolean inRange(String d, String from, String to) {
        if (blank(from) && blank(to)) return true;
        if (d.isEmpty()) return false;
        return (blank(from) || d.compareTo(day(from)) >= 0) && (blank(to) || d.compareTo(day(to)) <= 0);
    }

    private static String first(String... v) {
        for (String s : v) if (!blank(s)) return s;
        return null;
    }

    private static Set<String> csv(String s) {
        Set<String> out = new LinkedHashSet<>();
        if (s != null) for (String x : s.split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    private static String sex(String code) {
        return switch (Objects.toString(code, "")) { case "1", "男", "M" -> "男"; case "2", "女", "F" -> "女"; default -> null; };
    }

    private static Integer age(String dob) {
        try { return dob == null || dob.length() < 10 ? null : Period.between(LocalDate.parse(dob.substring(0, 10)), LocalDate.now()).getYears(); }
        catch (RuntimeException e) { return null; }
    }
}
