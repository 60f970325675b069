/*
 * Logs and forwards one page of the friend list from the SDK, so the callback always gets a
 * non-null list and message.
 */
package com.norlalor.api.openim

import android.util.Log

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.UserInfo

internal class GetFriendListPageCallback(
    private val callback: OpenIMManager.OpenIMCallback<List<UserInfo>>
) : OnBase<List<UserInfo>> {

    override fun onSuccess(data: List<UserInfo>?) {
        val count = data?.size ?: 0
        // IDs are comma-joined for the log, e.g. users "a" and "b" log "userIDs=[a,b]"; null data
        // logs count=0 and "[]".
        val userIDs = data?.joinToString(",") { it.userID } ?: ""
        Log.d("openIM", "getFriendListPage onSuccess: count=$count, userIDs=[$userIDs]")
        // Null data is forwarded as an empty list, matching the logged count of 0.
        callback.onSuccess(data ?: emptyList())
    }

    override fun onError(code: Int, error: String?) {
        Log.e("openIM", "getFriendListPage onError: code=$code, error=$error")
        callback.onError(code, error ?: "unknown")
    }
}
