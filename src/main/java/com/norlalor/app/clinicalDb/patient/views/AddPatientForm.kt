package com.norlalor.app.clinicalDb.patient.views

/** [AddPatientPopup] 保存时收集的表单；隐藏的字段为空串。 */
data class AddPatientForm(
    val patientName: String,
    val patientCertificate: String,
    val patientId: String,
    val operationName: String,
    val examineDoctor: String,
    /** 手术日期「YYYY-MM-DD 00:00」 */
    val studyDate: String,
    /** 入组时间「YYYY-MM-DD」 */
    val inDate: String,
    /** 入组分组 */
    val group: String?,
    /** 分层值 JSON（键=分层变量名） */
    val strataValues: String?
)
