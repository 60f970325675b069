/*
 * Runs once when the process starts. It sets night mode to follow the system, plants a release log
 * tree if none exists, and publishes itself and the shared prefs store through static fields.
 * Third-party SDKs start right away only if privacy was agreed or a user is stored; otherwise
 * initSdksAfterPrivacyAgreed starts them later. SSE and JPush start in every process, while OpenIM
 * login and WeChat registration happen only in the main process. The WeChat id and client are
 * filled in later by a server callback.
 */
package com.norlalor;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import cn.jpush.android.api.JPushInterface;

import com.norlalor.api.ApiCallback;
import com.norlalor.api.SseConnectionManager;
import com.norlalor.api.openim.OpenIMManager;
import com.norlalor.api.user.PrefsManager;
import com.norlalor.api.user.UserService;
import com.norlalor.model.PubThirdParty;
import com.norlalor.model.User;
import com.norlalor.utils.ReleaseLogTree;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import timber.log.Timber;

public class ApplicationContext extends Application {
    /**
     * Set in onCreate and null before it, so getInstance() and getPrefsManager() work only after
     * Application.onCreate has run.
     */
    public static ApplicationContext instance;

    /** 微信 AppID，由服务器获取后更新 */
    public static String wechatAppId = "";

    /** 微信全局 IWXAPI 实例 */
    public static IWXAPI wxApi;

    /** 默认微信 AppID */
    private static final String DEFAULT_WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private PrefsManager prefs;

    /** Kotlin callers read the store as ApplicationContext.prefsManager. */
    public static PrefsManager prefsManager;

    /**
     * Read and written only inside the synchronized initSdks, so the instance lock guards it.
     */
    private boolean sdkInited = false;

    private static final String TAG = "AYYDEBUG";

    public static ApplicationContext getInstance(Context ctx) {
        return (ApplicationContext) ctx.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 暗黑模式跟随系统
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        instance = this;
        // The Timber forest is process-wide, so planting a second tree would log every message
        // twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new ReleaseLogTree());
        }

        // 检查隐私协议是否已同意
        prefs = PrefsManager.Companion.getInstance(this);
        // Assigned before initSdks, so the static store is already set when SDK setup begins.
        prefsManager = prefs;
        // Either condition is enough; a stored user is treated the same as an explicit privacy
        // agreement.
        if (prefs.hasAgreedPrivacy() || prefs.getUser() != null) {
            // 已同意或已有登录用户：立即初始化 SDK
            initSdks();
        }
        // 未同意：推迟初始化，同意后调用 initSdksAfterPrivacyAgreed()
    }

    /** 初始化所有 SDK（只执行一次） */
    private synchronized void initSdks() {
        if (sdkInited) {
            return;
        }
        // The flag is set before any SDK call, so later calls return early even if one of the
        // inits below throws.
        sdkInited = true;

        // SSE
        SseConnectionManager.INSTANCE.init(this);

        // OpenIM 初始化：仅在主进程初始化
        if (isMainProcess()) {
            Timber.d("ApplicationContext.onCreate — starting OpenIM init");
            OpenIMManager.INSTANCE.init(this);
            User user = prefs.getUser();
            Timber.d("ApplicationContext.onCreate — user="
                    + (user != null ? user.getUserCode() : "null")
                    + ", imToken=" + (user != null ? (user.getImToken() != null && !user.getImToken().isEmpty() ? "present" : "empty/null") : "null"));
            // Login needs both a user and a non-empty IM token; otherwise OpenIM is initialized
            // but left logged out.
            if (user != null && user.getImToken() != null && !user.getImToken().isEmpty()) {
                OpenIMManager.INSTANCE.login(user.getUserCode(), user.getImToken(), null);
                Timber.d("ApplicationContext.onCreate — OpenIM login called");
            } else {
                Timber.d("ApplicationContext.onCreate — no valid user/imToken, skip login");
            }
        }

        // 获取微信 AppID 并注册到微信
        if (isMainProcess()) {
            requestWechatAppId();
        }

        // JPush
        JPushInterface.setDebugMode(false); // 关闭 sdk 日志打印
        JPushInterface.init(this);
        JPushInterface.setNotificationCallBackEnable(this, true);
    }

    /** 隐私协议同意后调用，开始初始化 SDK */
    public static void initSdksAfterPrivacyAgreed() {
        // Depends on instance having been set by onCreate.
        getInstance().initSdks();
    }

    private boolean isMainProcess() {
        String processName = getProcessName();
        // A null process name counts as the main process. With package "com.x", the process
        // "com.x:push" gives false.
        return processName == null || processName.equals(getPackageName());
    }

    private void requestWechatAppId() {
        UserService.INSTANCE.fetchPlatformInfo("wechat", "app", new ApiCallback<List<PubThirdParty>>() {
            @Override
            public void onSuccess(List<PubThirdParty> result) {
                // Starts from the default and is replaced only by the first entry's non-empty
                // appId. An empty list, or a first entry with a null or empty appId, keeps the
                // default.
                String appId = DEFAULT_WECHAT_APP_ID;
                if (result != null && !result.isEmpty()) {
                    String fetched = result.get(0).getAppId();
                    if (fetched != null && !fetched.isEmpty()) {
                        appId = fetched;
                    }
                }
                wechatAppId = appId;

                // The client is created and registered with whichever id was chosen, so the
                // default id is registered too.
                wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), appId, true);
                boolean registered = wxApi.registerApp(appId);
                Timber.i("Wechat registerApp result: " + registered + ", appId: " + appId);
            }

            @Override
            public void onFailure(String error) {
                // On failure, wechatAppId and wxApi keep their earlier values, which are empty and
                // null on the first run.
                Timber.e("fetchPlatformInfo failed: " + error);
            }
        });
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    public PrefsManager getPrefs() {
        return prefs;
    }

    public static PrefsManager getPrefsManager() {
        // Returns the same object as the static prefsManager field.
        return getInstance().getPrefs();
    }
}
