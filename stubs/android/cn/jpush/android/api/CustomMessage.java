// Small stand-in for the JPush Android SDK (not served here), written from the app's calls.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId, title, message, extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
