/*
 * Forwards the user ID list from the SDK as a non-null List<String>, using an empty list for null.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase

internal class GetUsersInGroupCallback(
    private val callback: OpenIMManager.OpenIMCallback<List<String>>
) : OnBase<List<String>> {

    override fun onSuccess(data: List<String>?) {
        callback.onSuccess(data ?: emptyList())
    }

    override fun onError(code: Int, error: String?) {
        // Null message becomes "unknown".
        callback.onError(code, error ?: "unknown")
    }
}
