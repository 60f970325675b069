/*
 * Rebuilds the chat list around a target message. The caller supplies the older messages and the
 * anchor, and on success the SDK's result supplies the newer ones. The merged list is
 * deduplicated, sorted by createTime, mapped to ChatMessageItem and given time headers by
 * ChatActivity. The adapter is then replaced on the UI thread and the list scrolls to
 * markedMessageID.
 */
package com.norlalor.activity.im

import android.widget.Toast
import com.norlalor.api.openim.OpenIMMessageHelper
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.AdvancedMessage
import io.openim.android.sdk.models.Message

/**
 * 加载目标消息上下文回调：合并较早消息、目标消息与较新消息，去重排序后刷新列表并滚动到目标消息
 */
class ChatActivityLoadAroundCallback(
    private val olderMessages: List<Message>,
    private val anchorMessage: Message,
    private val chatActivity: ChatActivity,
    private val markedMessageID: String
) : OnBase<AdvancedMessage> {

    override fun onSuccess(advancedMessage: AdvancedMessage?) {
        // 目标消息之前的消息
        val olderMessagesList = olderMessages
        
        // 目标消息之后的消息
        val newerMessagesList = if (advancedMessage?.messageList != null) {
            // If the result or its list is null, no newer messages are added, but the older
            // messages and the anchor still show.
            advancedMessage.messageList
        } else {
            emptyList()
        }
        
        // 合并消息：较早的消息、目标消息本身、较新的消息
        val combinedMessages = ArrayList<Message>()
        combinedMessages.addAll(olderMessagesList)
        combinedMessages.add(anchorMessage)
        combinedMessages.addAll(newerMessagesList)
        
        // 去重：使用 clientMsgID 或 createTime 作为唯一标识
        val visited = LinkedHashSet<String>()
        val deduplicatedMessages = ArrayList<Message>()
        for (msg in combinedMessages) {
            // When clientMsgID is null, the key falls back to createTime. The first copy seen is
            // kept, so a later duplicate of the anchor is dropped.
            val key = msg.clientMsgID ?: msg.createTime.toString()
            if (visited.add(key)) {
                deduplicatedMessages.add(msg)
            }
        }
        
        // 按时间排序
        deduplicatedMessages.sortWith(ChatActivityLoadAroundComparator<Message>())
        
        // 转换为 ChatMessageItem 并插入时间header，然后移到主线程更新UI
        val updatedList = deduplicatedMessages.map {
            OpenIMMessageHelper.mapMessage(it)
        }
        
        val withTimeHeaders = chatActivity.insertTimeHeaders(updatedList)
        
        chatActivity.runOnUiThread {
            chatActivity.hideLoadingPop()
            chatActivity.adapter.setList(withTimeHeaders.toMutableList())
            // 滚动到标记的消息
            chatActivity.scrollToMessage(markedMessageID)
        }
        
        // 将消息插入到本地存储
        chatActivity.insertMessagesToLocalStorage(deduplicatedMessages)
    }

    override fun onError(code: Int, error: String?) {
        chatActivity.runOnUiThread {
            chatActivity.hideLoadingPop()
            Toast.makeText(chatActivity, "加载上下文失败：$error", Toast.LENGTH_SHORT).show()
        }
    }
}
