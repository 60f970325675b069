// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.listener;

public interface OnConnListener {
    default void onConnectFailed(int code, String error) {}
    default void onConnectSuccess() {}
    default void onConnecting() {}
    default void onKickedOffline() {}
    default void onUserTokenExpired() {}
    default void onUserTokenInvalid(String reason) {}
}
