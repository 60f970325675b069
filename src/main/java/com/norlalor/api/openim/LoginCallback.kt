/*
 * Turns the SDK login result into shared OpenIMManager state. On success it sets loggedIn,
 * broadcasts the change and then notifies the optional caller. On failure it only logs the error
 * and forwards it, leaving state unchanged.
 */
package com.norlalor.api.openim

import android.util.Log

import io.openim.android.sdk.listener.OnBase

/**
 * IM 登录回调
 */
internal class LoginCallback(
    private val callback: OpenIMManager.OpenIMCallback<Unit>?
) : OnBase<String> {
    override fun onSuccess(data: String?) {
        // IM 登录成功，更新状态并广播 IM 状态变更
        Log.d("OpenIMManager", "login onSuccess — loggedIn transitioning to true")
        // loggedIn is set before notifyLoginStateChanged so that listeners reading OpenIMManager
        // during the broadcast already see the new value.
        OpenIMManager.loggedIn = true
        Log.d("OpenIMManager", "state after login onSuccess: loggedIn=${OpenIMManager.loggedIn}, connected=${OpenIMManager.connected}, synced=${OpenIMManager.synced}, isReady=${OpenIMManager.isReady()}")
        OpenIMManager.notifyLoginStateChanged()
        callback?.onSuccess(Unit)
    }
    override fun onError(code: Int, error: String?) {
        Log.e("OpenIMManager", "login onError code=$code error=$error")
        callback?.onError(code, error ?: "unknown")
    }
}
