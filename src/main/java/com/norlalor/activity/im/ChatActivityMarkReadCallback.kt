/*
 * Receives the result of marking a conversation read; both branches return without acting.
 */
package com.norlalor.activity.im

import io.openim.android.sdk.listener.OnBase

/**
 * 标记会话已读回调，结果被忽略
 */
class ChatActivityMarkReadCallback : OnBase<String> {

    override fun onError(code: Int, error: String?) {
    }

    override fun onSuccess(data: String?) {
    }
}
