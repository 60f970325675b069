// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

/**
 * Team packages (seed "packages", "package_rules", "feature_gates"): the benefit view, feature checks and the
 * 423 (package expired) / 426 (feature not in package) gates applied to every protected route.
 * Routes: pay/package/benefit, pay/package/list, pay/account/balance.
 */
public final class Packages implements RouteSet {
    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        s.route("GET", "webconsole/pay/package/benefit", r -> benefit(st, r.requireUser()));
        s.route("GET", "webconsole/pay/package/list", r -> st.list("packages"));
        s.route("GET", "webconsole/pay/account/balance", r -> {
            JsonObject t = st.get("teams", Store.str(r.requireUser(), "teamId"));
            return t == null || !t.has("balance") ? 0.0 : t.get("balance").getAsDouble();
        });
    }

    static JsonObject rules(Store st) { return st.get("package_rules", "default"); }

    /** Gives a new team the package the rules name for new teams. */
    public static void assignNewTeam(Store st, JsonObject team) {
        JsonObject rules = rules(st);
        LocalDateTime now = LocalDateTime.now();
        team.addProperty("packageCode", Store.str(rules, "newTeamPackage"));
        team.addProperty("packageStart", now.format(GenericRoutes.TIME));
        team.addProperty("packageEnd", now.plusDays(rules.get("newTeamDays").getAsLong()).format(GenericRoutes.TIME));
    }

    /** The user's current team's package and usage: packageCode, packageName, tierLevel, free, features[], dates, quotas. */
    public static JsonObject benefit(Store st, JsonObject user) {
        JsonObject team = st.get("teams", Store.str(user, "teamId")), b = new JsonObject();
        JsonObject pkg = team == null ? null : st.get("packages", Store.str(team, "packageCode"));
        if (pkg == null) return b;
        long remain = remainDays(team);
        b.addProperty("teamId", Store.str(team, "id"));
        b.addProperty("packageCode", Store.str(pkg, "code"));
        b.addProperty("packageName", Store.str(pkg, "name"));
        b.addProperty("tierLevel", pkg.get("tierLevel").getAsInt());
        b.addProperty("free", pkg.get("priceMonth").getAsDouble() <= 0);
        b.addProperty("autoRenew", team.has("autoRenew") && team.get("autoRenew").getAsBoolean());
        b.addProperty("startDate", Store.str(team, "packageStart"));
        b.addProperty("endDate", Store.str(team, "packageEnd"));
        b.addProperty("remainDays", Math.max(remain, 0));
        b.addProperty("expiringSoon", remain <= 7);
        b.addProperty("locked", remain < 0);
        JsonArray features = new JsonArray();
        for (String f : featuresOf(st, pkg)) features.add(f);
        b.add("features", features);
        for (String k : List.of("memberLimit", "storageBytes", "monthlyTokens", "monthlyTrafficBytes")) b.add(k, pkg.get(k));
        double tokens = pkg.get("monthlyTokens").getAsDouble(), used = num(team, "tokenUsed"), traffic = pkg.get("monthlyTrafficBytes").getAsDouble();
        b.addProperty("tokenUsed", used);
        b.addProperty("tokenRemain", Math.max(tokens - used, 0));
        b.addProperty("tokenRatio", tokens > 0 ? used / tokens : 0);
        b.addProperty("trafficUsed", num(team, "trafficUsed"));
        b.addProperty("trafficRatio", traffic > 0 ? num(team, "trafficUsed") / traffic : 0);
        b.addProperty("storageUsed", num(team, "storageUsed"));
        return b;
    }

    /** Whether the user's team package includes the feature code. */
    public static boolean canUse(Store st, JsonObject user, String feature) {
        JsonObject team = st.get("teams", Store.str(user, "teamId"));
        JsonObject pkg = team == null ? null : st.get("packages", Store.str(team, "packageCode"));
        List<String> f = pkg == null ? List.of() : featuresOf(st, pkg);
        return f.contains("*") || f.contains(feature);
    }

    /** Throws 423 when the team's package has expired, 426 when the path needs a feature the package lacks. */
    static void gate(Store st, String path, JsonObject user) {
        JsonObject team = st.get("teams", Store.str(user, "teamId")), rules = rules(st);
        if (team != null && remainDays(team) < 0) {
            boolean exempt = false;
            for (JsonElement p : rules.getAsJsonArray("lockExempt")) exempt |= path.startsWith(p.getAsString());
            if (!exempt) {
                JsonObject d = new JsonObject();
                d.addProperty("packageUrl", Store.str(rules, "packageUrl"));
                throw new ApiError(423, "团队套餐已到期，请续费后使用", d);
            }
        }
        for (JsonObject g : st.list("feature_gates")) {
            String f = Store.str(g, "featureCode");
            if (path.startsWith(Store.str(g, "prefix")) && team != null) require(st, user, f);
        }
    }

    /** Throws 426 when the user's team package lacks the feature. */
    static void require(Store st, JsonObject user, String feature) {
        if (!canUse(st, user, feature)) throw new ApiError(426, "当前套餐不包含该功能，请升级套餐", Map.of("featureCode", feature));
    }

    private static List<String> featuresOf(Store st, JsonObject pkg) {
        return pkg.getAsJsonArray("features").asList().stream().map(JsonElement::getAsString).toList();
    }

    /** Whole days left on the team's package; negative once it has ended. */
    private static long remainDays(JsonObject team) {
        String end = Store.str(team, "packageEnd");
        LocalDateTime e = end == null ? null : LocalDateTime.parse(end, GenericRoutes.TIME), now = LocalDateTime.now();
        return e == null || e.isBefore(now) ? -1 : ChronoUnit.DAYS.between(now, e);
    }

    private static double num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsDouble() : 0; }
}
