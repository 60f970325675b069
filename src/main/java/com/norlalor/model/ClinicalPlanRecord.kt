/*
 * Stores one clinical plan with its doctor, plan and patient texts; every field is nullable.
 */
package com.norlalor.model

data class ClinicalPlanRecord(
    val uuid: String? = null,
    val planType: String? = null,
    val doctorText: String? = null,
    val planText: String? = null,
    val patientText: String? = null,
    val createdAt: String? = null,
    val deliveryChannel: String? = null,
)
