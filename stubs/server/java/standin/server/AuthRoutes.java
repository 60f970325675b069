// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Map;

/**
 * Login and account routes: password / SMS / WeChat login, login methods, third-party apps, the SMS
 * proof-of-work challenge and codes (printed to stdout instead of sent), registration, IM token, phone and
 * WeChat binding, password change, account deletion.
 */
public final class AuthRoutes implements RouteSet {
    static final int DIFFICULTY = 4;
    private static final long TTL = 5 * 60_000;
    private static final SecureRandom RND = new SecureRandom();

    @Override
    public void register(StandInServer s) {
        Store st = s.store();
        s.open("GET", "webconsole/user/login/methods", r -> st.list("login_methods", m -> !Boolean.FALSE.equals(bool(m, "isEnabled"))));
        s.open("GET", "webconsole/user/thirdparty/apps", r -> st.list("thirdparty_apps", a -> matches(a, r, "platformType") && matches(a, r, "scene")));
        s.open("POST", "webconsole/user/login", r -> {
            JsonObject u = Users.byCode(st, r.param("userCode"));
            if (u == null) u = Users.byPhone(st, r.param("userCode"));
            String pw = r.param("password");
            if (u == null || pw == null || !pw.equalsIgnoreCase(Store.str(u, "password"))) throw new ApiError(500, "账号或密码错误");
            return login(st, u);
        });
        s.open("POST", "webconsole/user/challenge", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("phone", r.param("phone"));
            c.addProperty("challenge", hex());
            c.addProperty("difficulty", DIFFICULTY);
            c.addProperty("expires", System.currentTimeMillis() + TTL);
            st.put("challenges", c);
            return Map.of("challengeId", Store.str(c, "id"), "challenge", Store.str(c, "challenge"), "difficulty", DIFFICULTY);
        });
        s.open("POST", "webconsole/user/send/registercode", r -> sendCode(st, r, false));
        s.open("POST", "webconsole/user/send/registercode/check", r -> sendCode(st, r, true));
        s.open("GET", "webconsole/user/login/phone", r -> {
            useCode(st, r.param("phone"), r.param("code"));
            JsonObject u = Users.byPhone(st, r.param("phone"));
            if (u == null) throw new ApiError(500, "该手机号未注册");
            return login(st, u);
        });
        s.open("POST", "webconsole/user/phone/register", r -> {
            String phone = r.param("userPhone");
            if (Users.byPhone(st, phone) != null) throw new ApiError(500, "该手机号已注册");
            useCode(st, phone, r.param("phoneCode"));
            JsonObject u = new JsonObject();
            u.addProperty("phone", phone);
            u.addProperty("name", r.param("realName"));
            u.addProperty("nickname", r.param("realName"));
            u.addProperty("employer", r.param("employer"));
            u.addProperty("email", r.param("email"));
            u.addProperty("type", "doctor");
            st.put("users", u);
            u.addProperty("userCode", "u" + Store.str(u, "id"));
            return true;
        });
        s.open("GET", "webconsole/user/login/wechat/app", r -> {
            JsonObject u = st.find("users", "wechatCode", r.param("code"));
            if (u == null) throw new ApiError(500, "该微信未绑定账号");
            return login(st, u);
        });
        s.route("GET", "webconsole/user/bindWechat", r -> patch(r, Map.of("wechatCode", r.param("code"), "wechatBind", true)));
        s.route("GET", "webconsole/user/unbindWechat", r -> { r.requireUser().remove("wechatCode"); return patch(r, Map.of("wechatBind", false)); });
        s.route("GET", "webconsole/user/im/login", r -> {
            JsonObject u = r.requireUser(), t = new JsonObject();
            String tok = "im" + hex();
            t.addProperty("id", tok);
            t.addProperty("userCode", Store.str(u, "userCode"));
            st.put("im_tokens", t);
            u.addProperty("imToken", tok);
            return Map.of("imToken", tok, "userID", Store.str(u, "userCode"));
        });
        s.route("GET", "webconsole/user/phone/isBind", r -> Store.str(r.requireUser(), "phone") != null);
        s.route("GET", "webconsole/user/phone/bind", r -> {
            JsonObject other = Users.byPhone(st, r.param("phone"));
            if (other != null && other != r.requireUser()) throw new ApiError(500, "该手机号已绑定其他账号");
            useCode(st, r.param("phone"), r.param("code"));
            return patch(r, r.param("name") == null ? Map.of("phone", r.param("phone")) : Map.of("phone", r.param("phone"), "name", r.param("name")));
        });
        s.route("GET", "webconsole/user/update/myinfo", r -> patch(r, Map.of("name", r.param("userName"))));
        s.route("POST", "webconsole/user/change/password", r -> {
            useCode(st, Store.str(r.requireUser(), "phone"), r.param("code"));
            String pw = r.param("newPwd");
            return patch(r, Map.of("password", pw.matches("[0-9a-fA-F]{32}") ? pw.toLowerCase() : Users.md5(pw)));
        });
        s.route("POST", "webconsole/user/delete", r -> {
            JsonObject u = r.requireUser();
            String code = Store.str(u, "userCode");
            st.list("members", m -> code.equals(Store.str(m, "userCode"))).forEach(m -> st.delete("members", Store.str(m, "id")));
            st.delete("users", Store.str(u, "id"));
            Users.logout(st, code);
            return true;
        });
    }

    static String hex() {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static JsonObject login(Store st, JsonObject u) {
        OrgRoutes.refresh(st, u);
        return Users.login(st, u);
    }

    private static Object sendCode(Store st, Req r, boolean register) {
        String phone = r.param("phone");
        JsonObject c = st.delete("challenges", r.param("challengeId"));
        String nonce = r.param("powNonce");
        if (c == null || System.currentTimeMillis() > c.get("expires").getAsLong() || !String.valueOf(phone).equals(Store.str(c, "phone")))
            throw new ApiError(200, "校验已失效，请重试", false);
        if (nonce == null || !nonce.matches("\\d{1,9}") || !Users.sha256(Store.str(c, "challenge") + nonce).startsWith("0".repeat(DIFFICULTY)))
            throw new ApiError(200, "人机校验未通过", false);
        boolean known = Users.byPhone(st, phone) != null;
        if (register && known) throw new ApiError(200, "该手机号已注册", false);
        if ("login".equals(r.param("scene")) && !known) throw new ApiError(200, "该手机号未注册", false);
        JsonObject code = new JsonObject();
        code.addProperty("id", phone);
        code.addProperty("code", String.format("%06d", RND.nextInt(1_000_000)));
        code.addProperty("scene", r.param("scene"));
        code.addProperty("expires", System.currentTimeMillis() + TTL);
        st.put("sms_codes", code);
        System.out.println("SMS code for " + phone + ": " + Store.str(code, "code"));
        return true;
    }

    /** Checks and consumes the SMS code last sent to the phone. */
    static void useCode(Store st, String phone, String code) {
        JsonObject c = st.get("sms_codes", phone);
        if (c == null || code == null || !code.equals(Store.str(c, "code")) || System.currentTimeMillis() > c.get("expires").getAsLong())
            throw new ApiError(500, "验证码错误或已过期");
        st.delete("sms_codes", phone);
    }

    private static boolean patch(Req r, Map<String, Object> fields) {
        JsonObject u = r.requireUser();
        fields.forEach((k, v) -> u.add(k, StandInServer.GSON.toJsonTree(v)));
        return true;
    }

    private static Boolean bool(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsBoolean() : null; }

    private static boolean matches(JsonObject o, Req r, String k) {
        String v = r.param(k);
        return v == null || v.isBlank() || v.equals(Store.str(o, k));
    }
}
