/*
 * Rebuilds the form tabs for one plan from its mounted-form list. A response is ignored when
 * formLoadSeq has moved past seq. It is also ignored on the UI thread when the current plan's uuid
 * differs from the requested one. On success, selection is reset, one row is made per entry with a
 * non-blank formId, and the tabs are submitted with no selection. The tab strip is hidden when
 * there are no rows. On failure, the rows are cleared and the tabs are hidden.
 */
package com.norlalor.activity.patient

import com.norlalor.adapter.patient.EfficacyFormTabItem
import com.norlalor.api.ApiCallback
import com.norlalor.setupGuide.model.MountedFormRow
import com.garrivel.aiyiyun.R
import timber.log.Timber

internal class FormsForPlanCallback(
    private val seq: Int,
    private val activity: PatientOpinionListActivity,
    private val uuid: String,
    private val reopenFormId: String?
) : ApiCallback<List<MountedFormRow>> {

    override fun onSuccess(data: List<MountedFormRow>?) {
        if (seq != activity.formLoadSeq) return
        activity.runOnUiThread {
            val plan = activity.currentPlan
            // The uuid is checked again inside the posted block because the current plan is read
            // only when that block runs on the UI thread.
            if (plan?.uuid != uuid) return@runOnUiThread
            activity.formRows.clear()
            activity.selectedFormIndex = -1
            activity.showingForm = false
            // Entries with a null or blank formId are dropped, so for ids [A, "", null] only A
            // becomes a tab. A blank display name falls back to the empty-form string.
            val rows = (data ?: emptyList()).filter { !it.formId.isNullOrBlank() }
            rows.forEach {
                activity.formRows.add(PatientOpinionListActivity.EfficacyFormRow(
                    it.formId ?: "", it.displayName.ifBlank { activity.getString(R.string.efficacy_form_empty) }
                ))
            }
            activity.formTabAdapter.submitList(activity.formRows.map { r ->
                EfficacyFormTabItem(r.formId, r.formName)
            }, -1)
            activity.binding.rvFormTabs.visibility =
                if (activity.formRows.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            // 按表单 ID 恢复选中
            if (!reopenFormId.isNullOrBlank()) {
                val reopenIdx = activity.formRows.indexOfFirst { r -> r.formId == reopenFormId }
                if (reopenIdx >= 0) {
                    activity.updateNavigationButtons()
                    activity.selectForm(reopenIdx)
                } else {
                    // 未找到对应表单：渲染总评
                    activity.overallElements = activity.buildOverallElements()
                    activity.renderOverall()
                    activity.updateNavigationButtons()
                }
            }
        }
    }

    override fun onFailure(error: String) {
        if (seq != activity.formLoadSeq) return
        Timber.e("fetch window forms failed: $error")
        activity.runOnUiThread {
            val plan = activity.currentPlan
            if (plan?.uuid != uuid) return@runOnUiThread
            activity.formRows.clear()
            activity.formTabAdapter.submitList(emptyList(), -1)
            activity.binding.rvFormTabs.visibility = android.view.View.GONE
        }
    }
}
