package com.norlalor.model

/**
 * Type defaults to patient_share; sex, age, center and department may stay null.
 */
data class PatientShareMessage(
    val type: String = TYPE_PATIENT_SHARE,
    val uuid: String,
    val patientName: String,
    val moduleId: String,
    val moduleTitle: String,
    val patientIndex: String,
    val patientSex: String? = null,
    val patientAge: String? = null,
    val centerName: String? = null,
    val deptName: String? = null
) {
    companion object {
        const val TYPE_PATIENT_SHARE = "patient_share"
    }
}
