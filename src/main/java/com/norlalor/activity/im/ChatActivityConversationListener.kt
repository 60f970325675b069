/*
 * Meets the OnConversationListener contract for the chat screen, so it can be registered while
 * sync progress, conversation changes, typing status and unread totals cause no reaction.
 */
package com.norlalor.activity.im

import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo

/**
 * 聊天页的 OpenIM 会话监听，所有回调均为空实现
 */
class ChatActivityConversationListener : OnConversationListener {

    override fun onSyncServerFinish(reSync: Boolean) {
    }

    override fun onSyncServerFailed(reSync: Boolean) {
    }

    override fun onSyncServerStart(reSync: Boolean) {
    }

    override fun onNewConversation(list: MutableList<ConversationInfo>?) {
    }

    override fun onConversationChanged(list: MutableList<ConversationInfo>?) {
    }

    override fun onConversationUserInputStatusChanged(userID: String?) {
    }

    override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {
    }
}
