/*
 * Models one step of a follow-up plan and maps its free-form type string onto four known codes.
 * normalizeType sits in front of executor and typeLabel, so a null, blank or unrecognised type is
 * always handled as REMINDER there.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/**
 * 复查计划包含的一个具体动作。
 */
data class ClinicalPlanAction(
    val type: String = TYPE_REMINDER,
    val title: String = "",
    val timing: String = "",
    val dueDate: String = "",
    val detail: String = ""
) {
    /** The action with a known type (unknown ones become REMINDER) and trimmed text. */
    fun normalized(): ClinicalPlanAction =
        copy(type = normalizeType(type), title = title.trim(), timing = timing.trim(), detail = detail.trim())

    companion object {
        const val TYPE_EXAMINATION = "EXAMINATION"
        const val TYPE_SCALE = "SCALE"
        const val TYPE_REMINDER = "REMINDER"
        const val TYPE_DOCTOR_REVIEW = "DOCTOR_REVIEW"

        // Pairs each type code with a Chinese display name, and normalizeType accepts only codes
        // that appear in this list.
        val TYPES = listOf(
            TYPE_EXAMINATION to "检查",
            TYPE_SCALE to "量表",
            TYPE_REMINDER to "提醒",
            TYPE_DOCTOR_REVIEW to "医生复核"
        )

        private val TYPE_LABEL_RES = mapOf(
            TYPE_EXAMINATION to R.string.plan_type_examination,
            TYPE_SCALE to R.string.plan_type_scale,
            TYPE_REMINDER to R.string.plan_type_reminder,
            TYPE_DOCTOR_REVIEW to R.string.plan_type_doctor_review
        )

        fun normalizeType(type: String?): String {
            // Null becomes empty and so falls back to REMINDER, while " SCALE " trims to SCALE and
            // matches.
            val value = type?.trim().orEmpty()
            return TYPES.firstOrNull { it.first == value }?.first ?: TYPE_REMINDER
        }

        // Only DOCTOR_REVIEW maps to DOCTOR, and every other input, unknown ones included, gives
        // PATIENT.
        fun executor(type: String?): String {
            return if (normalizeType(type) == TYPE_DOCTOR_REVIEW) "DOCTOR" else "PATIENT"
        }

        fun typeLabel(type: String?): String {
            return TYPE_LABEL_RES[normalizeType(type)]?.let { AppStrings.get(it) }
                ?: AppStrings.get(R.string.plan_type_reminder)
        }
    }
}
