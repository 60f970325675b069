// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.internal.Core;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.*;
import java.lang.reflect.Type;
import java.util.List;

/** Group changes reach the members as notification messages (contentType 1501-1520) in the group conversation. */
public class GroupManager {
    private static final Type GROUPS = Core.listOf(GroupInfo.class), MEMBERS = Core.listOf(GroupMembersInfo.class), APPS = Core.listOf(GroupApplicationInfo.class);
    private static final String GROUP_ID = "groupID";

    /**
     * Sends a request whose result is a String; like every other method here in this stub, it goes
     * through Core.call rather than the native core library of the published SDK.
     */
    private static void ok(OnBase<String> cb, String path, Object... kv) { Core.call(cb, Core.STRING, path, kv); }

    /** The caller becomes the owner (ownerUserID and adminUserIDs are not used); memberUserIDs join as ordinary members. */
    public void createGroup(OnBase<GroupInfo> cb, List<String> memberUserIDs, List<String> adminUserIDs, GroupInfo info, String ownerUserID) {
        // Of info, only groupName, faceURL and needVerification are sent, so any other fields the
        // caller sets on it are dropped. The published SDK passes the group info object through
        // whole.
        Core.call(cb, GroupInfo.class, "group/create", "groupName", info.groupName, "faceURL", info.faceURL, "needVerification", info.needVerification, "memberUserIDs", memberUserIDs);
    }

    public void setGroupInfo(GroupInfo info, OnBase<String> cb) { ok(cb, "group/set_info", "info", info); }

    public void getGroupsInfo(OnBase<List<GroupInfo>> cb, List<String> groupIDs) { Core.call(cb, GROUPS, "group/info", "groupIDs", groupIDs); }

    public void getJoinedGroupList(OnBase<List<GroupInfo>> cb) { Core.call(cb, GROUPS, "group/joined"); }

    public void searchGroups(OnBase<List<GroupInfo>> cb, List<String> keywords, boolean searchGroupID, boolean searchGroupName) {
        Core.call(cb, GROUPS, "group/search", "keywords", keywords, "searchGroupID", searchGroupID, "searchGroupName", searchGroupName);
    }

    /** needVerification 1: a request waits for the owner or an admin; otherwise the user joins at once. */
    public void joinGroup(OnBase<String> cb, String groupID, String reqMsg, int joinSource) { ok(cb, "group/join", GROUP_ID, groupID, "reqMsg", reqMsg, "joinSource", joinSource); }

    /** filter 0 all, 1 owner, 2 admins, 3 ordinary members. */
    public void getGroupMemberList(OnBase<List<GroupMembersInfo>> cb, String groupID, int filter, int offset, int count) {
        Core.call(cb, MEMBERS, "group/members", GROUP_ID, groupID, "filter", filter, "offset", offset, "count", count);
    }

    public void getGroupMemberOwnerAndAdmin(OnBase<List<GroupMembersInfo>> cb, String groupID) { Core.call(cb, MEMBERS, "group/members", GROUP_ID, groupID, "filter", 5); }

    public void searchGroupMembers(OnBase<List<GroupMembersInfo>> cb, String groupID, List<String> keywords, boolean searchUserID, boolean searchNickname, int offset, int count) {
        Core.call(cb, MEMBERS, "group/members", GROUP_ID, groupID, "keywords", keywords, "searchUserID", searchUserID, "searchNickname", searchNickname, "offset", offset, "count", count);
    }

    public void inviteUserToGroup(OnBase<String> cb, String groupID, List<String> userIDs, String reason) { ok(cb, "group/invite", GROUP_ID, groupID, "userIDs", userIDs, "reason", reason); }

    public void kickGroupMember(OnBase<String> cb, String groupID, List<String> userIDs, String reason) { ok(cb, "group/kick", GROUP_ID, groupID, "userIDs", userIDs, "reason", reason); }

    public void quitGroup(OnBase<String> cb, String groupID) { ok(cb, "group/quit", GROUP_ID, groupID); }

    public void dismissGroup(OnBase<String> cb, String groupID) { ok(cb, "group/dismiss", GROUP_ID, groupID); }

    public void changeGroupMute(OnBase<String> cb, String groupID, boolean mute) { ok(cb, "group/mute", GROUP_ID, groupID, "mute", mute); }

    public void changeGroupMemberMute(OnBase<String> cb, String groupID, String userID, long seconds) { ok(cb, "group/mute_member", GROUP_ID, groupID, "userID", userID, "seconds", seconds); }

    public void transferGroupOwner(OnBase<String> cb, String groupID, String userID) { ok(cb, "group/transfer", GROUP_ID, groupID, "userID", userID); }

    public void getRecvGroupApplicationList(OnBase<List<GroupApplicationInfo>> cb) { Core.call(cb, APPS, "group/applications", "recv", true); }

    public void getSendGroupApplicationList(OnBase<List<GroupApplicationInfo>> cb) { Core.call(cb, APPS, "group/applications", "recv", false); }

    public void acceptGroupApplication(OnBase<String> cb, String groupID, String userID, String handledMsg) { ok(cb, "group/accept", GROUP_ID, groupID, "userID", userID, "handledMsg", handledMsg); }

    public void refuseGroupApplication(OnBase<String> cb, String groupID, String userID, String handledMsg) { ok(cb, "group/refuse", GROUP_ID, groupID, "userID", userID, "handledMsg", handledMsg); }

    public void setGroupMemberInfo(SetGroupMemberInfo info, OnBase<String> cb) { ok(cb, "group/set_member", "info", info); }

    public void isJoinGroup(String groupID, OnBase<Boolean> cb) { Core.call(cb, Boolean.class, "group/is_joined", GROUP_ID, groupID); }

    public void getUsersInGroup(OnBase<List<String>> cb, String groupID, List<String> userIDs) { Core.call(cb, Core.listOf(String.class), "group/users_in", GROUP_ID, groupID, "userIDs", userIDs); }
}
