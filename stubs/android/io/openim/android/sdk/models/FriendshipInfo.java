// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** result 1 = friend. */
public class FriendshipInfo {
    public String userID;
    public int result;
}
