// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.internal.Core;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.models.*;
import java.util.List;

/**
 * As in the other managers of this stub, every call goes through Core.call with a route name and a
 * result type, whereas the published SDK hands it to its native core library.
 */
public class FriendshipManager {
    public void setOnFriendshipListener(OnFriendshipListener listener) { Core.friendL = listener; }

    public void addFriend(OnBase<String> cb, String userID, String reqMsg) { Core.call(cb, Core.STRING, "friend/add", "userID", userID, "reqMsg", reqMsg); }

    public void getFriendListPage(OnBase<List<UserInfo>> cb, int offset, int count) {
        Core.call(cb, Core.listOf(UserInfo.class), "friend/list", "offset", offset, "count", count);
    }

    public void searchFriends(OnBase<List<FriendInfo>> cb, List<String> keywords, boolean searchUserID, boolean searchNickname, boolean searchRemark) {
        Core.call(cb, Core.listOf(FriendInfo.class), "friend/search", "keywords", keywords, "searchUserID", searchUserID, "searchNickname", searchNickname, "searchRemark", searchRemark);
    }

    public void getRecvFriendApplicationList(OnBase<List<FriendApplicationInfo>> cb) { Core.call(cb, Core.listOf(FriendApplicationInfo.class), "friend/applications"); }

    public void acceptFriendApplication(OnBase<String> cb, String userID, String handleMsg) { Core.call(cb, Core.STRING, "friend/accept", "userID", userID, "handleMsg", handleMsg); }

    public void refuseFriendApplication(OnBase<String> cb, String userID, String handleMsg) { Core.call(cb, Core.STRING, "friend/refuse", "userID", userID, "handleMsg", handleMsg); }

    public void deleteFriend(OnBase<String> cb, String userID) { Core.call(cb, Core.STRING, "friend/delete", "userID", userID); }

    public void addBlacklist(OnBase<String> cb, String userID, String ex) { Core.call(cb, Core.STRING, "friend/black/add", "userID", userID, "ex", ex); }

    public void removeBlacklist(OnBase<String> cb, String userID) { Core.call(cb, Core.STRING, "friend/black/remove", "userID", userID); }

    public void getBlacklist(OnBase<List<UserInfo>> cb) { Core.call(cb, Core.listOf(UserInfo.class), "friend/black/list"); }

    public void updateFriendsReq(OnBase<String> cb, UpdateFriendsReq req) { Core.call(cb, Core.STRING, "friend/update", "req", req); }

    public void checkFriend(OnBase<List<FriendshipInfo>> cb, List<String> userIDs) { Core.call(cb, Core.listOf(FriendshipInfo.class), "friend/check", "userIDs", userIDs); }
}
