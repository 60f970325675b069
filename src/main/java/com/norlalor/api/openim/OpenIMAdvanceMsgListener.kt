/*
 * Relays every SDK message event, unchanged, to each listener in OpenIMManager.messageListeners.
 * The events cover new, offline and online-only messages, read receipts, revocations, deletions
 * and extension changes. No state is kept or changed here, and nullable arguments are passed
 * through as received, so registered listeners must handle null themselves. Listeners run in the
 * collection's iteration order, and an exception thrown by one stops delivery of that event to the
 * rest.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.models.C2CReadReceiptInfo
import io.openim.android.sdk.models.GroupMessageReceipt
import io.openim.android.sdk.models.KeyValue
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.RevokedInfo

/**
 * 消息监听器：接收新消息、消息撤回、扩展字段变更、已读回执等事件。
 *
 * 所有事件均分发给 [OpenIMManager.messageListeners] 中的监听器。
 */
internal class OpenIMAdvanceMsgListener : OnAdvanceMsgListener {

    /**
     * Nothing is filtered or deduplicated here, so a message reported twice by the SDK reaches
     * each listener twice.
     */
    override fun onRecvNewMessage(msg: Message?) {
        // 收到新消息
        OpenIMManager.messageListeners.forEach { it.onRecvNewMessage(msg) }
    }

    override fun onRecvC2CReadReceipt(msgList: MutableList<C2CReadReceiptInfo>?) {
        // 收到单聊已读回执
        OpenIMManager.messageListeners.forEach { it.onRecvC2CReadReceipt(msgList) }
    }

    override fun onRecvGroupMessageReadReceipt(groupMessageReceipt: GroupMessageReceipt?) {
        // 收到群聊已读回执
        OpenIMManager.messageListeners.forEach { it.onRecvGroupMessageReadReceipt(groupMessageReceipt) }
    }

    override fun onRecvMessageRevokedV2(revokedInfo: RevokedInfo?) {
        // 收到消息撤回通知
        OpenIMManager.messageListeners.forEach { it.onRecvMessageRevokedV2(revokedInfo) }
    }

    override fun onRecvMessageExtensionsChanged(
        msgID: String?,
        extensions: MutableList<KeyValue>?
    ) {
        // 消息扩展字段被修改
        OpenIMManager.messageListeners.forEach { it.onRecvMessageExtensionsChanged(msgID, extensions) }
    }

    override fun onRecvMessageExtensionsDeleted(
        msgID: String?,
        extensionKeys: MutableList<String>?
    ) {
        // 消息扩展字段被删除
        OpenIMManager.messageListeners.forEach { it.onRecvMessageExtensionsDeleted(msgID, extensionKeys) }
    }

    override fun onRecvMessageExtensionsAdded(
        msgID: String?,
        extensions: MutableList<KeyValue>?
    ) {
        // 消息新增扩展字段
        OpenIMManager.messageListeners.forEach { it.onRecvMessageExtensionsAdded(msgID, extensions) }
    }

    override fun onMsgDeleted(msg: Message?) {
        // 收到消息删除通知
        OpenIMManager.messageListeners.forEach { it.onMsgDeleted(msg) }
    }

    /**
     * The offline batch is forwarded as one list rather than as separate onRecvNewMessage calls,
     * so listeners that only handle new messages will not see these.
     */
    override fun onRecvOfflineNewMessage(messages: MutableList<Message>?) {
        // 收到离线新消息
        OpenIMManager.messageListeners.forEach { it.onRecvOfflineNewMessage(messages) }
    }

    /**
     * The online-only payload is a raw string, not a Message, and is forwarded without parsing.
     */
    override fun onRecvOnlineOnlyMessage(message: String?) {
        // 收到仅在线消息
        OpenIMManager.messageListeners.forEach { it.onRecvOnlineOnlyMessage(message) }
    }
}
