/*
 * Adapts the SDK result for accepting a friend application to a Unit callback, ignoring the
 * returned string.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase

internal class AcceptFriendApplicationCallback(
    private val callback: OpenIMManager.OpenIMCallback<Unit>
) : OnBase<String> {

    override fun onSuccess(data: String?) {
        callback.onSuccess(Unit)
    }

    override fun onError(code: Int, error: String?) {
        // OpenIMCallback takes a non-null message, so null becomes "unknown".
        callback.onError(code, error ?: "unknown")
    }
}
