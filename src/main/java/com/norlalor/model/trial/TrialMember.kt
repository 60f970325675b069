package com.norlalor.model.trial

import java.io.Serializable

/**
 * 试验成员。
 */
data class TrialMember(
    val id: String? = null,
    val patientIndex: String? = null,
    val patientName: String? = null,
    val patientsName: String? = null,
    val patientID: String? = null,
    val patientsCertificate: String? = null,
    val queueStatus: Int? = null,
    val queueStatusName: String? = null,
    val aiScreenResult: Int? = null,
    val aiEnrollResult: Int? = null,
    val aiEnrollReason: String? = null,
    val aiScreenReason: String? = null,
    val forceSubmit: Int? = null,
    val agreementUrl: String? = null,
    val informedTime: String? = null,
    val applicantName: String? = null,
    val applicantDeptName: String? = null,
    val reviewerName: String? = null,
    val trialId: String? = null,
    val trialTitle: String? = null,
    val inDate: String? = null,
    val tag: String? = null,
    val strataValues: Any? = null,
    val attaches: List<AttachItem>? = null,
) : Serializable
