// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.*;

/**
 * Module setup configuration: enrolment targets (pm_targets, pm_dept_targets; department rows come from the
 * team's depts and the module's patients), SOP saves (status ENABLED) and bodies (stored markdown served as a file),
 * each module's AI agents (ai_agents: seeded ones without a moduleId that every module of their isQueue kind has,
 * plus any stored for the module), heartbeat test runs (ai_heartbeat_runs), and the call-centre seat backend that
 * can't be had here: seats (call_seats: one per member, status ENABLED/DISABLED), its roles and skill groups
 * (call_roles, call_skill_groups, seeded once) and each department's access config (call_seat_configs).
 */
public final class SetupConfigRoutes implements RouteSet {

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        if (st.list("call_roles").isEmpty()) {
            for (String[] r : new String[][]{{"R1", "普通坐席"}, {"R2", "班组长"}}) st.put("call_roles", obj("roleId", r[0], "name", r[1]));
            for (String[] g : new String[][]{{"G1", "随访外呼", "AUDIO"}, {"G2", "患者咨询", "AUDIO"}})
                st.put("call_skill_groups", obj("skillGroupId", g[0], "skillGroupName", g[1], "mediaType", g[2]));
        }

        // ---- enrolment targets ----
        s.route("GET", "webconsole/pm/target/{moduleId}", r -> {
            String m = r.pathVar("moduleId");
            JsonObject t = st.find("pm_targets", "moduleId", m), mod = st.get("modules", m);
            JsonObject out = new JsonObject();
            out.addProperty("cases", t != null ? Store.num(Store.str(t, "target"), 0) : Store.num(Store.str(mod, "cases"), 0));
            return out;
        });
        s.route("POST", "webconsole/pm/save/target/{moduleId}", r -> {
            String m = r.pathVar("moduleId");
            int target = count(r.param("target"));
            int assigned = st.list("pm_dept_targets", d -> m.equals(Store.str(d, "moduleId"))).stream().mapToInt(d -> Store.num(Store.str(d, "target"), 0)).sum();
            if (target < assigned) throw new ApiError(500, "总目标不能小于已分配 " + assigned);
            JsonObject t = st.find("pm_targets", "moduleId", m);
            if (t == null) st.put("pm_targets", obj("moduleId", m, "target", String.valueOf(target)));
            else st.update("pm_targets", Store.str(t, "id"), obj("target", String.valueOf(target)));
            return true;
        });
        s.route("POST", "webconsole/pm/save/dept/target/{moduleId}/{deptId}", r -> {
            String m = r.pathVar("moduleId"), dept = r.pathVar("deptId");
            if (st.get("depts", dept) == null) throw new ApiError(404, "科室不存在");
            int target = count(r.param("target"));
            JsonObject d = st.list("pm_dept_targets", x -> m.equals(Store.str(x, "moduleId")) && dept.equals(Store.str(x, "deptId"))).stream().findFirst().orElse(null);
            if (d == null) st.put("pm_dept_targets", obj("moduleId", m, "deptId", dept, "target", String.valueOf(target)));
            else st.update("pm_dept_targets", Store.str(d, "id"), obj("target", String.valueOf(target)));
            return true;
        });
        s.route("GET", "webconsole/pm/depts/target/{moduleId}", r -> {
            String m = r.pathVar("moduleId"), team = Store.str(r.requireUser(), "teamId");
            JsonArray out = new JsonArray();
            for (JsonObject d : st.list("depts", x -> Objects.equals(team, Store.str(x, "teamId")))) {
                String id = Store.str(d, "id"), name = Objects.toString(Store.str(d, "name"), "");
                JsonObject t = st.list("pm_dept_targets", x -> m.equals(Store.str(x, "moduleId")) && id.equals(Store.str(x, "deptId"))).stream().findFirst().orElse(null);
                long n = st.list("patients", p -> m.equals(Store.str(p, "moduleId")) && (id.equals(Store.str(p, "deptId")) || name.equals(Store.str(p, "deptName")))).size();
                JsonObject row = obj("deptId", id, "deptName", name);
                row.addProperty("count", n);
                row.addProperty("target", t == null ? 0 : Store.num(Store.str(t, "target"), 0));
                out.add(row);
            }
            return out;
        });

        // ---- e-form library (eforms: formId, name, alias, code, examineTypeCode, elements) and its mounting ----
        s.route("POST", "webconsole/eform/save/{moduleId}", r -> {
            JsonObject u = r.requireUser(), f = r.fields();
            String m = r.pathVar("moduleId"), id = Store.str(f, "id");
            need(Store.str(f, "name"), "name");
            f.remove("id");
            JsonObject def = id == null || id.isBlank() ? null
                    : st.list("eforms", x -> m.equals(Store.str(x, "moduleId")) && (id.equals(Store.str(x, "formId")) || id.equals(Store.str(x, "id")))).stream().findFirst().orElse(null);
            if (def != null) { f.addProperty("updateTime", GenericRoutes.now()); return st.update("eforms", Store.str(def, "id"), f); }
            return GenericRoutes.create(st, "eforms", f, "formId", u);
        });
        s.route("POST", "webconsole/eform/stage/form/add/{moduleId}", r -> {
            JsonObject f = r.fields();
            String m = r.pathVar("moduleId"), id = Store.str(f, "id");
            formOf(st, m, Store.str(f, "formId"));
            f.remove("id");
            JsonObject row = id == null || id.isBlank() ? null : st.get("eform_stage_forms", id);
            if (row != null) return st.update("eform_stage_forms", id, f);
            return GenericRoutes.create(st, "eform_stage_forms", f, "rowId", r.requireUser());
        });
        s.route("GET", "webconsole/eform/stage/form/{moduleId}/{opStage}", r -> mountedRows(st, "eform_stage_forms", r.pathVar("moduleId"), "opStage", r.pathVar("opStage"), "showOrder"));
        s.route("POST", "webconsole/follow/window/save/form/{moduleId}/{uuid}", r -> {
            JsonObject f = r.json() != null && r.json().isJsonObject() ? r.json().getAsJsonObject().deepCopy() : new JsonObject();
            String m = r.pathVar("moduleId"), window = r.pathVar("uuid"), rowId = Store.str(f, "uuid");
            if (st.find("follow_windows", "uuid", window) == null) throw new ApiError(404, "随访窗口不存在");
            formOf(st, m, Store.str(f, "formId"));
            f.remove("uuid");
            f.addProperty("moduleId", m);
            f.addProperty("windowId", window);
            JsonObject row = rowId == null || rowId.isBlank() ? null : st.find("follow_window_forms", "uuid", rowId);
            if (row != null) return st.update("follow_window_forms", Store.str(row, "id"), f);
            return GenericRoutes.create(st, "follow_window_forms", f, "rowUuid,windowFormId", r.requireUser());
        });
        s.route("GET", "webconsole/follow/window/form/{moduleId}/{uuid}", r -> mountedRows(st, "follow_window_forms", r.pathVar("moduleId"), "windowId", r.pathVar("uuid"), "dataOrder"));
        s.route("POST", "webconsole/follow/window/del/form/{moduleId}/{rowUuid}", r -> {
            JsonObject row = st.find("follow_window_forms", "uuid", r.pathVar("rowUuid"));
            if (row == null || !r.pathVar("moduleId").equals(Store.str(row, "moduleId"))) throw new ApiError(404, "挂载记录不存在");
            st.delete("follow_window_forms", Store.str(row, "id"));
            return true;
        });
        s.route("POST", "webconsole/follow/window/grant/form/{moduleId}/{windowId}", r -> {
            JsonObject row = st.find("follow_window_forms", "uuid", need(r.param("windowFormId"), "windowFormId"));
            if (row == null || !r.pathVar("windowId").equals(Store.str(row, "windowId"))) throw new ApiError(404, "挂载记录不存在");
            st.update("follow_window_forms", Store.str(row, "id"), obj("deptIds", Objects.toString(r.param("deptIds"), "")));
            return true;
        });

        // Saving a generated CRF also puts its forms into the module's e-form library.
        s.route("POST", "ai/crf/save/{taskId}", r -> {
            JsonObject u = r.requireUser(), t = st.find("crf_tasks", "taskId", r.pathVar("taskId"));
            if (t == null) throw new ApiError(404, "任务不存在");
            if (!"COMPLETED".equals(Store.str(t, "status"))) throw new ApiError(500, "表单尚未生成，不能保存");
            String m = Store.str(t, "moduleId");
            JsonObject saved = obj("moduleId", m, "taskId", Store.str(t, "taskId"));
            saved.add("forms", t.get("forms"));
            GenericRoutes.create(st, "crf_saved", saved, "", u);
            if (t.has("forms") && t.get("forms").isJsonArray() && !t.has("saved")) for (JsonElement e : t.getAsJsonArray("forms")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject def = obj("moduleId", m, "formId", Store.str(f, "id"), "name", Store.str(f, "name"), "code", Store.str(f, "code"));
                def.add("elements", f.get("elements"));
                GenericRoutes.create(st, "eforms", def, "", u);
            }
            t.addProperty("saved", true);
            return true;
        });

        // ---- treatment solution types: from the catalog (typeId) or custom (typeName) ----
        s.route("POST", "webconsole/solution/add/solution/type/{moduleId}", r -> {
            String m = r.pathVar("moduleId"), typeId = r.param("typeId");
            JsonObject f;
            if (typeId != null && !typeId.isBlank()) {
                JsonObject opt = st.find("solution_pub_solution_types", "uuid", typeId);
                if (opt == null) throw new ApiError(404, "方案类型不存在");
                f = obj("typeName", Store.str(opt, "typeName"), "englishTitle", Store.str(opt, "englishTitle"),
                        "typeCategory", Objects.toString(Store.str(opt, "typeCategory"), Store.str(opt, "category")), "needDrug", Store.str(opt, "needDrug"));
            } else {
                f = obj("typeName", need(r.param("typeName"), "typeName"), "typeCategory", r.param("category"), "needDrug", r.param("needDrug"));
                typeId = "T" + st.newId();
            }
            String tid = typeId;
            if (!st.list("module_solution_types", x -> m.equals(Store.str(x, "moduleId")) && tid.equals(Store.str(x, "typeId"))).isEmpty())
                throw new ApiError(500, "该方案已添加");
            f.addProperty("moduleId", m);
            f.addProperty("typeId", tid);
            f.addProperty("uuid", tid);
            f.addProperty("showOrder", Store.num(r.param("showOrder"), st.list("module_solution_types", x -> m.equals(Store.str(x, "moduleId"))).size() + 1));
            return st.put("module_solution_types", f);
        });

        // ---- SOP save: upserts on uuid; a saved SOP (the app sends only whole ones) is in force ----
        s.route("POST", "webconsole/follow/sop/save/{moduleId}", r -> {
            JsonObject f = r.fields(), sop = st.find("follow_sops", "uuid", r.param("uuid"));
            f.addProperty("status", "ENABLED");
            if (sop == null) return GenericRoutes.create(st, "follow_sops", f, "", r.requireUser());
            f.addProperty("updateTime", GenericRoutes.now());
            return st.update("follow_sops", Store.str(sop, "id"), f);
        });

        // ---- SOP body ----
        s.route("GET", "webconsole/follow/sop/content/{moduleId}", r -> {
            JsonObject sop = st.find("follow_sops", "uuid", r.param("uuid"));
            if (sop == null || !r.pathVar("moduleId").equals(Store.str(sop, "moduleId"))) throw new ApiError(404, "SOP不存在");
            String md = Objects.toString(Store.str(sop, "contentMd"), "");
            String key = FileRoutes.saveFile(st, "sop", Objects.toString(Store.str(sop, "title"), "sop") + ".md", md.getBytes(StandardCharsets.UTF_8), r.requireUser());
            return FileRoutes.presignedGet(s, key);
        });

        // ---- AI agents of a module ----
        s.route("GET", "webconsole/ai/agents/list/{moduleId}", r -> {
            String m = r.pathVar("moduleId"), q = Objects.toString(Store.str(st.get("modules", m), "isQueue"), "0");
            return st.list("ai_agents", a -> a.has("moduleId") ? m.equals(Store.str(a, "moduleId")) : !a.has("isQueue") || q.equals(Store.str(a, "isQueue")));
        });

        // ---- heartbeat test run ----
        s.route("POST", "webconsole/ai/heartbeat/execute/{moduleId}", r -> {
            String m = r.pathVar("moduleId"), key = r.param("agentKey");
            JsonObject hb = st.list("ai_heartbeats", h -> m.equals(Store.str(h, "moduleId")) && Objects.equals(key, Store.str(h, "agentKey"))).stream().findFirst().orElse(null);
            if (hb == null) throw new ApiError(500, "请先保存心跳配置");
            JsonObject run = obj("moduleId", m, "agentKey", key, "heartbeatMd", Store.str(hb, "heartbeatMd"));
            run.addProperty("runTime", GenericRoutes.now());
            st.put("ai_heartbeat_runs", run);
            return true;
        });

        // ---- call-centre seats ----
        s.route("POST", "webconsole/call/seat/list", r -> {
            String dept = need(r.param("deptId"), "deptId");
            JsonArray out = new JsonArray();
            for (JsonObject mem : st.list("members", x -> dept.equals(Store.str(x, "deptId")))) {
                String uid = Store.str(mem, "userCode");
                JsonObject u = st.find("users", "userCode", uid), seat = seatOf(st, dept, uid);
                JsonObject row = seat == null ? new JsonObject() : seat.deepCopy();
                row.addProperty("userId", uid);
                row.addProperty("userName", Objects.toString(Store.str(u, "name"), uid));
                out.add(row);
            }
            return out;
        });
        s.route("POST", "webconsole/call/seat/open", r -> {
            String dept = need(r.param("deptId"), "deptId"), uid = need(r.param("userId"), "userId");
            if (st.list("members", x -> dept.equals(Store.str(x, "deptId")) && uid.equals(Store.str(x, "userCode"))).isEmpty()) throw new ApiError(500, "该成员不在本科室");
            String mode = mode(r), phone = phone(r, mode);
            int months = count(r.param("months"));
            if (months < 1) throw new ApiError(500, "开通月数无效");
            JsonObject seat = seatOf(st, dept, uid);
            JsonObject f = obj("deptId", dept, "userId", uid, "workMode", mode, "workPhone", phone, "status", "ENABLED");
            f.addProperty("periodEnd", LocalDateTime.now().plusMonths(months).format(GenericRoutes.TIME));
            if (seat == null) { st.put("call_seats", f); f.addProperty("seatId", "S" + Store.str(f, "id")); return f; }
            return st.update("call_seats", Store.str(seat, "id"), f);
        });
        s.route("POST", "webconsole/call/seat/update", r -> {
            JsonObject seat = seat(st, r);
            String mode = mode(r);
            return st.update("call_seats", Store.str(seat, "id"), obj("workMode", mode, "workPhone", phone(r, mode)));
        });
        s.route("POST", "webconsole/call/seat/close", r -> {
            st.update("call_seats", Store.str(seat(st, r), "id"), obj("status", "DISABLED"));
            return true;
        });
        s.route("POST", "webconsole/call/seat/sync", r -> {
            st.update("call_seats", Store.str(seat(st, r), "id"), obj("syncTime", GenericRoutes.now()));
            return true;
        });
        s.route("POST", "webconsole/call/seat/dept-config/roles", r -> st.list("call_roles"));
        s.route("POST", "webconsole/call/seat/dept-config/skill-groups", r -> st.list("call_skill_groups"));
        s.route("POST", "webconsole/call/seat/dept-config/get", r -> st.find("call_seat_configs", "deptId", need(r.param("deptId"), "deptId")));
        s.route("POST", "webconsole/call/seat/dept-config/save", r -> {
            String dept = need(r.param("deptId"), "deptId"), role = need(r.param("roleId"), "roleId");
            if (st.find("call_roles", "roleId", role) == null) throw new ApiError(500, "角色不存在");
            JsonElement groups = r.json() != null && r.json().isJsonObject() ? r.json().getAsJsonObject().get("skillGroups") : null;
            JsonArray levels = new JsonArray();
            if (groups != null && groups.isJsonArray()) for (JsonElement g : groups.getAsJsonArray()) {
                String gid = Store.str(g.getAsJsonObject(), "skillGroupId");
                if (st.find("call_skill_groups", "skillGroupId", gid) == null) throw new ApiError(500, "技能组不存在");
                levels.add(g);
            }
            JsonObject f = obj("deptId", dept, "cccRoleId", role, "cccSkillLevelList", levels.toString());
            JsonObject c = st.find("call_seat_configs", "deptId", dept);
            return c == null ? st.put("call_seat_configs", f) : st.update("call_seat_configs", Store.str(c, "id"), f);
        });
    }

    /** The module's stored form definition by formId (or id). */
    private static JsonObject formOf(Store st, String m, String formId) {
        need(formId, "formId");
        return st.list("eforms", x -> m.equals(Store.str(x, "moduleId")) && (formId.equals(Store.str(x, "formId")) || formId.equals(Store.str(x, "id"))))
                .stream().findFirst().orElseThrow(() -> new ApiError(404, "表单不存在"));
    }

    /** Mounted rows of one stage or window in their order, each with its form's name. */
    private static List<JsonObject> mountedRows(Store st, String coll, String m, String field, String value, String order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : st.list(coll, x -> m.equals(Store.str(x, "moduleId")) && Objects.equals(value, Store.str(x, field)))) {
            JsonObject v = row.deepCopy(), def = st.find("eforms", "formId", Store.str(row, "formId"));
            if (def != null) v.addProperty("formName", Store.str(def, "name"));
            out.add(v);
        }
        out.sort(Comparator.comparingInt(x -> Store.num(Store.str(x, order), 0)));
        return out;
    }

    private static JsonObject seatOf(Store st, String dept, String uid) {
        return st.list("call_seats", x -> dept.equals(Store.str(x, "deptId")) && uid.equals(Store.str(x, "userId"))).stream().findFirst().orElse(null);
    }

    private static JsonObject seat(Store st, Req r) {
        JsonObject seat = st.find("call_seats", "seatId", need(r.param("seatId"), "seatId"));
        if (seat == null) throw new ApiError(404, "坐席不存在");
        return seat;
    }

    private static String mode(Req r) {
        String m = need(r.param("workMode"), "workMode");
        if (!Set.of("ON_SITE", "OFF_SITE", "OFFICE_PHONE").contains(m)) throw new ApiError(500, "工作模式无效");
        return m;
    }

    private static String phone(Req r, String mode) {
        String p = Objects.toString(r.param("workPhone"), "").trim();
        if (!mode.equals("ON_SITE") && p.isEmpty()) throw new ApiError(500, "请填写工作电话");
        return p;
    }

    private static int count(String v) {
        int n = Store.num(v, -1);
        if (n < 0) throw new ApiError(500, "目标例数无效");
        return n;
    }

    private static String need(String v, String name) {
        if (v == null || v.isBlank()) throw new ApiError(500, "缺少参数 " + name);
        return v;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
