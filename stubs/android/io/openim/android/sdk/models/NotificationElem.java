// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** detail is a JSON string (opUser, group, kickedUserList ...). */
public class NotificationElem {
    public String detail, defaultTips;
}
