/*
 * Chains a second step onto a successful first one: it loads the stored user and starts
 * OpenIMManager.imLogin with the same optional callback.
 */
package com.norlalor.api.openim

import android.app.Application

import com.norlalor.api.user.PrefsManager

internal class ForceReconnectAndSyncCallback(
    private val app: Application,
    private val callback: OpenIMManager.OpenIMCallback<Unit>?
) : OpenIMManager.OpenIMCallback<Unit> {

    override fun onSuccess(data: Unit) {
        val user = PrefsManager.getInstance(app).user
        // With no saved user, code -1 is reported and no login is started.
        if (user == null) {
            callback?.onError(-1, "user not logged in")
            return
        }
        OpenIMManager.imLogin(app, user, callback)
    }

    override fun onError(code: Int, error: String) {
        // When callback is null, errors are dropped.
        callback?.onError(code, error)
    }
}
