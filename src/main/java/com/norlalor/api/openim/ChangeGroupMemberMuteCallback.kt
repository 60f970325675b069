/*
 * Reports the SDK result for changing a group member's mute state as a Unit success, ignoring the
 * returned string.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase

internal class ChangeGroupMemberMuteCallback(
    private val callback: OpenIMManager.OpenIMCallback<Unit>
) : OnBase<String> {

    override fun onSuccess(data: String?) {
        callback.onSuccess(Unit)
    }

    override fun onError(code: Int, error: String?) {
        // Null message becomes "unknown"; code forwarded as given.
        callback.onError(code, error ?: "unknown")
    }
}
