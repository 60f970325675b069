// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

public class SetGroupMemberInfo {
    public String groupID, userID, nickname, faceURL, ex;
    public Integer roleLevel;
}
