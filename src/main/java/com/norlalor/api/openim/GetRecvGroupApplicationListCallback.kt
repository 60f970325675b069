/*
 * Forwards the group applications from the SDK as a non-null List<GroupApplicationInfo>, so
 * callers need no null check.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupApplicationInfo

internal class GetRecvGroupApplicationListCallback(
    private val callback: OpenIMManager.OpenIMCallback<List<GroupApplicationInfo>>
) : OnBase<List<GroupApplicationInfo>> {

    override fun onSuccess(data: List<GroupApplicationInfo>?) {
        // Null data reaches the callback as an empty list.
        callback.onSuccess(data ?: emptyList())
    }

    override fun onError(code: Int, error: String?) {
        // Missing SDK error text is reported as "unknown".
        callback.onError(code, error ?: "unknown")
    }
}
