// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.FriendInfo;

public interface OnFriendshipListener {
    default void onBlacklistAdded(BlacklistInfo u) {}
    default void onBlacklistDeleted(BlacklistInfo u) {}
    default void onFriendApplicationAccepted(FriendApplicationInfo u) {}
    default void onFriendApplicationAdded(FriendApplicationInfo u) {}
    /**
     * Core's poller has no event that raises this callback.
     */
    default void onFriendApplicationDeleted(FriendApplicationInfo u) {}
    default void onFriendApplicationRejected(FriendApplicationInfo u) {}
    default void onFriendInfoChanged(FriendInfo u) {}
    default void onFriendAdded(FriendInfo u) {}
    default void onFriendDeleted(FriendInfo u) {}
}
