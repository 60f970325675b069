/*
 * Binds PatientToFollow items to the patient follow list row, showing "--" for a missing name and
 * empty text for the other missing fields.
 */
package com.norlalor.activity.scale

import com.norlalor.model.PatientToFollow
import com.norlalor.utils.AppStrings
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 患者随访列表适配器
 */
class PatientFollowAdapter : BaseQuickAdapter<PatientToFollow, BaseViewHolder>(
    R.layout.item_patient_follow
) {
    override fun convert(holder: BaseViewHolder, item: PatientToFollow) {
        holder.setText(R.id.tv_patient_name, item.patientsName?.takeIf { it.isNotBlank() } ?: "--")
        holder.setText(R.id.tv_follow_status, item.followStatus?.takeIf { it.isNotBlank() } ?: "")
        holder.setText(R.id.tv_module_title, item.moduleTitle?.takeIf { it.isNotBlank() } ?: "")
        holder.setText(R.id.tv_window_title, item.windowTitle?.takeIf { it.isNotBlank() } ?: "")

        val archiveNo = item.patientsIndex
        // A null or blank archive number selects the no-number record string instead of formatting
        // the number into it.
        holder.setText(
            R.id.tv_patient_index,
            if (archiveNo.isNullOrBlank()) AppStrings.get(R.string.i18n_medical_record_no_2) else AppStrings.get(R.string.i18n_medical_record_no, archiveNo)
        )

        // Only null is replaced here; a blank date is shown as given.
        holder.setText(R.id.tv_follow_date, item.windowFollowDate ?: "")
    }
}
