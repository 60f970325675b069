/*
 * Adapts the SDK's boolean result to an OpenIMCallback<Boolean>. A null result is reported as
 * false, and a null error text as "unknown".
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase

internal class IsJoinGroupCallback(
    private val callback: OpenIMManager.OpenIMCallback<Boolean>
) : OnBase<Boolean> {
    override fun onSuccess(data: Boolean?) { callback.onSuccess(data ?: false) }
    override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "unknown") }
}
