// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** handleResult 0 pending, 1 accepted, -1 refused. */
public class FriendApplicationInfo {
    public String fromUserID, fromNickname, fromFaceURL, toUserID, toNickname, reqMsg, handleMsg, ex;
    public int handleResult;
    public long createTime, handleTime;
}
