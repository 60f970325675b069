/*
 * Stores the retrieved search conditions on the popup, then refreshes the UI on the main
 * dispatcher. A failure is only logged and never shown to the user.
 */
package com.norlalor.views

import com.norlalor.api.ApiCallback
import com.norlalor.model.DataNodeRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** 资源检索条件回调，结果为空时使用空列表 */
internal class ApplyMultiStepPopupSearchConditionsCallback(
    private val popup: ApplyMultiStepPopup
) : ApiCallback<List<DataNodeRecord>> {
    override fun onSuccess(data: List<DataNodeRecord>?) {
        // The list is set before the launch, so the main-thread handler reads the new value. A
        // null result becomes an empty list.
        popup.conditionList = data ?: emptyList()
        popup.popupScope.launch(Dispatchers.Main) {
            showSearchConditionsSuccess(popup)
        }
    }
    override fun onFailure(error: String) {
        Timber.e(error)
    }
}
