/*
 * Holds one patient entry for a clinical plan; every text field is nullable and followAvailable
 * defaults to false.
 */
package com.norlalor.model

data class ClinicalPlanPatient(
    val patientIndex: String? = null,
    val patientName: String? = null,
    val patientsSex: String? = null,
    val age: String? = null,
    val patientsID: String? = null,
    val deptName: String? = null,
    val followAvailable: Boolean = false,
    val followStatus: String? = null,
    val followTitle: String? = null,
    val planFollowDate: String? = null,
) {
    /**
     * A null patientIndex yields an empty string, so this value is never null.
     */
    val displayIndex: String
        get() = patientIndex ?: ""
}
