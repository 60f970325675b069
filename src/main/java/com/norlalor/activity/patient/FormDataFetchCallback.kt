/*
 * Looks up saved data for one form row. If an entry with an id exists, the id is recorded on the
 * row and the form's elements are fetched with that data through FormElementsFetchCallback.
 * Otherwise, or on failure, it falls back to loadBlankForm. finish is handed down this chain so
 * the last callback runs it.
 */
package com.norlalor.activity.patient

import android.util.Log
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.model.EfFormData

/** 查已填数据：有则按实例取要素，无则新建空表 */
internal class FormDataFetchCallback(
    private val seq: Int,
    private val activity: PatientOpinionListActivity,
    private val row: PatientOpinionListActivity.EfficacyFormRow,
    private val formId: String,
    private val finish: () -> Unit,
) : ApiCallback<List<EfFormData>> {
    override fun onSuccess(data: List<EfFormData>?) {
        // A reply for a load superseded by a newer formLoadSeq is ignored, and finish is not run.
        if (seq != activity.formLoadSeq) return
        // The first entry with a non-null id wins; e.g. ids [null, "a", "b"] give "a".
        val dataId = data.orEmpty().firstOrNull { it.id != null }?.id
        if (!dataId.isNullOrBlank()) {
            row.dataId = dataId
            EFormService.fetchEFormWithData(
                moduleId = activity.moduleId,
                eformElementId = formId,
                eformDataId = dataId,
                callback = FormElementsFetchCallback(activity, row, finish),
            )
        } else {
            PatientOpinionListActivity.loadBlankForm(activity, formId, row, finish)
        }
    }

    override fun onFailure(error: String) {
        if (seq != activity.formLoadSeq) return
        Log.e("PatientEfficacy", "fetch opinion form data failed: $error")
        PatientOpinionListActivity.loadBlankForm(activity, formId, row, finish)
    }
}
