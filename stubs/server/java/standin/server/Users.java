// Part of the stand-in for the app's backend server (not the real server).
package standin.server;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.UUID;

/** Accounts ("users": userCode, password = lower-case MD5 hex, phone, name, type, teamId, deptId ...) and tokens ("tokens"). */
public final class Users {
    private Users() {}

    public static JsonObject byCode(Store s, String userCode) { return s.find("users", "userCode", userCode); }

    public static JsonObject byPhone(Store s, String phone) { return s.find("users", "phone", phone); }

    /** The user a token belongs to, or null. */
    public static JsonObject byToken(Store s, String token) {
        JsonObject t = s.get("tokens", token);
        return t == null ? null : byCode(s, Store.str(t, "userCode"));
    }

    /** Mints a new iv_token for the user and returns the app's User object (the stored account, no password, plus iv_token). */
    public static JsonObject login(Store s, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject t = new JsonObject();
        t.addProperty("id", token);
        t.addProperty("userCode", Store.str(user, "userCode"));
        t.addProperty("created", System.currentTimeMillis());
        s.put("tokens", t);
        JsonObject v = view(user);
        v.addProperty("iv_token", token);
        return v;
    }

    /** Drops every token of the user. */
    public static void logout(Store s, String userCode) {
        for (JsonObject t : s.list("tokens", t -> userCode.equals(Store.str(t, "userCode")))) s.delete("tokens", Store.str(t, "id"));
    }

    /** The stored account without its password. */
    public static JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        return v;
    }

    public static String md5(String s) { return hash("MD5", s.getBytes(StandardCharsets.UTF_8)); }

    public static String sha256(String s) { return hash("SHA-256", s.getBytes(StandardCharsets.UTF_8)); }

    /** Lower-case hex digest of bytes with the given algorithm ("MD5", "SHA-256"). */
    public static String hash(String alg, byte[] b) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(alg).digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
