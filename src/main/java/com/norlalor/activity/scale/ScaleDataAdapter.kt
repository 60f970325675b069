/*
 * Binds ScaleData records to the scale record row: name, grade, reporter with relation, record
 * number and time, with placeholder text when fields are missing. The companion function
 * relationLabel turns relation codes into display labels.
 */
package com.norlalor.activity.scale

import com.norlalor.model.ScaleData
import com.norlalor.utils.AppStrings
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class ScaleDataAdapter : BaseQuickAdapter<ScaleData, BaseViewHolder>(
    R.layout.item_scale_record
) {
    override fun convert(holder: BaseViewHolder, item: ScaleData) {
        holder.setText(R.id.tv_scale_name, item.scaleName ?: "-")
        holder.setText(R.id.tv_grade, item.resultGrade?.takeIf { it.isNotBlank() } ?: "--")
        val relationLabel = relationLabel(item.relationType)
        // When a reporter exists, the relation label follows it after " · ". For example, a
        // reporter with type "doctor" shows the name and then the doctor label; without a
        // reporter, only the label shows.
        holder.setText(
            R.id.tv_reporter,
            if (item.reporter.isNullOrBlank()) relationLabel else "${item.reporter} · $relationLabel"
        )

        val recordCode = item.patientIndex
        holder.setText(
            R.id.tv_patient_index,
            if (recordCode.isNullOrBlank()) AppStrings.get(R.string.i18n_medical_record_no_2) else AppStrings.get(R.string.i18n_medical_record_no, recordCode)
        )

        holder.setText(R.id.tv_record_time, item.recordedTime ?: "")
    }

    companion object {
        /**
         * Five known codes map to localized strings. Any other non-blank code is shown raw, and
         * null or blank gives "--".
         */
        fun relationLabel(type: String?): String {
            return when (type) {
                "self" -> AppStrings.get(R.string.i18n_self)
                "doctor" -> AppStrings.get(R.string.i18n_doctor)
                "nurse" -> AppStrings.get(R.string.item_team_member_list_nurse)
                "caregiver" -> AppStrings.get(R.string.i18n_caregiver)
                "dietitian" -> AppStrings.get(R.string.i18n_dietitian)
                else -> type?.takeIf { it.isNotBlank() } ?: "--"
            }
        }
    }
}
