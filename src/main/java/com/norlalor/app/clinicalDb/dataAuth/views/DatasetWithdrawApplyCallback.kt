/*
 * Passes the result of a withdraw request to the popup. Success and failure handlers both run on
 * the main thread inside the popup's popupScope. An error string is logged first and then handed
 * to the failure handler.
 */
package com.norlalor.app.clinicalDb.dataAuth.views

import com.norlalor.api.ApiCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * 撤回申请回调
 */
class DatasetWithdrawApplyCallback(private val popup: DataApplyDetailPopup) : ApiCallback<String> {
    override fun onSuccess(data: String?) {
        popup.popupScope.launch(Dispatchers.Main) {
            datasetWithdrawApplySuccess(popup)
        }
    }

    override fun onFailure(error: String) {
        Timber.e(error)
        popup.popupScope.launch(Dispatchers.Main) {
            datasetWithdrawApplyFailure(popup, error)
        }
    }
}
