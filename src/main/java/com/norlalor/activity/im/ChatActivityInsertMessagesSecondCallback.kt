/*
 * Serves as the OnBase<String> receiver for the second local insert; neither outcome changes any
 * state.
 */
package com.norlalor.activity.im

import io.openim.android.sdk.listener.OnBase

/**
 * 插入本地消息回调（第二次），结果被忽略
 */
class ChatActivityInsertMessagesSecondCallback : OnBase<String> {

    override fun onError(code: Int, error: String?) {
    }

    override fun onSuccess(data: String?) {
    }
}
