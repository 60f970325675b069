// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** handleResult 0 pending, 1 accepted, -1 refused. */
public class GroupApplicationInfo {
    public String groupID, groupName, userID, nickname, reqMsg, handledMsg;
    public int handleResult, joinSource;
    public long reqTime;
}
