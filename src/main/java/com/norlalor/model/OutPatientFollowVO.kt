/*
 * Holds one outpatient follow-up appointment record; every field is a nullable string that
 * defaults to null, including the date, time and status values.
 */
package com.norlalor.model

data class OutPatientFollowVO(
    val patientIndex: String? = null,
    val empiCode: String? = null,
    val followId: String? = null,
    val moduleId: String? = null,
    val appointDate: String? = null,
    val doctor: String? = null,
    val appointStatus: String? = null,
    val note: String? = null,
    val checkinTime: String? = null,
    val patientName: String? = null,
    val phone: String? = null,
    val followTitle: String? = null
)
