/*
 * Forwards the SDK's blacklist as List<UserInfo>, so receivers never see null.
 */
package com.norlalor.api.openim

import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.UserInfo

internal class GetBlacklistCallback(
    private val callback: OpenIMManager.OpenIMCallback<List<UserInfo>>
) : OnBase<List<UserInfo>> {

    override fun onSuccess(data: List<UserInfo>?) {
        // A null list from the SDK is delivered as an empty list.
        callback.onSuccess(data ?: emptyList())
    }

    override fun onError(code: Int, error: String?) {
        // Null message becomes "unknown".
        callback.onError(code, error ?: "unknown")
    }
}
