/*
 * Handles the list of forms mounted on a plan. It rebuilds formRows and the form tab strip, then,
 * when reopenFormId is given, selects that form again or falls back to the overall panel. Replies
 * are ignored if formLoadSeq has moved on or if the current plan's uuid no longer matches the
 * requested one. Failure clears the rows and hides the tabs.
 */
package com.norlalor.activity.patient

import android.util.Log
import android.view.View
import com.norlalor.adapter.patient.EfficacyFormTabItem
import com.norlalor.api.ApiCallback
import com.norlalor.setupGuide.model.MountedFormRow
import com.garrivel.aiyiyun.R

/** 拉取计划关联的表单列表；reopenFormId 非空时重开该表单 */
internal class WindowFormsCallback(
    private val seq: Int,
    private val activity: PatientOpinionListActivity,
    private val uuid: String?,
    private val reopenFormId: String?,
) : ApiCallback<List<MountedFormRow>> {
    override fun onSuccess(data: List<MountedFormRow>?) {
        if (seq != activity.formLoadSeq) return
        activity.runOnUiThread {
            // The user may have switched plans while the request was in flight; without this
            // check, the current plan's rows would be overwritten.
            if (activity.currentPlan?.uuid != uuid) return@runOnUiThread
            activity.formRows.clear()
            // Selection is reset to none, because an old index would point into the cleared list.
            activity.selectedFormIndex = -1
            activity.showingForm = false
            // Rows without a formId are dropped, so tab positions match formRows indices; e.g.
            // three rows whose second has a blank formId give two tabs, at indices 0 and 1.
            val normalized = data.orEmpty().filter { !it.formId.isNullOrBlank() }
            normalized.forEach { row ->
                activity.formRows.add(
                    PatientOpinionListActivity.EfficacyFormRow(
                        row.formId.orEmpty(),
                        row.displayName.ifBlank { activity.getString(R.string.efficacy_form_empty) },
                    )
                )
            }
            val tabItems = activity.formRows.map { EfficacyFormTabItem(it.formId, it.formName) }
            // The -1 passed here is the same value selectedFormIndex was just set to.
            activity.formTabAdapter.submitList(tabItems, -1)
            activity.binding.rvFormTabs.visibility = if (tabItems.isEmpty()) View.GONE else View.VISIBLE

            // 重开之前选中的表单
            if (!reopenFormId.isNullOrBlank()) {
                // Lookup is by formId rather than by the old index, since the list can change
                // between loads; no match gives -1.
                val reopenIdx = activity.formRows.indexOfFirst { it.formId == reopenFormId }
                if (reopenIdx >= 0) {
                    activity.updateNavigationButtons()
                    activity.selectForm(reopenIdx)
                } else {
                    // 旧 formId 不在新列表：回总体面板
                    activity.overallElements = activity.buildOverallElements()
                    activity.renderOverall()
                    activity.updateNavigationButtons()
                }
            }
        }
    }

    override fun onFailure(error: String) {
        if (seq != activity.formLoadSeq) return
        Log.e("PatientEfficacy", "fetch window forms failed: $error")
        activity.runOnUiThread {
            if (activity.currentPlan?.uuid != uuid) return@runOnUiThread
            activity.formRows.clear()
            activity.formTabAdapter.submitList(emptyList(), -1)
            activity.binding.rvFormTabs.visibility = View.GONE
        }
    }
}
