/*
 * Forwards the file-upload result to the popup's handlers. Each handler runs on the main
 * dispatcher within the popup's scope.
 */
package com.norlalor.views

import com.norlalor.api.ApiCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** 上传文件回调，结果在主线程处理 */
internal class ApplyMultiStepPopupUploadFileCallback(
    private val popup: ApplyMultiStepPopup
) : ApiCallback<String> {
    override fun onSuccess(data: String?) {
        popup.popupScope.launch(Dispatchers.Main) {
            // The returned string, possibly null, is passed on unchanged together with the popup.
            showUploadFileSuccess(data, popup)
        }
    }
    override fun onFailure(error: String) {
        // The error is logged on the calling thread first.
        Timber.e(error)
        popup.popupScope.launch(Dispatchers.Main) {
            showUploadFileFailure(popup, error)
        }
    }
}
