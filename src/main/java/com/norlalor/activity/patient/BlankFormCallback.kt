/*
 * Receives the elements of a new, empty form for one row and hands them to the activity, then runs
 * finish.
 */
package com.norlalor.activity.patient

import android.util.Log
import com.norlalor.api.ApiCallback
import com.norlalor.model.EfUiElementWithData

/** 新建空表：填充要素 */
internal class BlankFormCallback(
    private val activity: PatientOpinionListActivity,
    private val row: PatientOpinionListActivity.EfficacyFormRow,
    private val finish: () -> Unit,
) : ApiCallback<List<EfUiElementWithData>> {
    override fun onSuccess(data: List<EfUiElementWithData>?) {
        activity.setFormElements(row, data.orEmpty())
        finish()
    }

    override fun onFailure(error: String) {
        Log.e("PatientEfficacy", "new form failed: $error")
        // On failure the row gets an empty element list, so finish still runs.
        activity.setFormElements(row, emptyList())
        finish()
    }
}
