/*
 * Adapts the SDK's OnBase<String> result to an OpenIMCallback<Unit>. It drops the returned string
 * and maps a null error text to "unknown".
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase

internal class KickGroupMemberCallback(
    private val callback: OpenIMManager.OpenIMCallback<Unit>
) : OnBase<String> {
    override fun onSuccess(data: String?) { callback.onSuccess(Unit) }
    override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "unknown") }
}
