/*
 * Pairs patient-facing plan text with any warnings; both default to null.
 */
package com.norlalor.model

data class ClinicalPlanPatientTextResponse(
    val patientText: String? = null,
    val warnings: List<String>? = null,
)
