/*
 * Forwards the friend applications from the SDK as a non-null List<FriendApplicationInfo>, so
 * callers need no null check.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.FriendApplicationInfo

internal class GetRecvFriendApplicationListCallback(
    private val callback: OpenIMManager.OpenIMCallback<List<FriendApplicationInfo>>
) : OnBase<List<FriendApplicationInfo>> {

    override fun onSuccess(data: List<FriendApplicationInfo>?) {
        // Null data reaches the callback as an empty list.
        callback.onSuccess(data ?: emptyList())
    }

    override fun onError(code: Int, error: String?) {
        // Missing SDK error text is reported as "unknown".
        callback.onError(code, error ?: "unknown")
    }
}
