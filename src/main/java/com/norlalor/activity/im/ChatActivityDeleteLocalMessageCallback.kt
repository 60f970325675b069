/*
 * Serves as the OnBase<String> receiver for a local message deletion; no outcome changes any
 * state.
 */
package com.norlalor.activity.im

import io.openim.android.sdk.listener.OnBase

/**
 * 删除本地消息回调，结果被忽略
 */
class ChatActivityDeleteLocalMessageCallback : OnBase<String> {

    override fun onError(code: Int, error: String?) {
    }

    override fun onSuccess(data: String?) {
    }
}
