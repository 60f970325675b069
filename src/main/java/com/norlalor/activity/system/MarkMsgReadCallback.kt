/*
 * Callback for a mark-as-read API call that only writes a debug log of success or failure, tagged
 * with its message id.
 */
package com.norlalor.activity.system

import com.norlalor.api.ApiCallback
import timber.log.Timber

/**
 * 标记消息已读的回调，仅打日志。
 */
class MarkMsgReadCallback(private val msgId: String) : ApiCallback<Any> {
    override fun onSuccess(data: Any?) {
        Timber.d("markMessageAsRead success $msgId")
    }

    override fun onFailure(error: String) {
        Timber.d("markMessageAsRead failed $msgId")
    }
}
