/*
 * Stores the signed-in user as a JSON string and a privacy-agreement flag in one private
 * SharedPreferences file, behind a single process-wide instance. The update methods follow the
 * same read-modify-write path: load the user, turn it into a JSON tree, overwrite chosen
 * properties, parse it back and save it. Properties they do not touch keep their stored values,
 * and each of them does nothing when no user is stored.
 */
package com.norlalor.api.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlalor.model.MyDept;
import com.norlalor.model.User;

/**
 * 本地偏好存储：登录用户与隐私协议同意状态。
 * Java callers reach the instance through PrefsManager.Companion.getInstance, Kotlin callers
 * through PrefsManager.getInstance.
 */
public final class PrefsManager {
    public static final Companion Companion = new Companion();

    private static final String FILE = "ayy_prefs";
    private static final String KEY_USER = "user";
    private static final String KEY_PRIVACY = "privacy_agreed";
    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static PrefsManager instance;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private PrefsManager(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public static final class Companion {
        public PrefsManager getInstance(Context context) {
            return PrefsManager.getInstance(context);
        }
    }

    public User getUser() {
        String json = sp.getString(KEY_USER, null);
        // Null when nothing is stored, as before login or after logout.
        return json == null ? null : gson.fromJson(json, User.class);
    }

    public void saveUser(User user) {
        // apply writes to disk in the background, but a getUser call right after it already reads
        // the new value.
        sp.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    /** 切换科室后同步本地用户的 deptId / department。 */
    public void updateUserDepartment(String deptId, String department) {
        User user = getUser();
        if (user == null) {
            return;
        }
        // Properties are set by their JSON names, which must match the names User is serialized
        // with.
        JsonObject o = gson.toJsonTree(user).getAsJsonObject();
        o.addProperty("deptId", deptId);
        o.addProperty("department", department);
        saveUser(gson.fromJson(o, User.class));
    }

    /** 绑定手机号后同步本地用户的 phone。 */
    public void updateUserPhone(String phone) {
        User user = getUser();
        if (user == null) {
            return;
        }
        JsonObject o = gson.toJsonTree(user).getAsJsonObject();
        o.addProperty("phone", phone);
        saveUser(gson.fromJson(o, User.class));
    }

    /** 切换科室后，把服务端返回的当前科室（科室、团队、角色等）写回本地用户。 */
    public void applyMyDept(MyDept dept) {
        User user = getUser();
        if (user == null || dept == null) {
            return;
        }
        JsonObject o = gson.toJsonTree(user).getAsJsonObject();
        JsonObject d = gson.toJsonTree(dept).getAsJsonObject();
        // Only these keys are copied, and a key that is missing or null in dept leaves the user's
        // value alone; for example, a dept with a null role keeps the current role.
        for (String k : new String[]{"deptId", "department", "teamId", "role", "name", "nickname", "phone"}) {
            if (d.has(k) && !d.get(k).isJsonNull()) {
                o.add(k, d.get(k));
            }
        }
        saveUser(gson.fromJson(o, User.class));
    }

    /** 中心管理员：当前用户的全局角色为 ADMIN。 */
    public boolean isCenterAdmin() {
        User user = getUser();
        // False when there is no user or no role; otherwise the role code is compared with a fixed
        // code.
        return user != null && user.getRole() != null && "ZXGLY".equals(user.getRole().getRoleCode());
    }

    public boolean hasAgreedPrivacy() {
        return sp.getBoolean(KEY_PRIVACY, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        sp.edit().putBoolean(KEY_PRIVACY, agreed).apply();
    }

    /** 退出登录：清除本地用户，保留隐私协议同意状态。 */
    public void logout() {
        sp.edit().remove(KEY_USER).apply();
    }
}
