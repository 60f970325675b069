/*
 * Holds a patient-share message with the patient's identifiers and module, plus optional sex, age,
 * center and department; the secondary constructor takes all nine values in order, nullable ones
 * included, and always sets type to the constant.
 */
package com.norlalor.model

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
    /** 患者详情分享时按性别、年龄传入 */
    constructor(uuid: String, patientName: String, moduleId: String, moduleTitle: String, patientIndex: String,
                gender: String?, age: String?, centerName: String?, deptName: String?) :
            this(TYPE_PATIENT_SHARE, uuid, patientName, moduleId, moduleTitle, patientIndex, gender, age, centerName, deptName)

    companion object {
        // Default for type in the primary constructor and the value the secondary one always
        // passes.
        const val TYPE_PATIENT_SHARE = "patient_share"
    }
}
