/*
 * Stores the fetched elements of a form that already has a saved record on the row through the
 * activity, using an empty list for a null result or a failed request, and calls finish in both
 * cases.
 */
package com.norlalor.activity.patient

import com.norlalor.api.ApiCallback
import com.norlalor.model.EfUiElementWithData
import timber.log.Timber

// 已有记录的表单元素回调：失败时以空元素收尾
internal class EnsureFormElementsCallback(
    private val activity: PatientOpinionListActivity,
    private val row: PatientOpinionListActivity.EfficacyFormRow,
    private val finish: () -> Unit
) : ApiCallback<List<EfUiElementWithData>> {
    override fun onSuccess(elements: List<EfUiElementWithData>?) {
        activity.setFormElements(row, elements ?: emptyList())
        finish()
    }

    override fun onFailure(error: String) {
        Timber.e("fetch form elements failed: $error")
        activity.setFormElements(row, emptyList())
        finish()
    }
}
