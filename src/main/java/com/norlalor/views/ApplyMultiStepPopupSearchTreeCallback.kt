/*
 * Forwards the directory-tree load result to the popup's handlers. Each handler runs on the main
 * dispatcher within the popup's scope.
 */
package com.norlalor.views

import com.norlalor.api.ApiCallback
import com.norlalor.model.LoadTreeRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** 加载数据目录树回调，结果在主线程处理 */
internal class SearchTreeCallback(
    private val popup: ApplyMultiStepPopup
) : ApiCallback<LoadTreeRecord> {
    override fun onSuccess(data: LoadTreeRecord?) {
        popup.popupScope.launch(Dispatchers.Main) {
            // The record may be null and is passed on unchanged.
            showSearchTreeSuccess(data, popup)
        }
    }
    override fun onFailure(error: String) {
        // The error is logged before the failure handler is scheduled, so the log entry is written
        // even if the launched coroutine never runs.
        Timber.e(error)
        popup.popupScope.launch(Dispatchers.Main) {
            showSearchTreeFailure(popup, error)
        }
    }
}
