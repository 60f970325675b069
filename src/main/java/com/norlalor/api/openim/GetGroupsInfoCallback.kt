/*
 * Forwards group details from the SDK as a non-null List<GroupInfo>, so an empty result and a null
 * one look the same.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupInfo

internal class GetGroupsInfoCallback(
    private val callback: OpenIMManager.OpenIMCallback<List<GroupInfo>>
) : OnBase<List<GroupInfo>> {

    override fun onSuccess(data: List<GroupInfo>?) {
        // Null data reaches the callback as an empty list.
        callback.onSuccess(data ?: emptyList())
    }

    override fun onError(code: Int, error: String?) {
        callback.onError(code, error ?: "unknown")
    }
}
