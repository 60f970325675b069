/*
 * Forwards a group member list from the SDK as a non-null List<GroupMembersInfo>.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupMembersInfo

internal class GetGroupMemberListCallback(
    private val callback: OpenIMManager.OpenIMCallback<List<GroupMembersInfo>>
) : OnBase<List<GroupMembersInfo>> {

    override fun onSuccess(data: List<GroupMembersInfo>?) {
        // Null from the SDK reaches the callback as an empty list.
        callback.onSuccess(data ?: emptyList())
    }

    override fun onError(code: Int, error: String?) {
        // Null message becomes "unknown".
        callback.onError(code, error ?: "unknown")
    }
}
