/*
 * Models rows of the message list: one system-notification entry with its latest message, time and
 * unread count, plus ordinary conversations with their own ID, peer or group, preview text and
 * flags. Both report itemType through MultiItemEntity, so an adapter can pick a layout by
 * TYPE_SYSTEM or TYPE_CONVERSATION.
 */
package com.norlalor.model

import com.chad.library.adapter.base.entity.MultiItemEntity

sealed class ImMessageListItem : MultiItemEntity {

    companion object {
        const val TYPE_SYSTEM = 0
        const val TYPE_CONVERSATION = 1
    }

    /**
     * 系统消息卡片（入口项）
     */
    data class SystemNotification(
        val lastMsg: String = "",        // 最后一条消息
        val lastMsgTime: Long = 0L,      // 时间
        val unreadCount: Int = 0
    ) : ImMessageListItem() {
        /**
         * A var with a private setter, so outside code can only read it.
         */
        override var itemType: Int = TYPE_SYSTEM
            private set
    }

    /**
     * 普通会话列表项（单聊 / 群聊）
     */
    data class Conversation(
        val conversationID: String,      // 会话ID
        val userID: String?,             // 单聊对象 userID
        val groupID: String?,            // 群聊 groupID
        val title: String,               // 会话名称
        val faceUrl: String?,            // 头像
        val lastMsg: String,             // 最后一条消息
        val lastMsgTime: Long,           // 时间
        val unreadCount: Int,            // 未读数
        val isPinned: Boolean,           // 是否置顶
        val draftText: String? = null,
        val groupAtType: Int = 0         // @类型
    ) : ImMessageListItem() {
        override val itemType: Int = TYPE_CONVERSATION
    }
}
