// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

public class UserInfo {
    public String userID, nickname, faceURL, remark, ex;
    public long createTime;
}
