/*
 * Reduces a friend application list to a count for an Int callback; errors pass through unchanged.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.models.FriendApplicationInfo

internal class GetUnhandledFriendApplicationCountCallback(
    private val callback: OpenIMManager.OpenIMCallback<Int>
) : OpenIMManager.OpenIMCallback<List<FriendApplicationInfo>> {

    override fun onSuccess(data: List<FriendApplicationInfo>) {
        // Only entries with handleResult 0 count, e.g. results 0, 1, 0 give 2; an empty list gives
        // 0.
        val count = data.count { it.handleResult == 0 }
        callback.onSuccess(count)
    }

    override fun onError(code: Int, error: String) {
        callback.onError(code, error)
    }
}
