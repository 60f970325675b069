/*
 * Handles JPush callbacks, and only the notification-open callback does more than log. On a tap it
 * builds a SystemMsgPayload from the notification's extras JSON, title and content. It then asks
 * PendingPushJump to claim the payload's key, and calls SystemMessageRouter.open only when the
 * claim returns true. Empty or unparseable extras fall back to launching MainActivity, so a tap
 * always leads somewhere.
 */
package com.norlalor.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.norlalor.api.sms.PendingPushJump;
import com.norlalor.api.sms.SystemMessageRouter;
import com.norlalor.api.sms.SystemMsgPayload;
import com.norlalor.app.MainActivity;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * JPush 接收器：处理注册成功、自定义消息到达、通知展示/划掉、通知打开（点击 → 解析 payload → 跳对应页面）。
 *
 * <p>通知 payload 统一承载 {@link SystemMsgPayload}。
 * 点击时直接调 {@link SystemMessageRouter#open}。</p>
 */
public class MyJPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "MyJPushReceiver";

    @Override
    public void onRegister(Context context, String registrationId) {
        Timber.d("JPush 注册成功");
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        Timber.d("收到自定义消息: " + message.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Timber.d("通知已展示: title=%s msgId=%s extras=%s",
                message.notificationTitle, message.msgId, message.notificationExtras);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Timber.d("通知已划掉: msgId=%s", message.msgId);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        Timber.d("通知开关检查: isOn=%s source=%s", isOn, source);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Timber.d("收到通知点击事件: title=%s extras=%s",
                message.notificationTitle, message.notificationExtras);

        String extras = message.notificationExtras;
        // TextUtils.isEmpty is true for both null and "", so a notification sent without extras
        // opens the main screen.
        if (TextUtils.isEmpty(extras)) {
            openMainActivity(context);
            return;
        }

        SystemMsgPayload payload;
        // The catch covers a JSONException from malformed extras and any exception thrown inside
        // fromPushJson, and both fall back to the main screen.
        try {
            payload = SystemMsgPayload.Companion.fromPushJson(
                    new JSONObject(extras),
                    message.notificationTitle,
                    message.notificationContent
            );
        } catch (Exception e) {
            Timber.e(e, "解析 notificationExtras 失败: " + extras);
            openMainActivity(context);
            return;
        }

        // The claim runs before routing, and a false result returns without opening anything.
        if (!PendingPushJump.INSTANCE.claim(payload.key())) {
            Timber.d("同一条通知已由启动页处理，跳过");
            return;
        }
        SystemMessageRouter.INSTANCE.open(context, payload);
    }

    private void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the context here is not an Activity; CLEAR_TOP reuses an
        // existing MainActivity and removes activities stacked above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
