/*
 * Passes the result of a cancel request to the popup. Each outcome is launched on the main thread
 * in the popup's popupScope. Errors are logged before their message is passed to the failure
 * handler.
 */
package com.norlalor.app.clinicalDb.dataAuth.views

import com.norlalor.api.ApiCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class DatasetApplyCancelCallback(private val popup: DataApplyDetailPopup) : ApiCallback<String> {
    override fun onSuccess(data: String?) {
        popup.popupScope.launch(Dispatchers.Main) {
            datasetApplyCancelSuccess(popup)
        }
    }

    override fun onFailure(error: String) {
        Timber.e(error)
        popup.popupScope.launch(Dispatchers.Main) {
            datasetApplyCancelFailure(popup, error)
        }
    }
}
