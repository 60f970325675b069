/*
 * Adapts the SDK's OnBase<String> result to an OpenIMCallback<Unit>. It discards the returned
 * string and replaces a null error text with "unknown".
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase

internal class InviteUserToGroupCallback(
    private val callback: OpenIMManager.OpenIMCallback<Unit>
) : OnBase<String> {
    override fun onSuccess(data: String?) { callback.onSuccess(Unit) }
    override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "unknown") }
}
