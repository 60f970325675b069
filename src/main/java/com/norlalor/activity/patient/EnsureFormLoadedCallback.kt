/*
 * Decides how one form row gets its content. If the record list has an id, it fetches that
 * record's elements through EnsureFormElementsCallback. Otherwise, or if the request fails, it
 * uses the activity's blank-form loader. Both paths ignore the response once activity.formLoadSeq
 * no longer equals seq.
 */
package com.norlalor.activity.patient

import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.model.EfFormData
import timber.log.Timber

// 后台加载分片（由 Activity.ensureFormLoaded 发起）。
//   - 有记录 → 查详情作初值
//   - 无记录 → 取空白表
// 表单元素加载结束（无论成功失败）后调用 finish。
internal class EnsureFormLoadedCallback(
    private val seq: Int,
    private val activity: PatientOpinionListActivity,
    private val row: PatientOpinionListActivity.EfficacyFormRow,
    private val formId: String,
    private val finish: () -> Unit
) : ApiCallback<List<EfFormData>> {

    override fun onSuccess(data: List<EfFormData>?) {
        if (seq != activity.formLoadSeq) return
        // Takes the first non-null id, so [null, "a", "b"] gives "a", and an empty or all-null
        // list gives null, which leads to the blank form.
        val dataId = (data ?: emptyList()).firstOrNull { it.id != null }?.id
        if (!dataId.isNullOrBlank()) {
            // The record id is stored on the row before its elements are requested.
            row.dataId = dataId
            EFormService.fetchEFormWithData(
                activity.moduleId, formId, dataId,
                EnsureFormElementsCallback(activity, row, finish)
            )
        } else {
            PatientOpinionListActivity.loadBlankForm(activity, formId, row, finish)
        }
    }

    override fun onFailure(error: String) {
        if (seq != activity.formLoadSeq) return
        Timber.e("fetch opinion form data failed: $error")
        PatientOpinionListActivity.loadBlankForm(activity, formId, row, finish)
    }
}
