package com.norlalor.model

import com.google.gson.annotations.SerializedName

/**
 * Only the record id (sent as uuid) may be null here; every other field is required.
 */
data class OperationMedicationPayload(
    @SerializedName("uuid") val recordId: String? = null,
    @SerializedName("pubdrugIndex") val drugIndex: String,
    @SerializedName("drugName") val medicineName: String,
    val dose: String,
    val doseUnit: String,
    val route: String,
    val purpose: String
)
