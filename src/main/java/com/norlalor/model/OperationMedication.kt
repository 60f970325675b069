/*
 * Holds one medication entry whose values may arrive under alternative field names, and resolves
 * each shown value by taking the first non-null alias, else an empty string.
 */
package com.norlalor.model

data class OperationMedication(
    val uuid: String? = null,
    val id: String? = null,
    val medicineId: String? = null,
    val pubdrugIndex: String? = null,
    val medicineName: String? = null,
    val drugName: String? = null,
    val medicineDose: String? = null,
    val medicineDoseUnit: String? = null,
    val dose: String? = null,
    val doseUnit: String? = null,
    val consumption: String? = null,
    val consumptionUnit: String? = null,
    val route: String? = null,
    val purpose: String? = null
) {
    fun recordId(): String {
        return uuid ?: id.orEmpty()
    }

    fun displayName(): String {
        return medicineName ?: drugName.orEmpty()
    }

    fun displayDose(): String {
        // An empty but non-null consumption still wins over dose, because only null triggers the
        // fallback.
        return consumption ?: dose ?: medicineDose.orEmpty()
    }

    fun displayDoseUnit(): String {
        return consumptionUnit ?: doseUnit ?: medicineDoseUnit.orEmpty()
    }

    fun displayDoseWithUnit(): String {
        val doseText = displayDose()
        val unitText = displayDoseUnit()
        // Adds a space only when both parts are non-blank, so "5" and "mg" give "5 mg", and a
        // blank dose yields just the unit.
        return when {
            doseText.isBlank() -> unitText
            unitText.isBlank() -> doseText
            else -> "$doseText $unitText"
        }
    }

    fun drugIndex(): String {
        return medicineId ?: pubdrugIndex.orEmpty()
    }
}
