/*
 * Adapts the SDK result for adding a friend to a Unit callback, logging each outcome under the
 * "openIM" tag.
 */
package com.norlalor.api.openim

import android.util.Log

import io.openim.android.sdk.listener.OnBase

internal class AddFriendCallback(
    private val userID: String,
    private val callback: OpenIMManager.OpenIMCallback<Unit>
) : OnBase<String> {

    override fun onSuccess(data: String?) {
        // The target userID is kept only so both log lines can name it.
        Log.d("openIM", "addFriend onSuccess: userID=$userID, data=$data")
        callback.onSuccess(Unit)
    }

    override fun onError(code: Int, error: String?) {
        Log.e("openIM", "addFriend onError: userID=$userID, code=$code, error=$error")
        // The error is logged with its raw, possibly null, text, then forwarded with "unknown" in
        // place of null.
        callback.onError(code, error ?: "unknown")
    }
}
