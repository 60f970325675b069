/*
 * Finishes an anchored history load. The older messages and the target message are already
 * fetched, and this callback receives the newer page. On success it merges all three, removes
 * duplicates, sorts by creation time and lets the activity insert time headers. It then swaps the
 * adapter list and scrolls to the target on the UI thread. The local-storage write runs on the
 * callback's own thread. On failure it only hides the loading popup and shows the error.
 */
package com.norlalor.activity.im

import android.widget.Toast

import com.norlalor.api.openim.OpenIMMessageHelper
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.AdvancedMessage
import io.openim.android.sdk.models.Message

/**
 * 锚定加载后半段：将拉取的消息列表替换 RecyclerView 并滚动到目标位置，同时写入本地存储。
 */
internal class AroundTargetLoadCallback(
    private val olderRaw: List<Message>,
    private val targetMsg: Message,
    private val activity: ChatActivity,
    private val targetId: String,
) : OnBase<AdvancedMessage> {

    override fun onSuccess(newerData: AdvancedMessage?) {
        val newerList = newerData?.messageList.orEmpty()
        val allRaw = mutableListOf<Message>()
        allRaw.addAll(olderRaw)
        allRaw.add(targetMsg)
        allRaw.addAll(newerList)

        // 按 clientMsgID（缺失时用 createTime）去重
        val seen = HashSet<String>()
        // The first occurrence wins, and older messages were added first. Two messages with no
        // clientMsgID and the same createTime collapse into one.
        val dedup = allRaw.filter { seen.add(it.clientMsgID ?: it.createTime.toString()) }
        // sortedBy is stable, so messages with equal createTime keep their merge order.
        val sorted = dedup.sortedBy { it.createTime }
        val withTimeHeaders = activity.insertTimeHeaders(sorted.map { OpenIMMessageHelper.mapMessage(it) })

        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.adapter.setList(withTimeHeaders.toMutableList())
            activity.scrollToMessage(targetId)
        }
        // Stores the sorted raw messages, without time headers. This is not posted to the UI
        // thread.
        activity.insertMessagesToLocalStorage(sorted)
    }

    override fun onError(code: Int, error: String?) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            Toast.makeText(activity, AppStrings.get(R.string.im_load_context_failed_fmt, error), Toast.LENGTH_SHORT).show()
        }
    }
}
