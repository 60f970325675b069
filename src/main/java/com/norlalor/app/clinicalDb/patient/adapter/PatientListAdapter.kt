/*
 * Binds each DiseaseRecord into a patient list row through BaseQuickAdapter's convert callback. It
 * fills the text fields, then hides or shows the age, subtype, vital-status tag and info row
 * depending on whether their source fields are blank. Rows are recycled, so every optional view is
 * set to gone or visible on each bind.
 */
package com.norlalor.app.clinicalDb.patient.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.norlalor.model.DiseaseRecord
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class PatientListAdapter(data: MutableList<DiseaseRecord> = arrayListOf()) :
    BaseQuickAdapter<DiseaseRecord, BaseViewHolder>(R.layout.item_patient_list_black, data) {
    private var list: List<Any>? = null

    override fun convert(holder: BaseViewHolder, item: DiseaseRecord) {
        // The age text uses patientsAge and falls back to onsetAge only when patientsAge is null,
        // not when it is blank, then appends the R.string.y suffix; e.g. "45" shows as "45" plus
        // that suffix. The view is hidden below when both ages are blank.
        holder.setText(R.id.tv_patient_name, item.patientsName)
            .setText(R.id.tv_age, (item.patientsAge ?: item.onsetAge ?: "") + context.getString(R.string.y))
            .setText(R.id.tv_gender, item.patientsSex ?: "")
            .setText(R.id.tv_patient_id, item.patientsID)
            .setText(R.id.tv_dept_name, item.deptName)
            .setText(R.id.tv_subtype, item.firstDiagnosisLevel ?: "")

        // A completion of "80" shows as "80%", and a null completion shows as empty text.
        holder.setText(R.id.tv_complete, item.completion?.let { "$it%" } ?: "")

        // 年龄字段：为空时隐藏
        holder.setGone(
            R.id.tv_age,
            item.patientsAge.isNullOrBlank() && item.onsetAge.isNullOrBlank()
        )

        // 病理分型字段：为空时隐藏
        holder.setGone(R.id.tv_subtype, item.firstDiagnosisLevel.isNullOrBlank())

        // 患者状态：Dead / LFU 显示状态标签，其余隐藏
        val statusTag = when (item.vitalStatus) {
            "Dead" -> Triple(
                context.getString(R.string.vital_status_dead),
                R.drawable.bg_status_dead,
                R.color.ds_status_dead_text
            )
            "LFU" -> Triple(
                context.getString(R.string.vital_status_lfu),
                R.drawable.bg_status_lfu,
                R.color.ds_status_lfu_text
            )
            else -> null
        }
        // The tag's background and text color are set on the TextView directly. It is made visible
        // here because a recycled row may have been hidden for a previous patient.
        if (statusTag != null) {
            val (text, bgRes, textColorRes) = statusTag
            holder.setText(R.id.iv_status, text)
            holder.itemView.findViewById<TextView>(R.id.iv_status).apply {
                setBackgroundResource(bgRes)
                setTextColor(ContextCompat.getColor(context, textColorRes))
            }
            holder.setGone(R.id.iv_status, false)
        } else {
            holder.setGone(R.id.iv_status, true)
        }

        // 患者信息行：完成度、性别、编号均为空时整行隐藏
        holder.setGone(
            R.id.cl_patient_info_row,
            item.completion.isNullOrBlank() &&
                item.patientsSex.isNullOrBlank() &&
                item.patientsID.isNullOrBlank()
        )
    }

    /**
     * Copies the layout's current constraints and attaches the target's start edge to the anchor's
     * end edge with the given margin. It then applies the result back to the layout, so all other
     * constraints stay as they were.
     */
    private fun setConstraintStartToEnd(parentLayout: ConstraintLayout, targetViewId: Int, anchorViewId: Int, marginLeft: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(parentLayout)
        constraintSet.connect(targetViewId, ConstraintSet.START, anchorViewId, ConstraintSet.END, marginLeft)
        constraintSet.applyTo(parentLayout)
    }
}
