// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.listener;

/** Result callback; delivered on the main thread. */
public interface OnBase<T> {
    default void onError(int code, String error) {}
    default void onSuccess(T data) {}
}
