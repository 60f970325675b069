/*
 * Receives the elements of a form filled with its saved data, sets them on the row and runs
 * finish. On failure it logs and sets an empty list, so finish runs either way.
 */
package com.norlalor.activity.patient

import android.util.Log
import com.norlalor.api.ApiCallback
import com.norlalor.model.EfUiElementWithData

/** 有实例：按实例取要素填充 */
internal class FormElementsFetchCallback(
    private val activity: PatientOpinionListActivity,
    private val row: PatientOpinionListActivity.EfficacyFormRow,
    private val finish: () -> Unit,
) : ApiCallback<List<EfUiElementWithData>> {
    override fun onSuccess(data: List<EfUiElementWithData>?) {
        activity.setFormElements(row, data.orEmpty())
        finish()
    }

    override fun onFailure(error: String) {
        Log.e("PatientEfficacy", "fetch form elements failed: $error")
        activity.setFormElements(row, emptyList())
        finish()
    }
}
