// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.time.LocalDateTime;
import java.util.*;

/**
 * Account and team routes.
 * <ul>
 * <li>Passkey devices ("passkeys": credentialId, userId, teamId, deptId, x/y of the EC P-256 key, signCount, status
 * 0 pending / 1 approved / 2 declined / 3 revoked): WebAuthn creation and request options, registration (CBOR
 * attestation, "none" format), assertions checked against the stored key. A device is answered 403 until an admin of
 * its team approves it; approving or refusing it closes its "PASS_KEY" to-do.</li>
 * <li>Packages: orders ("pay_orders") for paid tiers and recharges stay NOTPAY (no payment provider here: nothing ever
 * marks one paid), auto-renew agreements ("agreements") stay unsigned. The free tier is granted when the team has no
 * running paid package; the team trial credit ("trials") can be claimed once per team.</li>
 * <li>Account ledger ("ledger": teamId, bizType RECHARGE/CONSUME/REFUND/ADJUST/TOKENS/TRAFFIC/STORAGE, amount in fen,
 * negative for spending, balanceAfter, createdAt, quantity = tokens or bytes); billing aggregates are totals of it.
 * {@link #consume} records usage for other routes.</li>
 * <li>File quota, and the user's language preference (field "locale" of the user).</li>
 * </ul>
 */
public final class AccountRoutes implements RouteSet {
    static final String RP_ID = "rp.example";
    static final double TRIAL_QUOTA_FEN = 10000;
    static final int TRIAL_DAYS = 30;
    static final List<String> LOCALES = List.of("zh-CN", "en-US");
    private static final long CHALLENGE_TTL = 5 * 60_000;
    private static final double GB = 1024.0 * 1024 * 1024;

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        // role codes the invite / role popups send (PI, filler, centre admin, data manager)
        for (String[] r : new String[][]{{"YJY", "研究者（PI）"}, {"TBY", "填报员"}, {"ZXGLY", "中心管理员"}, {"DBA", "数据管理员"}}) {
            if (st.find("roles", "roleCode", r[0]) != null) continue;
            JsonObject role = new JsonObject();
            role.addProperty("roleCode", r[0]);
            role.addProperty("roleName", r[1]);
            st.put("roles", role);
        }

        // ── language preference ──
        s.route("GET", "webconsole/i18n/locales", r -> locales(r.requireUser()));
        s.route("PUT", "webconsole/i18n/user-preference", r -> {
            JsonObject u = r.requireUser();
            String l = r.param("locale");
            if (l == null || l.isBlank() || l.equals("auto")) u.remove("locale");
            else if (!LOCALES.contains(l)) throw new ApiError(500, "不支持的语言：" + l);
            else u.addProperty("locale", l);
            return locales(u);
        });

        // ── passkey devices ──
        s.route("POST", "webconsole/passkey/registration/challenge", r -> {
            JsonObject u = r.requireUser();
            Packages.require(st, u, "CAP_TERMINAL_AUTH");
            JsonObject c = challenge(st, u, "create");
            c.addProperty("deviceName", r.param("deviceName"));
            JsonObject out = new JsonObject(), rp = new JsonObject(), user = new JsonObject(), alg = new JsonObject();
            out.addProperty("challenge", Store.str(c, "id"));
            rp.addProperty("id", RP_ID);
            rp.addProperty("name", "临床随访科研平台");
            out.add("rp", rp);
            user.addProperty("id", b64(Store.str(u, "userCode").getBytes(StandardCharsets.UTF_8)));
            user.addProperty("name", Store.str(u, "userCode"));
            user.addProperty("displayName", Store.str(u, "name"));
            out.add("user", user);
            alg.addProperty("type", "public-key");
            alg.addProperty("alg", -7);
            JsonArray algs = new JsonArray();
            algs.add(alg);
            out.add("pubKeyCredParams", algs);
            out.add("excludeCredentials", credentials(st, Store.str(u, "userCode")));
            out.addProperty("timeout", CHALLENGE_TTL);
            out.addProperty("attestation", "none");
            return out;
        });
        s.route("POST", "webconsole/passkey/register", r -> {
            JsonObject u = r.requireUser(), body = jsonBody(r), resp = obj(body, "response");
            JsonObject client = clientData(resp);
            if (!"webauthn.create".equals(Store.str(client, "type"))) throw new ApiError(500, "注册数据无效");
            JsonObject c = useChallenge(st, u, Store.str(client, "challenge"), "create");
            byte[] authData = (byte[]) ((Map<?, ?>) new Cbor(unb64(Store.str(resp, "attestationObject"))).read()).get("authData");
            // Only the rpIdHash and the attested-credential bit are checked at registration. The
            // attestation "fmt" and "attStmt" entries are never read, and the origin and the
            // user-present and user-verified flags are not checked, all of which the WebAuthn
            // registration steps include.
            checkRp(authData);
            if ((authData[32] & 0x40) == 0) throw new ApiError(500, "注册数据缺少凭证");
            int len = ((authData[53] & 0xff) << 8) | (authData[54] & 0xff);
            String credId = b64(Arrays.copyOfRange(authData, 55, 55 + len));
            if (!credId.equals(Store.str(body, "rawId"))) throw new ApiError(500, "凭证 ID 不一致");
            if (st.find("passkeys", "credentialId", credId) != null) throw new ApiError(500, "该凭证已注册");
            Map<?, ?> cose = (Map<?, ?>) new Cbor(Arrays.copyOfRange(authData, 55 + len, authData.length)).read();
            if (!Long.valueOf(-7).equals(cose.get(3L))) throw new ApiError(500, "不支持的密钥算法");
            JsonObject d = new JsonObject(), dept = st.get("depts", Store.str(u, "deptId"));
            d.addProperty("credentialId", credId);
            d.addProperty("x", HexFormat.of().formatHex((byte[]) cose.get(-2L)));
            d.addProperty("y", HexFormat.of().formatHex((byte[]) cose.get(-3L)));
            d.addProperty("signCount", 0);
            d.addProperty("userId", Store.str(u, "userCode"));
            d.addProperty("username", Store.str(u, "name"));
            d.addProperty("teamId", Store.str(u, "teamId"));
            d.addProperty("deptId", Store.str(u, "deptId"));
            d.addProperty("deptName", Store.str(dept, "name"));
            d.addProperty("deviceName", Objects.toString(Store.str(body, "deviceName"), Store.str(c, "deviceName")));
            d.addProperty("fingerPrint", Store.str(body, "fingerPrint"));
            d.addProperty("deviceId", r.header("Device-Id"));
            d.addProperty("os", r.header("Os-Version"));
            d.addProperty("browser", r.header("Device-Model"));
            d.addProperty("ip", r.exchange().getRemoteAddress().getAddress().getHostAddress());
            d.addProperty("applyTime", GenericRoutes.now());
            d.addProperty("status", 0);
            st.put("passkeys", d);
            return view(d);
        });
        // also served before sign-in: a passkey login asks here for its challenge (no user: no allowCredentials)
        s.open("POST", "webconsole/passkey/getAuthenticationOptions", r -> {
            JsonObject u = r.user(), out = new JsonObject();
            if (u != null) Packages.gate(st, r.path(), u);
            out.addProperty("challenge", Store.str(challenge(st, u, "get"), "id"));
            out.addProperty("rpId", RP_ID);
            out.addProperty("timeout", CHALLENGE_TTL);
            out.addProperty("userVerification", "required");
            out.add("allowCredentials", u == null ? new JsonArray() : credentials(st, Store.str(u, "userCode")));
            return out;
        });
        s.route("POST", "webconsole/passkey/verify", r -> {
            JsonObject u = r.requireUser(), d = assertion(st, jsonBody(r), u);
            if (!Objects.equals(Store.str(d, "userId"), Store.str(u, "userCode"))) throw new ApiError(500, "凭证不属于当前用户");
            return true;
        });
        s.open("POST", "webconsole/user/login/passkey", r -> {
            JsonObject d = assertion(st, jsonBody(r), null), u = Users.byCode(st, Store.str(d, "userId"));
            if (u == null) throw new ApiError(500, "账号不存在");
            OrgRoutes.refresh(st, u);
            return Users.login(st, u);
        });
        s.route("GET", "webconsole/passkey/approveList", r -> {
            String id = Objects.toString(r.param("deptId"), ""), status = r.param("status");
            JsonObject u = r.requireUser(), dept = st.get("depts", id);
            requireAdmin(st, u, dept != null ? Store.str(dept, "teamId") : id);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.list("passkeys", d -> (id.equals(Store.str(d, "deptId")) || id.equals(Store.str(d, "teamId")))
                    && (status == null || status.isBlank() || status.equals(Store.str(d, "status"))))) out.add(view(d));
            Collections.reverse(out);
            return Store.page(out, r);
        });
        s.route("GET", "webconsole/passkey/detail/{id}", r -> view(device(st, r, r.pathVar("id"), true)));
        s.route("POST", "webconsole/passkey/accept", r -> audit(st, r, 1));
        s.route("POST", "webconsole/passkey/deny", r -> audit(st, r, 2));
        s.route("POST", "webconsole/passkey/revoke", r -> audit(st, r, 3));
        s.route("GET", "webconsole/passkey/delete", r -> {
            JsonObject d = device(st, r, r.param("id"), true);
            st.delete("passkeys", Store.str(d, "id"));
            return true;
        });

        // ── package orders, agreements, free tier, trial credit ──
        s.route("POST", "webconsole/pay/package/wechat/app/order", r -> packageOrder(st, r, "wechat"));
        s.route("POST", "webconsole/pay/package/alipay/app/order", r -> packageOrder(st, r, "alipay"));
        s.route("POST", "webconsole/pay/package/order/prepay", r -> {
            JsonObject o = order(st, r);
            if (!"NOTPAY".equals(Store.str(o, "status"))) return orderView(o, null);
            return r.param("appId") == null || r.param("appId").isBlank() ? alipayString(o) : payParams(o, r.param("appId"));
        });
        s.route("GET", "webconsole/pay/package/order/status", r -> Store.str(order(st, r), "status"));
        s.route("POST", "webconsole/pay/package/sign", r -> signView(st, agreement(st, order(st, r))));
        s.route("GET", "webconsole/pay/package/sign/status", r -> {
            JsonObject a = st.get("agreements", r.param("agreementId"));
            if (a == null || !Objects.equals(Store.str(a, "teamId"), Store.str(team(st, r.requireUser()), "id"))) throw new ApiError(500, "签约记录不存在");
            return signView(st, a);
        });
        s.route("POST", "webconsole/pay/package/agreement/cancel", r -> {
            JsonObject t = team(st, r.requireUser());
            for (JsonObject a : st.list("agreements", a -> Objects.equals(Store.str(a, "teamId"), Store.str(t, "id")))) a.addProperty("status", "CANCELLED");
            t.addProperty("autoRenew", false);
            return true;
        });
        s.route("GET", "webconsole/pay/package/trial", r -> trialStatus(st, r.requireUser()));
        s.route("POST", "webconsole/pay/package/trial/claim", r -> {
            JsonObject t = team(st, r.requireUser());
            if (st.get("trials", Store.str(t, "id")) != null) throw new ApiError(500, "本团队已领取过试用金");
            LocalDateTime now = LocalDateTime.now();
            JsonObject tr = new JsonObject();
            tr.addProperty("id", Store.str(t, "id"));
            tr.addProperty("quota", TRIAL_QUOTA_FEN);
            tr.addProperty("used", 0);
            tr.addProperty("startTime", now.format(GenericRoutes.TIME));
            tr.addProperty("expireAt", now.plusDays(TRIAL_DAYS).format(GenericRoutes.TIME));
            st.put("trials", tr);
            return trialStatus(st, r.requireUser());
        });

        // ── account: funds, ledger, recharge orders (never paid), file quota ──
        s.route("GET", "webconsole/pay/account/funds", r -> {
            JsonObject u = r.requireUser(), t = st.get("teams", Store.str(u, "teamId")), b = Packages.benefit(st, u), out = new JsonObject();
            double balance = num(t, "balance");
            JsonObject tr = t == null ? null : st.get("trials", Store.str(t, "id"));
            boolean money = balance > 0 || (tr != null && !expired(tr) && num(tr, "quota") - num(tr, "used") > 0);
            boolean running = b.has("packageCode") && !b.get("locked").getAsBoolean();
            out.addProperty("balance", balance);
            out.addProperty("packageCode", Store.str(b, "packageCode"));
            out.addProperty("canConsumeTokens", running && (money || num(b, "tokenRemain") > 0));
            out.addProperty("canConsumeTraffic", running && (money || num(b, "trafficRatio") < 1));
            out.addProperty("canConsumeStorage", running && (money || num(b, "storageUsed") < num(b, "storageBytes")));
            return out;
        });
        s.route("POST", "webconsole/pay/account/detail", r -> {
            List<JsonObject> l = ledger(st, Store.str(team(st, r.requireUser()), "id"), null);
            Collections.reverse(l);
            JsonObject p = Store.page(l, r), out = new JsonObject();
            out.add("records", p.get("records"));
            out.add("total", p.get("total"));
            return out;
        });
        s.route("POST", "webconsole/pay/wechat/app/charge", r -> {
            JsonObject o = recharge(st, r, "wechat"), p = payParams(o, r.param("appId"));
            Map<String, String> m = new LinkedHashMap<>();
            p.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString()); });
            return m;
        });
        s.route("POST", "webconsole/pay/alipay/app/charge", r -> alipayString(recharge(st, r, "alipay")));
        s.route("GET", "webconsole/pay/file/quota", r -> {
            JsonObject u = r.requireUser(), b = Packages.benefit(st, u), out = new JsonObject();
            Set<String> team = new HashSet<>();
            st.list("members", m -> Objects.equals(Store.str(m, "teamId"), Store.str(u, "teamId"))).forEach(m -> team.add(Store.str(m, "userCode")));
            team.add(Store.str(u, "userCode"));
            double used = st.list("files", f -> team.contains(Store.str(f, "createUser"))).stream().mapToDouble(f -> num(f, "size")).sum();
            out.addProperty("used", used);
            out.addProperty("quota", num(b, "storageBytes"));
            out.addProperty("unlimited", b.has("storageBytes") && num(b, "storageBytes") <= 0);
            return out;
        });

        // ── billing aggregates of the ledger ──
        s.route("GET", "webconsole/billing/consumption/monthly", r -> {
            List<JsonObject> l = ledger(st, Store.str(team(st, r.requireUser()), "id"), month(r));
            JsonObject out = new JsonObject();
            for (String k : List.of("storage", "traffic", "tokens")) out.addProperty(k, spent(l, k));
            JsonArray daily = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byDay(l).entrySet()) {
                JsonObject d = new JsonObject();
                d.addProperty("date", e.getKey());
                for (String k : List.of("storage", "traffic", "tokens")) d.addProperty(k, spent(e.getValue(), k));
                daily.add(d);
            }
            out.add("daily", daily);
            return out;
        });
        s.route("GET", "webconsole/billing/capacity/storage", r -> capacity(st, r, "STORAGE"));
        s.route("GET", "webconsole/billing/capacity/traffic", r -> capacity(st, r, "TRAFFIC"));
        s.route("GET", "webconsole/billing/capacity/tokens", r -> {
            List<JsonObject> l = kind(ledger(st, Store.str(team(st, r.requireUser()), "id"), month(r)), "TOKENS");
            JsonObject out = new JsonObject();
            out.addProperty("total", l.stream().mapToDouble(e -> num(e, "quantity")).sum());
            JsonArray daily = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byDay(l).entrySet()) {
                JsonObject d = new JsonObject();
                d.addProperty("date", e.getKey());
                d.addProperty("prompt", e.getValue().stream().mapToDouble(x -> num(x, "prompt")).sum());
                d.addProperty("completion", e.getValue().stream().mapToDouble(x -> num(x, "completion")).sum());
                d.addProperty("total", e.getValue().stream().mapToDouble(x -> num(x, "quantity")).sum());
                daily.add(d);
            }
            out.add("daily", daily);
            return out;
        });
    }

    /**
     * Books usage on the team's account: a ledger entry of bizType TOKENS, TRAFFIC or STORAGE (quantity = tokens or
     * bytes, costFen taken from the balance, bizId the order paid, if any) and the package counters the benefit view reads.
     */
    public static synchronized JsonObject consume(Store st, String teamId, String bizType, double quantity, double costFen, String bizId) {
        JsonObject t = st.get("teams", teamId);
        if (t == null) throw new ApiError(500, "团队不存在");
        String counter = switch (bizType) { case "TOKENS" -> "tokenUsed"; case "TRAFFIC" -> "trafficUsed"; case "STORAGE" -> "storageUsed"; default -> null; };
        if (counter != null) t.addProperty(counter, num(t, counter) + quantity);
        double after = num(t, "balance") - costFen;
        t.addProperty("balance", after);
        JsonObject e = new JsonObject();
        e.addProperty("teamId", teamId);
        e.addProperty("bizType", bizType);
        e.addProperty("amount", -costFen);
        e.addProperty("balanceAfter", after);
        e.addProperty("quantity", quantity);
        if (bizId != null) e.addProperty("bizId", bizId);
        e.addProperty("createdAt", GenericRoutes.now());
        return st.put("ledger", e);
    }

    // ───────────── language ─────────────

    private static JsonObject locales(JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("supported", StandInServer.GSON.toJsonTree(LOCALES));
        o.addProperty("systemDefault", "zh-CN");
        o.addProperty("userPreference", Store.str(u, "locale"));
        o.addProperty("resolved", Objects.toString(Store.str(u, "locale"), "zh-CN"));
        return o;
    }

    // ───────────── passkeys ─────────────

    private static JsonObject challenge(Store st, JsonObject u, String kind) {
        byte[] b = new byte[32];
        new java.security.SecureRandom().nextBytes(b);
        JsonObject c = new JsonObject();
        c.addProperty("id", b64(b));
        c.addProperty("userCode", Store.str(u, "userCode"));
        c.addProperty("kind", kind);
        c.addProperty("expires", System.currentTimeMillis() + CHALLENGE_TTL);
        return st.put("passkey_challenges", c);
    }

    private static JsonObject useChallenge(Store st, JsonObject u, String challenge, String kind) {
        JsonObject c = st.delete("passkey_challenges", challenge);
        if (c == null || !kind.equals(Store.str(c, "kind")) || System.currentTimeMillis() > c.get("expires").getAsLong()
                || (u != null && !Objects.equals(Store.str(c, "userCode"), Store.str(u, "userCode")))) throw new ApiError(500, "校验已失效，请重试");
        return c;
    }

    /** Checks an assertion (id, response.authenticatorData/clientDataJSON/signature) and returns the device; 403 while it is not approved. */
    private static JsonObject assertion(Store st, JsonObject body, JsonObject user) {
        JsonObject resp = obj(body, "response"), d = st.find("passkeys", "credentialId", Objects.toString(Store.str(body, "rawId"), Store.str(body, "id")));
        if (d == null) throw new ApiError(500, "该设备未注册通行密钥");
        JsonObject client = clientData(resp);
        String challenge = Store.str(client, "challenge");
        if (!"webauthn.get".equals(Store.str(client, "type"))) throw new ApiError(500, "认证数据无效");
        useChallenge(st, user, challenge, "get");
        byte[] authData = unb64(Store.str(resp, "authenticatorData")), clientJson = unb64(Store.str(resp, "clientDataJSON"));
        // The flag byte at authData[32] is not read for assertions, and the clientData origin is
        // not compared. WebAuthn relying-party verification checks the user-present bit, checks
        // the user-verified bit when verification is required (as getAuthenticationOptions asks),
        // and checks the origin.
        checkRp(authData);
        try {
            Signature sig = Signature.getInstance("SHA256withECDSA");
            sig.initVerify(publicKey(d));
            sig.update(authData);
            sig.update(MessageDigest.getInstance("SHA-256").digest(clientJson));
            if (!sig.verify(unb64(Store.str(resp, "signature")))) throw new ApiError(500, "签名校验失败");
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(500, "签名校验失败");
        }
        long count = ByteBuffer.wrap(authData, 33, 4).getInt() & 0xffffffffL;
        // A stored count of 0 and a reported count of 0 are refused here. WebAuthn instead treats
        // an authenticator that reports 0 both times as having no counter, and lets the assertion
        // pass.
        if (count <= num(d, "signCount")) throw new ApiError(500, "认证数据已使用过");
        d.addProperty("signCount", count);
        int status = (int) num(d, "status");
        if (status != 1) throw new ApiError(403, status == 0 ? "设备尚未通过可信认证，请等待团队管理员审核" : "该设备未被信任");
        return d;
    }

    private static void checkRp(byte[] authData) {
        try {
            byte[] want = MessageDigest.getInstance("SHA-256").digest(RP_ID.getBytes(StandardCharsets.UTF_8));
            if (authData == null || authData.length < 37 || !Arrays.equals(want, Arrays.copyOf(authData, 32))) throw new ApiError(500, "认证数据与站点不符");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PublicKey publicKey(JsonObject d) throws Exception {
        AlgorithmParameters p = AlgorithmParameters.getInstance("EC");
        p.init(new ECGenParameterSpec("secp256r1"));
        ECPoint w = new ECPoint(new BigInteger(1, HexFormat.of().parseHex(Store.str(d, "x"))), new BigInteger(1, HexFormat.of().parseHex(Store.str(d, "y"))));
        return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, p.getParameterSpec(ECParameterSpec.class)));
    }

    private static JsonArray credentials(Store st, String userCode) {
        JsonArray a = new JsonArray();
        for (JsonObject d : st.list("passkeys", d -> userCode.equals(Store.str(d, "userId")) && !"3".equals(Store.str(d, "status")))) {
            JsonObject c = new JsonObject();
            c.addProperty("type", "public-key");
            c.addProperty("id", Store.str(d, "credentialId"));
            a.add(c);
        }
        return a;
    }

    /** The device named by id; the caller must be an admin of its team (or, when ownerOk, its owner). */
    private static JsonObject device(Store st, Req r, String id, boolean ownerOk) {
        JsonObject d = st.get("passkeys", id), u = r.requireUser();
        if (d == null) throw new ApiError(500, "设备记录不存在");
        if (!(ownerOk && Objects.equals(Store.str(d, "userId"), Store.str(u, "userCode")))) requireAdmin(st, u, Store.str(d, "teamId"));
        return d;
    }

    private static boolean audit(Store st, Req r, int status) {
        JsonObject d = device(st, r, r.param("id"), status == 3), u = r.requireUser();
        if (status != 3 && !"0".equals(Store.str(d, "status"))) throw new ApiError(500, "该申请已处理");
        if (status != 3) DatabaseRoutes.processTodo(st, u, List.of("PASS_KEY"), Store.str(d, "id"), status, null);
        d.addProperty("status", status);
        d.addProperty("auditTime", GenericRoutes.now());
        d.addProperty("auditUserName", Store.str(u, "name"));
        return true;
    }

    private static void requireAdmin(Store st, JsonObject u, String teamId) {
        boolean admin = !st.list("members", m -> Objects.equals(Store.str(m, "userCode"), Store.str(u, "userCode"))
                && Objects.equals(Store.str(m, "teamId"), teamId) && "ZXGLY".equals(Store.str(m, "roleCode"))).isEmpty();
        if (!admin) throw new ApiError(500, "仅团队管理员可操作");
    }

    private static JsonObject view(JsonObject d) {
        JsonObject v = d.deepCopy();
        for (String k : List.of("x", "y", "signCount", "credentialId", "fingerPrint")) v.remove(k);
        v.addProperty("publicKey", Store.str(d, "x") + Store.str(d, "y"));
        return v;
    }

    private static JsonObject clientData(JsonObject resp) {
        try {
            return JsonParser.parseString(new String(unb64(Store.str(resp, "clientDataJSON")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(500, "clientDataJSON 无效");
        }
    }

    // ───────────── packages and orders ─────────────

    private static JsonObject team(Store st, JsonObject u) {
        JsonObject t = st.get("teams", Store.str(u, "teamId"));
        if (t == null) throw new ApiError(500, "请先创建或加入团队");
        return t;
    }

    private static Object packageOrder(Store st, Req r, String channel) {
        JsonObject u = r.requireUser(), t = team(st, u), pkg = st.get("packages", r.param("packageCode"));
        if (pkg == null || !"1".equals(Store.str(pkg, "status"))) throw new ApiError(500, "套餐不存在或已下架");
        String cycle = Objects.toString(r.param("cycle"), "MONTH");
        if (!cycle.equals("MONTH") && !cycle.equals("YEAR")) throw new ApiError(500, "不支持的计费周期");
        int periods = Math.max(1, Store.num(r.param("periods"), 1));
        double price = num(pkg, cycle.equals("YEAR") ? "priceYear" : "priceMonth") * periods;
        JsonObject o = newOrder(st, u, t, "PACKAGE", channel, price);
        o.addProperty("packageCode", Store.str(pkg, "code"));
        o.addProperty("cycle", cycle);
        o.addProperty("periods", periods);
        if (num(pkg, "priceMonth") <= 0 && num(pkg, "priceYear") <= 0) return grantFree(st, t, pkg, o);
        if ("1".equals(r.param("selectedSign"))) {
            JsonObject a = agreement(st, o);
            JsonObject v = orderView(o, a);
            v.addProperty("signParams", Store.str(a, "signParams"));
            return v;
        }
        return "alipay".equals(channel) ? alipayString(o) : payParams(o, r.param("appId"));
    }

    /** The free tier, as the package rules give it to a new team; refused while a paid package is running. */
    private static JsonObject grantFree(Store st, JsonObject t, JsonObject pkg, JsonObject o) {
        JsonObject cur = st.get("packages", Store.str(t, "packageCode"));
        String end = Store.str(t, "packageEnd");
        boolean running = end != null && LocalDateTime.parse(end, GenericRoutes.TIME).isAfter(LocalDateTime.now());
        if (cur != null && running && num(cur, "tierLevel") > num(pkg, "tierLevel")) {
            st.delete("pay_orders", Store.str(o, "id"));
            throw new ApiError(500, "当前套餐仍在有效期内，无需开通" + Store.str(pkg, "name"));
        }
        LocalDateTime now = LocalDateTime.now();
        t.addProperty("packageCode", Store.str(pkg, "code"));
        t.addProperty("packageStart", now.format(GenericRoutes.TIME));
        t.addProperty("packageEnd", now.plusDays(Packages.rules(st).get("newTeamDays").getAsLong()).format(GenericRoutes.TIME));
        t.addProperty("autoRenew", false);
        o.addProperty("status", "SUCCESS");  // nothing to pay
        return orderView(o, null);
    }

    private static JsonObject recharge(Store st, Req r, String channel) {
        int fen = Store.num(r.param("moneyFen"), 0);
        if (fen <= 0) throw new ApiError(500, "充值金额无效");
        JsonObject u = r.requireUser();
        return newOrder(st, u, team(st, u), "RECHARGE", channel, fen);
    }

    private static JsonObject newOrder(Store st, JsonObject u, JsonObject t, String kind, String channel, double fen) {
        JsonObject o = new JsonObject();
        String no = "P" + System.currentTimeMillis() + st.newId();
        o.addProperty("id", no);  // orders are kept under their order number
        o.addProperty("orderNo", no);
        o.addProperty("kind", kind);
        o.addProperty("teamId", Store.str(t, "id"));
        o.addProperty("userCode", Store.str(u, "userCode"));
        o.addProperty("channel", channel);
        o.addProperty("amountFen", fen);
        o.addProperty("status", "NOTPAY");
        o.addProperty("createTime", GenericRoutes.now());
        return st.put("pay_orders", o);
    }

    private static JsonObject order(Store st, Req r) {
        JsonObject o = st.get("pay_orders", r.param("orderNo"));
        if (o == null || !Objects.equals(Store.str(o, "teamId"), Store.str(r.requireUser(), "teamId"))) throw new ApiError(500, "订单不存在");
        return o;
    }

    private static JsonObject orderView(JsonObject o, JsonObject a) {
        JsonObject v = new JsonObject();
        v.addProperty("orderNo", Store.str(o, "orderNo"));
        v.addProperty("payStatus", Store.str(o, "status"));
        v.addProperty("needPay", "NOTPAY".equals(Store.str(o, "status")));
        v.addProperty("signed", a != null && "SIGNED".equals(Store.str(a, "status")));
        if (a != null) v.addProperty("agreementId", Store.str(a, "id"));
        return v;
    }

    /** WeChat app-pay parameters for an unpaid order (top-level keys, as the client copies them). */
    private static JsonObject payParams(JsonObject o, String appId) {
        JsonObject v = orderView(o, null);
        String nonce = AuthRoutes.hex(), ts = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + Store.str(o, "orderNo");
        v.addProperty("appid", Objects.toString(appId, ""));
        v.addProperty("partnerid", "standin");
        v.addProperty("prepayid", prepay);
        v.addProperty("package", "Sign=WXPay");
        v.addProperty("noncestr", nonce);
        v.addProperty("timestamp", ts);
        v.addProperty("sign", Users.sha256(appId + prepay + nonce + ts).toUpperCase(Locale.ROOT));
        return v;
    }

    /** An Alipay app-pay order string for the order (out_trade_no inside biz_content). */
    private static String alipayString(JsonObject o) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", Store.str(o, "orderNo"));
        biz.addProperty("total_amount", String.format(Locale.US, "%.2f", num(o, "amountFen") / 100));
        biz.addProperty("subject", "PACKAGE".equals(Store.str(o, "kind")) ? "套餐 " + Store.str(o, "packageCode") : "账户充值");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String q = "app_id=standin&biz_content=" + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(GenericRoutes.now(), StandardCharsets.UTF_8) + "&version=1.0";
        return q + "&sign=" + Users.sha256(q);
    }

    /** The order's auto-renew agreement (created unsigned on first use). */
    private static JsonObject agreement(Store st, JsonObject o) {
        JsonObject a = st.find("agreements", "orderNo", Store.str(o, "orderNo"));
        if (a != null) return a;
        a = new JsonObject();
        a.addProperty("orderNo", Store.str(o, "orderNo"));
        a.addProperty("teamId", Store.str(o, "teamId"));
        a.addProperty("channel", Store.str(o, "channel"));
        a.addProperty("status", "UNSIGNED");
        st.put("agreements", a);
        String id = Store.str(a, "id");
        if ("wechat".equals(Store.str(o, "channel"))) {
            JsonObject p = new JsonObject();
            p.addProperty("preEntrustwebId", "entrust" + id);
            a.addProperty("signParams", p.toString());
        } else {
            a.addProperty("signParams", "<html><body><form id=\"f\" method=\"post\" action=\"https://openapi.alipay.example/gateway.do?agreement=" + id
                    + "\"><input type=\"hidden\" name=\"agreement\" value=\"" + id + "\"/></form><p>正在前往支付宝签约……</p></body></html>");
        }
        return a;
    }

    private static JsonObject signView(Store st, JsonObject a) {
        JsonObject o = st.get("pay_orders", Store.str(a, "orderNo")), v = orderView(o, a);
        v.addProperty("signParams", Store.str(a, "signParams"));
        return v;
    }

    private static JsonObject trialStatus(Store st, JsonObject u) {
        JsonObject t = st.get("teams", Store.str(u, "teamId")), out = new JsonObject();
        JsonObject tr = t == null ? null : st.get("trials", Store.str(t, "id"));
        out.addProperty("claimable", t != null && tr == null);
        out.addProperty("claimed", tr != null);
        out.addProperty("expired", tr != null && expired(tr));
        if (t == null) out.addProperty("reason", "请先创建或加入团队");
        if (tr != null) {
            out.addProperty("quota", num(tr, "quota"));
            out.addProperty("used", num(tr, "used"));
            out.addProperty("remaining", Math.max(0, num(tr, "quota") - num(tr, "used")));
            out.addProperty("startTime", Store.str(tr, "startTime"));
            out.addProperty("expireAt", Store.str(tr, "expireAt"));
        }
        return out;
    }

    private static boolean expired(JsonObject tr) {
        return LocalDateTime.parse(Store.str(tr, "expireAt"), GenericRoutes.TIME).isBefore(LocalDateTime.now());
    }

    // ───────────── ledger aggregates ─────────────

    private static List<JsonObject> ledger(Store st, String teamId, String month) {
        return st.list("ledger", e -> Objects.equals(teamId, Store.str(e, "teamId")) && (month == null || Objects.toString(Store.str(e, "createdAt"), "").startsWith(month)));
    }

    private static String month(Req r) {
        String m = r.param("month");
        return m == null || !m.matches("\\d{4}-\\d{2}") ? LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM")) : m;
    }

    private static List<JsonObject> kind(List<JsonObject> l, String bizType) {
        return l.stream().filter(e -> bizType.equals(Store.str(e, "bizType"))).toList();
    }

    /** Money spent (fen) on one usage kind: storage, traffic or tokens. */
    private static double spent(List<JsonObject> l, String k) {
        return kind(l, k.toUpperCase(Locale.ROOT)).stream().mapToDouble(e -> -num(e, "amount")).sum();
    }

    private static TreeMap<String, List<JsonObject>> byDay(List<JsonObject> l) {
        TreeMap<String, List<JsonObject>> m = new TreeMap<>();
        for (JsonObject e : l) m.computeIfAbsent(Objects.toString(Store.str(e, "createdAt"), "").split(" ")[0], x -> new ArrayList<>()).add(e);
        return m;
    }

    private static JsonObject capacity(Store st, Req r, String bizType) {
        List<JsonObject> l = kind(ledger(st, Store.str(team(st, r.requireUser()), "id"), month(r)), bizType);
        JsonObject out = new JsonObject();
        out.addProperty("total", l.stream().mapToDouble(e -> num(e, "quantity")).sum() / GB);
        out.addProperty("unit", "GB");
        JsonArray daily = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byDay(l).entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("date", e.getKey());
            d.addProperty("value", e.getValue().stream().mapToDouble(x -> num(x, "quantity")).sum() / GB);
            daily.add(d);
        }
        out.add("daily", daily);
        return out;
    }

    // ───────────── helpers ─────────────

    private static JsonObject jsonBody(Req r) {
        JsonElement j = r.json();
        if (j == null || !j.isJsonObject()) throw new ApiError(500, "请求数据无效");
        return j.getAsJsonObject();
    }

    private static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) throw new ApiError(500, "缺少 " + k);
        return e.getAsJsonObject();
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
    }

    static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    static byte[] unb64(String s) {
        if (s == null) throw new ApiError(500, "缺少认证数据");
        try {
            return Base64.getUrlDecoder().decode(s.replace('+', '-').replace('/', '_').replace("=", "").trim());
        } catch (IllegalArgumentException e) {
            throw new ApiError(500, "认证数据编码无效");
        }
    }

    /** A minimal CBOR reader (RFC 8949 major types 0-5 and simple values) for attestation objects and COSE keys. */
    static final class Cbor {
        private final byte[] b;
        private int p;

        Cbor(byte[] b) { this.b = b; }

        Object read() {
            if (p >= b.length) throw new ApiError(500, "CBOR 数据不完整");
            int ib = b[p++] & 0xff, major = ib >>> 5, info = ib & 0x1f;
            // For major type 7, info values 24 to 27 return null without consuming their following
            // 1, 2, 4 or 8 bytes. RFC 8949 gives these a one-byte simple value or a half, single
            // or double float, so any data after such an item is read from the wrong offset.
            if (major == 7) return info == 20 ? Boolean.FALSE : info == 21 ? Boolean.TRUE : null;
            long n = arg(info);
            switch (major) {
                case 0: return n;
                case 1: return -1 - n;
                case 2: case 3: {
                    if (n < 0 || p + n > b.length) throw new ApiError(500, "CBOR 数据不完整");
                    byte[] v = Arrays.copyOfRange(b, p, p + (int) n);
                    p += (int) n;
                    return major == 2 ? v : new String(v, StandardCharsets.UTF_8);
                }
                case 4: {
                    List<Object> l = new ArrayList<>();
                    for (long i = 0; i < n; i++) l.add(read());
                    return l;
                }
                case 5: {
                    Map<Object, Object> m = new LinkedHashMap<>();
                    for (long i = 0; i < n; i++) m.put(read(), read());
                    return m;
                }
                default: throw new ApiError(500, "不支持的 CBOR 数据");
            }
        }

        private long arg(int info) {
            if (info < 24) return info;
            // Info 31 throws here, so indefinite-length strings, arrays and maps are refused, and
            // tags (major type 6) fall to the default branch and throw. RFC 8949 allows both.
            int len = info == 24 ? 1 : info == 25 ? 2 : info == 26 ? 4 : info == 27 ? 8 : -1;
            if (len < 0 || p + len > b.length) throw new ApiError(500, "不支持的 CBOR 数据");
            long v = 0;
            for (int i = 0; i < len; i++) v = (v << 8) | (b[p++] & 0xff);
            return v;
        }
    }
}
