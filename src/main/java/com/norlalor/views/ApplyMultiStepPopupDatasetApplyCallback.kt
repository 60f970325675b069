/*
 * Routes the dataset application result to the popup's success or failure handler. Each handler
 * runs on the main dispatcher inside the popup's scope.
 */
package com.norlalor.views

import com.norlalor.api.ApiCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** 数据集申请提交回调，结果在主线程处理 */
internal class DatasetApplyCallback(
    private val popup: ApplyMultiStepPopup
) : ApiCallback<String> {
    override fun onSuccess(data: String?) {
        // The returned string is ignored here, and only the popup is passed on.
        popup.popupScope.launch(Dispatchers.Main) {
            showDatasetApplySuccess(popup)
        }
    }
    override fun onFailure(error: String) {
        // The error is logged on the calling thread before switching threads.
        Timber.e(error)
        popup.popupScope.launch(Dispatchers.Main) {
            showDatasetApplyFailure(popup, error)
        }
    }
}
