// Small stand-in for the JPush Android SDK (not served here), written from the app's calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.util.UUID;

/**
 * No push service: init gives the device a stable registration ID (kept in SharedPreferences) and
 * tells the app's JPushMessageReceiver through onRegister. Pushes can be simulated with a broadcast,
 * see {@link cn.jpush.android.service.JPushMessageReceiver}.
 */
public class JPushInterface {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static void setDebugMode(boolean on) {}

    public static void setNotificationCallBackEnable(Context context, boolean enable) {}

    public static void init(Context context) {
        String id = getRegistrationID(context);
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).addCategory(context.getPackageName())
                .putExtra("event", "register").putExtra("registrationId", id));
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences p = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        String id = p.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            p.edit().putString("registrationId", id).apply();
        }
        return id;
    }
}
