/*
 * Stores the elements of a blank form on the row through the activity, using an empty list for a
 * null result or a failure, and calls finish either way.
 */
package com.norlalor.activity.patient

import com.norlalor.api.ApiCallback
import com.norlalor.model.EfUiElementWithData
import timber.log.Timber

// 空白表单的元素回调：失败时以空元素收尾
internal class LoadBlankFormCallback(
    private val activity: PatientOpinionListActivity,
    private val row: PatientOpinionListActivity.EfficacyFormRow,
    private val finish: () -> Unit
) : ApiCallback<List<EfUiElementWithData>> {
    override fun onSuccess(data: List<EfUiElementWithData>?) {
        activity.setFormElements(row, data ?: emptyList())
        finish()
    }

    override fun onFailure(error: String) {
        Timber.e("new form failed: $error")
        activity.setFormElements(row, emptyList())
        finish()
    }
}
