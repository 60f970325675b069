// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.models;

/** conversationType 1 single, 3 group; latestMsg is the latest Message as JSON. */
public class ConversationInfo {
    public String conversationID, userID, groupID, showName, faceURL, latestMsg, draftText, ex;
    public int conversationType, unreadCount, groupAtType;
    public long latestMsgSendTime;
    public boolean isPinned;
}
