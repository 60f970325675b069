package com.norlalor.model

/**
 * Only uuid may be null here; every other field is required.
 */
data class OperationMedicationPayload(
    val uuid: String? = null,
    val pubdrugIndex: String,
    val drugName: String,
    val dose: String,
    val doseUnit: String,
    val route: String,
    val purpose: String
)
