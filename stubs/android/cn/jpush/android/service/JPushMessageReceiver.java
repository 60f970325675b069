// Small stand-in for the JPush Android SDK (not served here), written from the app's calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Turns a broadcast of action cn.jpush.android.intent.RECEIVE_MESSAGE into a callback, chosen by the
 * extra "event": register (registrationId), message (msgId, title, content, extras), arrived,
 * opened, dismiss (msgId, title, content, extras), settings (isOn, source). For example:
 * adb shell am broadcast -a cn.jpush.android.intent.RECEIVE_MESSAGE -p PKG --es event opened --es extras '{...}'
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        if (event == null) return;
        NotificationMessage n = new NotificationMessage();
        n.msgId = intent.getStringExtra("msgId");
        n.notificationTitle = intent.getStringExtra("title");
        n.notificationContent = intent.getStringExtra("content");
        n.notificationExtras = intent.getStringExtra("extras");
        switch (event) {
            case "register": onRegister(context, intent.getStringExtra("registrationId")); break;
            case "message":
                CustomMessage m = new CustomMessage();
                m.messageId = n.msgId;
                m.title = n.notificationTitle;
                m.message = n.notificationContent;
                m.extra = n.notificationExtras;
                onMessage(context, m);
                break;
            case "arrived": onNotifyMessageArrived(context, n); break;
            case "opened": onNotifyMessageOpened(context, n); break;
            case "dismiss": onNotifyMessageDismiss(context, n); break;
            case "settings": onNotificationSettingsCheck(context, intent.getBooleanExtra("isOn", true), intent.getIntExtra("source", 0)); break;
            default: break;
        }
    }

    public void onRegister(Context context, String registrationId) {}

    public void onMessage(Context context, CustomMessage message) {}

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {}
}
