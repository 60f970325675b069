// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.*;

/**
 * Teams ("teams"), departments ("depts"), memberships ("members": userCode, teamId, deptId, roleCode) and the
 * user's current team/dept; modules ("modules": disease databases, and research queues with isQueue=1);
 * approval to-dos ("pm_todos").
 */
public final class OrgRoutes implements RouteSet {
    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        s.route("GET", "webconsole/user/mydepts", r -> {
            JsonObject u = r.requireUser();
            refresh(st, u);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : members(st, "userCode", Store.str(u, "userCode"))) {
                JsonObject d = st.get("depts", Store.str(m, "deptId"));
                if (d != null) out.add(withTeam(st, d));
            }
            return out;
        });
        s.route("POST", "webconsole/user/switch/dept", r -> {
            JsonObject u = r.requireUser(), d = st.get("depts", r.param("deptId"));
            if (d == null || member(st, Store.str(u, "userCode"), Store.str(d, "teamId"), Store.str(d, "id")) == null) throw new ApiError(500, "无权切换到该单位");
            u.addProperty("deptId", Store.str(d, "id"));
            u.addProperty("teamId", Store.str(d, "teamId"));
            refresh(st, u);
            JsonObject v = Users.view(u);
            v.addProperty("localTime", GenericRoutes.now());
            v.addProperty("systemTitle", Store.str(u, "teamName"));
            v.addProperty("headImgUrl", Objects.toString(Store.str(u, "headImgUrl"), ""));
            return v;
        });
        s.route("POST", "webconsole/org/add/team", r -> {
            JsonObject u = r.requireUser(), t = new JsonObject();
            t.addProperty("teamName", r.param("teamName"));
            t.addProperty("createId", Store.str(u, "userCode"));
            t.addProperty("createName", Store.str(u, "name"));
            t.addProperty("createDate", GenericRoutes.now());
            t.addProperty("inviteCode", AuthRoutes.hex().substring(0, 6).toUpperCase(Locale.ROOT));
            Packages.assignNewTeam(st, t);
            st.put("teams", t);
            System.out.println("invite code for team " + Store.str(t, "teamName") + ": " + Store.str(t, "inviteCode"));
            JsonObject root = new JsonObject();  // every team has a root unit, named after the team
            root.addProperty("name", Store.str(t, "teamName"));
            root.addProperty("teamId", Store.str(t, "id"));
            root.addProperty("idx", 1);
            root.addProperty("status", 1);
            st.put("depts", root);
            join(st, u, Store.str(t, "id"), Store.str(root, "id"), "ZXGLY");
            return t;
        });
        s.route("POST", "webconsole/org/add/root", r -> {
            JsonObject u = r.requireUser(), parent = st.get("depts", r.param("parentId")), d = new JsonObject();
            // a parentId that names a team stands for the team's top level
            String teamId = parent != null ? Store.str(parent, "teamId") : st.get("teams", r.param("parentId")) != null ? r.param("parentId") : r.param("teamId");
            requireRole(st, u, teamId, null);
            d.addProperty("name", r.param("deptName"));
            d.addProperty("abbrName", r.param("abbrName"));
            d.addProperty("deptCode", r.param("deptCode"));
            d.addProperty("districtName", parent != null ? Store.str(parent, "districtName") : r.param("districtName"));
            d.addProperty("teamId", teamId);
            d.addProperty("parentId", parent == null ? null : Store.str(parent, "id"));
            d.addProperty("idx", st.list("depts", x -> teamId.equals(Store.str(x, "teamId"))).size() + 1);
            d.addProperty("status", 1);
            st.put("depts", d);
            join(st, u, teamId, Store.str(d, "id"), "ZXGLY");
            return Store.str(d, "id");
        });
        s.route("POST", "webconsole/org/admit", r -> {
            String code = Objects.toString(r.param("code"), "");
            JsonObject u = r.requireUser(), t = st.list("teams", x -> code.equalsIgnoreCase(Store.str(x, "inviteCode"))).stream().findFirst()
                    .orElseThrow(() -> new ApiError(500, "邀请码无效"));
            JsonObject root = st.list("depts", d -> Objects.equals(Store.str(d, "teamId"), Store.str(t, "id")) && Store.str(d, "parentId") == null)
                    .stream().findFirst().orElse(null);
            join(st, u, Store.str(t, "id"), root == null ? null : Store.str(root, "id"), "member");
            return Store.str(t, "id");
        });
        s.route("POST", "webconsole/org/invite", r -> {
            JsonObject d = dept(st, r.param("deptId"));
            requireRole(st, r.requireUser(), Store.str(d, "teamId"), "ZXGLY");
            JsonObject u = Users.byPhone(st, r.param("phone"));
            if (u == null) {
                u = new JsonObject();
                u.addProperty("phone", r.param("phone"));
                u.addProperty("name", r.param("userName"));
                u.addProperty("type", "doctor");
                st.put("users", u);
                u.addProperty("userCode", "u" + Store.str(u, "id"));
            }
            join(st, u, Store.str(d, "teamId"), Store.str(d, "id"), Objects.toString(r.param("roleCode"), "member"));
            return true;
        });
        s.route("GET", "webconsole/org/teams", r -> {
            Set<String> ids = new LinkedHashSet<>();
            members(st, "userCode", Store.str(r.requireUser(), "userCode")).forEach(m -> ids.add(Store.str(m, "teamId")));
            return ids.stream().map(id -> st.get("teams", id)).filter(Objects::nonNull).toList();
        });
        s.route("GET", "webconsole/org/team/depts", r -> st.list("depts", d -> Objects.equals(Store.str(d, "teamId"), Store.str(r.requireUser(), "teamId"))));
        s.route("GET", "webconsole/org/dept/tree", r -> {
            String teamId = Objects.toString(r.param("teamId"), Store.str(r.requireUser(), "teamId"));
            return tree(st.list("depts", d -> Objects.equals(teamId, Store.str(d, "teamId"))), null);
        });
        s.route("GET", "webconsole/org/list/members/{id}", r -> {
            String id = r.pathVar("id"), kw = Objects.toString(r.param("keyword"), "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.list("members", m -> id.equals(Store.str(m, "deptId")) || id.equals(Store.str(m, "teamId")))) {
                JsonObject u = Users.byCode(st, Store.str(m, "userCode")), v = new JsonObject();
                if (u == null || !(Objects.toString(Store.str(u, "name"), "") + Objects.toString(Store.str(u, "phone"), "")).contains(kw)) continue;
                JsonObject d = st.get("depts", Store.str(m, "deptId")), t = st.get("teams", Store.str(m, "teamId")), role = role(st, Store.str(m, "roleCode"));
                v.addProperty("userID", Store.str(u, "userCode"));
                v.addProperty("userName", Store.str(u, "name"));
                v.addProperty("userType", Store.str(u, "type"));
                v.addProperty("userPhone", Store.str(u, "phone"));
                v.addProperty("userEmail", Store.str(u, "email"));
                v.addProperty("nickname", Store.str(u, "nickname"));
                v.addProperty("status", "1");
                v.addProperty("roleCode", Store.str(m, "roleCode"));
                v.addProperty("roleName", Store.str(role, "roleName"));
                v.addProperty("departCode", Store.str(d, "deptCode"));
                v.addProperty("departName", Store.str(d, "name"));
                v.addProperty("teamId", Store.str(m, "teamId"));
                v.addProperty("teamName", Store.str(t, "teamName"));
                out.add(v);
            }
            return Store.page(out, r);
        });
        s.route("POST", "webconsole/org/assign/permission", r -> {
            JsonObject m = memberOf(st, r);
            m.addProperty("roleCode", r.param("roleCode"));
            refresh(st, Users.byCode(st, Store.str(m, "userCode")));
            return true;
        });
        s.route("POST", "webconsole/org/delete/member", r -> {
            JsonObject m = memberOf(st, r);
            st.delete("members", Store.str(m, "id"));
            refresh(st, Users.byCode(st, Store.str(m, "userCode")));
            return true;
        });
        s.route("POST", "webconsole/org/update/dept/{deptId}", r -> {
            JsonObject d = dept(st, r.pathVar("deptId"));
            requireRole(st, r.requireUser(), Store.str(d, "teamId"), "ZXGLY");
            for (String k : List.of("name", "abbrName")) if (r.param(k) != null && !r.param(k).isBlank()) d.addProperty(k, r.param(k));
            JsonObject t = st.get("teams", r.pathVar("deptId"));  // a team row renames the team too
            if (t != null && r.param("name") != null && !r.param("name").isBlank()) t.addProperty("teamName", r.param("name"));
            return true;
        });
        // modules: disease databases and research queues
        s.route("GET", "webconsole/scientificResearchQueue/queues", r -> modules(st, r, m -> "1".equals(Store.str(m, "isQueue"))
                && (r.param("status") == null || r.param("status").equals(Objects.toString(Store.str(m, "status"), "1")))));
        s.route("POST", "webconsole/pub/module/save", r -> saveModule(st, r, r.param("id"), r.fields()));
        s.route("POST", "webconsole/scientificResearchQueue/new", r -> saveModule(st, r, null, queue(r)));
        s.route("POST", "webconsole/scientificResearchQueue/update/{queueId}", r -> saveModule(st, r, r.pathVar("queueId"), queue(r)));
        // approval to-dos ("pm_todos": targetDeptId, status 0 = pending) of the user's current dept, newest first
        s.route("GET", "webconsole/pm/todo/list", r -> todos(st, r));
        s.route("GET", "webconsole/pm/todo/count", r -> todos(st, r).size());
    }

    /** Recomputes the user's teamId/teamName/deptId/department/role from its memberships (keeping the current one if still valid). */
    static void refresh(Store st, JsonObject u) {
        if (u == null) return;
        synchronized (st) {  // parallel requests (my units) refresh the same stored user
            List<JsonObject> ms = members(st, "userCode", Store.str(u, "userCode"));
            JsonObject cur = ms.stream().filter(m -> Objects.equals(Store.str(m, "deptId"), Store.str(u, "deptId")) && Objects.equals(Store.str(m, "teamId"), Store.str(u, "teamId")))
                    .findFirst().orElse(ms.stream().filter(m -> Objects.equals(Store.str(m, "teamId"), Store.str(u, "teamId"))).findFirst().orElse(ms.isEmpty() ? null : ms.get(0)));
            for (String k : List.of("teamId", "teamName", "deptId", "department", "role")) u.remove(k);
            if (cur == null) return;
            JsonObject t = st.get("teams", Store.str(cur, "teamId")), d = st.get("depts", Store.str(cur, "deptId"));
            u.addProperty("teamId", Store.str(cur, "teamId"));
            u.addProperty("teamName", Store.str(t, "teamName"));
            if (d != null) {
                u.addProperty("deptId", Store.str(d, "id"));
                u.addProperty("department", Store.str(d, "name"));
            }
            u.add("role", role(st, Store.str(cur, "roleCode")));
        }
    }

    private static JsonObject role(Store st, String code) {
        JsonObject r = st.find("roles", "roleCode", code);
        return r != null ? r.deepCopy() : new JsonObject();
    }

    private static List<JsonObject> members(Store st, String field, String value) { return st.list("members", m -> Objects.equals(value, Store.str(m, field))); }

    private static JsonObject member(Store st, String userCode, String teamId, String deptId) {
        return members(st, "userCode", userCode).stream().filter(m -> Objects.equals(teamId, Store.str(m, "teamId"))
                && (deptId == null || deptId.equals(Store.str(m, "deptId")))).findFirst().orElse(null);
    }

    /** Adds the user to the team/dept (filling a dept-less membership first) and refreshes the user's current team/dept. */
    private static void join(Store st, JsonObject u, String teamId, String deptId, String roleCode) {
        String code = Store.str(u, "userCode");
        if (member(st, code, teamId, deptId) == null) {
            JsonObject m = members(st, "userCode", code).stream().filter(x -> teamId.equals(Store.str(x, "teamId")) && Store.str(x, "deptId") == null)
                    .findFirst().orElseGet(JsonObject::new);
            m.addProperty("userCode", code);
            m.addProperty("teamId", teamId);
            m.addProperty("deptId", deptId);
            if (!m.has("roleCode")) m.addProperty("roleCode", roleCode);
            st.put("members", m);
        }
        if (Store.str(u, "deptId") == null) {
            u.addProperty("teamId", teamId);
            if (deptId != null) u.addProperty("deptId", deptId);
        }
        refresh(st, u);
    }

    private static void requireRole(Store st, JsonObject u, String teamId, String role) {
        JsonObject m = member(st, Store.str(u, "userCode"), teamId, null);
        if (m == null || (role != null && !role.equals(Store.str(m, "roleCode")))) throw new ApiError(500, "无权操作该团队");
    }

    private static JsonObject dept(Store st, String id) {
        JsonObject d = st.get("depts", id);
        if (d == null && st.get("teams", id) != null)  // a team id stands for the team's root unit
            d = st.list("depts", x -> id.equals(Store.str(x, "teamId")) && Store.str(x, "parentId") == null).stream().findFirst().orElse(null);
        if (d == null) throw new ApiError(500, "单位不存在");
        return d;
    }

    private static JsonObject memberOf(Store st, Req r) {
        JsonObject d = dept(st, r.param("deptId"));
        requireRole(st, r.requireUser(), Store.str(d, "teamId"), "ZXGLY");
        boolean team = st.get("teams", r.param("deptId")) != null;
        JsonObject m = member(st, r.param("userId"), Store.str(d, "teamId"), team ? null : Store.str(d, "id"));
        if (m == null) throw new ApiError(500, "成员不存在");
        return m;
    }

    private static JsonObject withTeam(Store st, JsonObject d) {
        JsonObject v = d.deepCopy();
        v.addProperty("teamName", Store.str(st.get("teams", Store.str(d, "teamId")), "teamName"));
        return v;
    }

    private static JsonArray tree(List<JsonObject> depts, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject d : depts) {
            if (!Objects.equals(parent, Store.str(d, "parentId"))) continue;
            JsonObject n = new JsonObject();
            n.addProperty("id", Store.str(d, "id"));
            n.add("data", d);
            JsonArray child = tree(depts, Store.str(d, "id"));
            n.add("child", child);
            n.addProperty("isExpandAble", child.size() > 0);
            out.add(n);
        }
        return out;
    }

    private static List<JsonObject> modules(Store st, Req r, java.util.function.Predicate<JsonObject> p) {
        String team = Store.str(r.requireUser(), "teamId");
        List<JsonObject> l = st.list("modules", m -> Objects.equals(team, Store.str(m, "teamId")) && p.test(m));
        l.sort(Comparator.comparingInt(m -> Store.num(Store.str(m, "showOrder"), 0)));
        return l;
    }

    /** A research-queue body in module terms: queueName -> moduleTitle, queueEnglish -> moduleEnglish, moduleId -> queueModuleId. */
    private static JsonObject queue(Req r) {
        JsonObject f = r.fields();
        for (String[] k : new String[][]{{"queueName", "moduleTitle"}, {"queueEnglish", "moduleEnglish"}, {"moduleId", "queueModuleId"}})
            if (f.has(k[0])) f.add(k[1], f.remove(k[0]));
        f.remove("queueId");
        f.addProperty("isQueue", 1);
        return f;
    }

    private static JsonObject saveModule(Store st, Req r, String id, JsonObject f) {
        JsonObject u = r.requireUser(), m = id == null ? null : st.get("modules", id);
        if (m != null && !Objects.equals(Store.str(m, "teamId"), Store.str(u, "teamId"))) throw new ApiError(500, "无权修改该模块");
        f.remove("iv_token");
        if (m != null) return st.update("modules", id, f);
        f.remove("id");
        for (String k : List.of("moduleType", "isQueue", "status")) if (!f.has(k)) f.addProperty(k, k.equals("isQueue") ? 0 : 1);
        f.addProperty("deptId", Store.str(u, "deptId"));
        f.addProperty("showOrder", st.list("modules").size() + 1);
        return GenericRoutes.create(st, "modules", f, "", u);
    }

    private static List<JsonObject> todos(Store st, Req r) {
        String dept = Store.str(r.requireUser(), "deptId");
        List<JsonObject> l = st.list("pm_todos", t -> Objects.equals(dept, Store.str(t, "targetDeptId")) && "0".equals(Objects.toString(Store.str(t, "status"), "0")));
        Collections.reverse(l);  // newest first
        return l;
    }
}
