/*
 * On a successful logout it clears all three shared OpenIMManager flags, broadcasts the change and
 * then notifies the optional caller. A failed logout leaves the flags as they were.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase

internal class LogoutCallback(
    private val callback: OpenIMManager.OpenIMCallback<Unit>?
) : OnBase<String> {
    override fun onSuccess(data: String?) {
        OpenIMManager.loggedIn = false
        OpenIMManager.connected = false
        OpenIMManager.synced = false
        OpenIMManager.notifyLoginStateChanged()
        callback?.onSuccess(Unit)
    }

    override fun onError(code: Int, error: String?) {
        callback?.onError(code, error ?: "unknown")
    }
}
