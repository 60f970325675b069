// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.*;

/**
 * Stands in for the dataset marketplace and the follow-up / quality reports. The catalogue ("dataset_catalog" with
 * "dataset_domains" and "dataset_categories", seeded) is searched by keyword, domain and category; a team owns a
 * dataset once it has a paid transaction ("dataset_transactions", status 0 unpaid / 1 paid) for it. Paying takes the
 * amount from the team's account balance (a "ledger" entry of bizType DATASET); a short balance answers 402 and the
 * transaction stays unpaid. Reports ("sys_reports": moduleId, reportType FollowReport/QualityReport, period) are issued
 * with a system message by {@link #issueReport}: the server's timer (every standin.reportPeriodMs, default 5 s) issues
 * last month's reports of each module to its creator once; their HTML is built at download time from the module's
 * stored patients and follow-ups. A report that doesn't exist answers HTTP 404.
 */
public final class DatasetRoutes implements RouteSet {
    private static final String[][] PROFILE = {{"patientsSex", "性别"}, {"patientsDOB", "出生日期"}, {"patientsPhone", "联系电话"}, {"primaryDiagnosis", "主要诊断"}};

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        s.every(Long.getLong("standin.reportPeriodMs", 5000), () -> issueDue(st));
        s.route("GET", "webconsole/dataset/listDomains", r -> { r.requireUser(); return dict(st, "dataset_domains", "domain"); });
        s.route("GET", "webconsole/dataset/listCategories", r -> { r.requireUser(); return dict(st, "dataset_categories", "categories"); });
        s.route("POST", "webconsole/dataset/search", r -> {
            String team = Store.str(r.requireUser(), "teamId");
            JsonObject in = r.json() != null && r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
            String kw = Objects.toString(Store.str(in, "keyword"), "").trim().toLowerCase();
            Set<String> domains = set(in.get("domain")), cats = set(in.get("category"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.list("dataset_catalog")) {
                if (!kw.isEmpty() && !(Store.str(d, "title") + " " + Store.str(d, "enTitle") + " " + Store.str(d, "description")).toLowerCase().contains(kw)) continue;
                if (!domains.isEmpty() && !domains.contains(Store.str(d, "domain"))) continue;
                if (!cats.isEmpty() && Collections.disjoint(cats, set(d.get("categories")))) continue;
                out.add(view(st, d, team));
            }
            return Store.page(out, r);
        });
        s.route("GET", "webconsole/dataset/getDatasetDetail/{id}", r -> view(st, dataset(st, r.pathVar("id")), Store.str(r.requireUser(), "teamId")));
        s.route("GET", "webconsole/dataset/purchased", r -> {
            String team = Store.str(r.requireUser(), "teamId"), kw = Objects.toString(r.param("keyword"), "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.list("dataset_transactions", t -> Objects.equals(team, Store.str(t, "teamId")) && "1".equals(Store.str(t, "status")))) {
                JsonObject d = st.get("dataset_catalog", Store.str(t, "datasetId"));
                if (d == null || !Objects.toString(Store.str(d, "title"), "").contains(kw)) continue;
                JsonObject p = new JsonObject(), dom = st.get("dataset_domains", Store.str(d, "domain"));
                p.addProperty("transactionId", Store.str(t, "id"));
                p.addProperty("orderNo", Store.str(t, "orderNo"));
                p.addProperty("datasetId", Store.str(d, "id"));
                for (String k : List.of("title", "enTitle", "englishTitle", "image", "domain", "accessMode")) p.add(k, d.get(k));
                p.addProperty("domainName", Store.str(dom, "name"));
                p.addProperty("dataTotal", Double.parseDouble(Objects.toString(Store.str(d, "dataTotal"), "0")));
                for (String k : List.of("price", "quantity", "totalAmount", "status", "purchaseTime", "effectiveTo")) p.add(k, t.get(k));
                p.addProperty("grantType", "PURCHASE");
                p.addProperty("grantValid", LocalDateTime.parse(Store.str(t, "effectiveTo"), GenericRoutes.TIME).isAfter(LocalDateTime.now()));
                out.add(p);
            }
            Collections.reverse(out);
            return Store.page(out, r);
        });
        s.route("POST", "webconsole/dataset/transaction/create", r -> {
            JsonObject u = r.requireUser(), d = dataset(st, r.param("datasetId"));
            if (owns(st, Store.str(u, "teamId"), Store.str(d, "id"))) throw new ApiError(409, "已购买该数据集");
            int qty = Math.max(1, Store.num(r.param("quantity"), 1));
            double price = Double.parseDouble(Objects.toString(Store.str(d, "price"), "0"));
            JsonObject t = new JsonObject();
            t.addProperty("orderNo", "DS" + st.newId());
            t.addProperty("datasetId", Store.str(d, "id"));
            t.addProperty("teamId", Store.str(u, "teamId"));
            t.addProperty("userId", Store.str(u, "userCode"));
            t.addProperty("price", price);
            t.addProperty("quantity", qty);
            t.addProperty("totalAmount", price * qty);
            t.addProperty("status", 0);
            t.addProperty("createTime", GenericRoutes.now());
            return st.put("dataset_transactions", t);
        });
        s.route("POST", "webconsole/dataset/transaction/pay/{id}", r -> {
            JsonObject u = r.requireUser(), t = st.get("dataset_transactions", r.pathVar("id"));
            if (t == null || !Objects.equals(Store.str(u, "teamId"), Store.str(t, "teamId"))) throw new ApiError(404, "订单不存在");
            if ("1".equals(Store.str(t, "status"))) return t;
            double amount = t.get("totalAmount").getAsDouble();
            synchronized (DatasetRoutes.class) {
                JsonObject team = st.get("teams", Store.str(t, "teamId"));
                if (team == null || AccountRoutes.num(team, "balance") < amount) throw new ApiError(402, "账户余额不足，请充值后再试");
                AccountRoutes.consume(st, Store.str(team, "id"), "DATASET", t.get("quantity").getAsDouble(), amount, Store.str(t, "id"));
            }
            LocalDateTime now = LocalDateTime.now();
            t.addProperty("status", 1);
            t.addProperty("purchaseTime", now.format(GenericRoutes.TIME));
            t.addProperty("effectiveTo", now.plusYears(1).format(GenericRoutes.TIME));
            return t;
        });

        s.route("GET", "webconsole/report/download/{moduleId}/{reportId}", r -> {
            JsonObject u = r.requireUser(), rep = st.get("sys_reports", r.pathVar("reportId"));
            JsonObject m = st.get("modules", r.pathVar("moduleId"));
            if (rep == null || m == null || !r.pathVar("moduleId").equals(Store.str(rep, "moduleId"))
                    || !Objects.equals(Store.str(u, "teamId"), Store.str(m, "teamId"))) return Raw.status(404, "报告不存在");
            String html = "QualityReport".equals(Store.str(rep, "reportType")) ? quality(st, rep, m) : follow(st, rep, m);
            return Raw.of("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /**
     * Issues a report of module moduleId (reportType FollowReport or QualityReport) for the days from..to and sends the
     * user a system message that opens it, as the server's report schedule does.
     */
    public static JsonObject issueReport(Store st, String userCode, String moduleId, String reportType, String periodLabel, String from, String to) {
        JsonObject rep = new JsonObject();
        rep.addProperty("moduleId", moduleId);
        rep.addProperty("reportType", reportType);
        rep.addProperty("periodLabel", periodLabel);
        rep.addProperty("startDate", from);
        rep.addProperty("endDate", to);
        rep.addProperty("createTime", GenericRoutes.now());
        st.put("sys_reports", rep);
        JsonObject extras = new JsonObject();
        extras.addProperty("reportId", Store.str(rep, "id"));
        extras.addProperty("periodLabel", periodLabel);
        GenericRoutes.sendMessage(st, userCode, periodLabel + ("QualityReport".equals(reportType) ? "质控报告" : "随访报告"),
                "《" + Store.str(st.get("modules", moduleId), "moduleTitle") + "》报告已生成，点击查看", reportType, Store.str(rep, "id"), moduleId, extras);
        return rep;
    }

    /** The report schedule: last month's follow-up and quality reports of each module that has a creator, issued once. */
    public static synchronized void issueDue(Store st) {
        LocalDate from = LocalDate.now().minusMonths(1).withDayOfMonth(1), to = from.plusMonths(1).minusDays(1);
        for (JsonObject m : st.list("modules", m -> Store.str(m, "createUser") != null))
            for (String type : List.of("FollowReport", "QualityReport"))
                if (st.list("sys_reports", x -> Store.str(m, "id").equals(Store.str(x, "moduleId")) && type.equals(Store.str(x, "reportType"))
                        && from.toString().equals(Store.str(x, "startDate"))).isEmpty())
                    issueReport(st, Store.str(m, "createUser"), Store.str(m, "id"), type, from.getYear() + "年" + from.getMonthValue() + "月", from.toString(), to.toString());
    }

    private static JsonObject dataset(Store st, String id) {
        JsonObject d = st.get("dataset_catalog", id);
        if (d == null) throw new ApiError(404, "数据集不存在");
        return d;
    }

    private static boolean owns(Store st, String team, String datasetId) {
        return !st.list("dataset_transactions", t -> Objects.equals(team, Store.str(t, "teamId"))
                && Objects.equals(datasetId, Store.str(t, "datasetId")) && "1".equals(Store.str(t, "status"))).isEmpty();
    }

    /** The catalogue doc as the team sees it: category names and whether the team holds it. */
    private static JsonObject view(Store st, JsonObject d, String team) {
        JsonObject v = d.deepCopy();
        JsonArray names = new JsonArray();
        for (String c : set(d.get("categories"))) {
            JsonObject cat = st.get("dataset_categories", c);
            if (cat != null) names.add(Store.str(cat, "name"));
        }
        v.add("categoryNames", names);
        v.addProperty("isPermission", owns(st, team, Store.str(d, "id")));
        return v;
    }

    /** A dictionary with num = how many catalogue datasets carry the entry in field. */
    private static List<JsonObject> dict(Store st, String coll, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : st.list(coll)) {
            JsonObject o = e.deepCopy();
            o.addProperty("num", st.list("dataset_catalog", d -> set(d.get(field)).contains(Store.str(e, "id"))).size());
            out.add(o);
        }
        return out;
    }

    private static Set<String> set(JsonElement e) {
        Set<String> out = new LinkedHashSet<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        else out.add(e.getAsString());
        return out;
    }

    private static String follow(Store st, JsonObject rep, JsonObject m) {
        String mod = Store.str(m, "id"), from = Store.str(rep, "startDate"), to = Store.str(rep, "endDate"), today = LocalDate.now().toString();
        List<JsonObject> fs = st.list("follows", f -> mod.equals(Store.str(f, "moduleId")) && within(day(Store.str(f, "planFollowDate")), from, to));
        fs.sort(Comparator.comparing(f -> day(Store.str(f, "planFollowDate"))));
        int done = 0, overdue = 0;
        StringBuilder rows = new StringBuilder();
        for (JsonObject f : fs) {
            String plan = day(Store.str(f, "planFollowDate")), actual = day(Store.str(f, "followDate"));
            String state = !actual.isEmpty() ? "已完成" : plan.compareTo(today) < 0 ? "已逾期" : "待随访";
            if (!actual.isEmpty()) done++; else if (plan.compareTo(today) < 0) overdue++;
            rows.append(tr(name(st, mod, Store.str(f, "patientIndex")), Store.str(f, "followTitle"), plan, actual, state));
        }
        return page(Store.str(rep, "periodLabel") + "随访报告", m, from, to,
                "<p>应随访 " + fs.size() + " 次，已完成 " + done + " 次，逾期 " + overdue + " 次，完成率 " + rate(done, fs.size()) + "</p>"
                        + "<table><tr><th>患者</th><th>随访</th><th>计划日期</th><th>随访日期</th><th>状态</th></tr>" + rows + "</table>");
    }

    private static String quality(Store st, JsonObject rep, JsonObject m) {
        String mod = Store.str(m, "id");
        List<JsonObject> ps = st.list("patients", p -> mod.equals(Store.str(p, "moduleId")));
        int filled = 0, complete = 0;
        StringBuilder rows = new StringBuilder();
        for (JsonObject p : ps) {
            List<String> missing = new ArrayList<>();
            for (String[] f : PROFILE) if (Objects.toString(Store.str(p, f[0]), "").isBlank()) missing.add(f[1]);
            filled += PROFILE.length - missing.size();
            if (missing.isEmpty()) complete++;
            else rows.append(tr(Store.str(p, "patientsName"), String.join("、", missing)));
        }
        return page(Store.str(rep, "periodLabel") + "质控报告", m, Store.str(rep, "startDate"), Store.str(rep, "endDate"),
                "<p>患者 " + ps.size() + " 例，资料完整 " + complete + " 例，字段完整率 " + rate(filled, ps.size() * PROFILE.length) + "</p>"
                        + "<table><tr><th>患者</th><th>缺失字段</th></tr>" + rows + "</table>");
    }

    private static String page(String title, JsonObject m, String from, String to, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1><p>" + esc(Store.str(m, "moduleTitle")) + " · " + esc(from) + " 至 " + esc(to) + "</p>" + body + "</body></html>";
    }

    private static String tr(String... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (String c : cells) b.append("<td>").append(esc(c)).append("</td>");
        return b.append("</tr>").toString();
    }

    private static String name(Store st, String mod, String idx) {
        for (JsonObject p : st.list("patients", p -> mod.equals(Store.str(p, "moduleId"))))
            if (Objects.equals(idx, Store.str(p, "patientIndex")) || Objects.equals(idx, Store.str(p, "id"))) return Store.str(p, "patientsName");
        return idx;
    }

    private static String rate(int part, int all) { return all == 0 ? "0%" : Math.round(part * 1000.0 / all) / 10.0 + "%"; }

    private static String day(String s) { return s == null ? "" : s.length() > 10 ? s.substring(0, 10) : s; }

    private static boolean within(String d, String from, String to) {
        return !d.isEmpty() && (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
