// Small stand-in for the OpenIM Android SDK (not served here), written from the app's calls.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.ConversationInfo;
import java.util.List;

public interface OnConversationListener {
    default void onConversationChanged(List<ConversationInfo> list) {}
    default void onNewConversation(List<ConversationInfo> list) {}
    default void onSyncServerStart(boolean reinstalled) {}
    default void onSyncServerFinish(boolean reinstalled) {}
    default void onSyncServerFailed(boolean reinstalled) {}
    default void onSyncServerProgress(long progress) {}
    /** Not in the published API: activity/im/ChatActivity.kt overrides this Int form. */
    default void onSyncServerProgress(int progress) {}
    default void onTotalUnreadMessageCountChanged(int totalUnreadCount) {}
    default void onConversationUserInputStatusChanged(String change) {}
}
