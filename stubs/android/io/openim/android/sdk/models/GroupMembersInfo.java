// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** roleLevel 100 owner, 60 admin, 20 member. */
public class GroupMembersInfo {
    public String groupID, userID, nickname, faceURL, ex;
    public int roleLevel;
    public long joinTime, muteEndTime;
}
