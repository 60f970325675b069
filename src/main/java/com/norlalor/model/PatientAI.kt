/*
 * Models a patient record in which each attribute is an optional AIValue, plus a helper that sets
 * one attribute's text value.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * A null property means that attribute is absent; for Java serialization to succeed, any non-null
 * AIValue must itself be Serializable.
 */
data class PatientAI(
    val patientsID: AIValue?,
    val patientsSex: AIValue?,
    val patientsDOB: AIValue?,
    val patientsCertificate: AIValue?,
    val eduLevel: AIValue?,
    val patientsHeight: AIValue?,
    val patientsWeight: AIValue?,
    val province: AIValue?,
    val provinceCode: AIValue?,
    val city: AIValue?,
    val cityCode: AIValue?,
    val county: AIValue?,
    val countyCode: AIValue?,
    val patientsAddress: AIValue?,
    val resideProvince: AIValue?,
    val resideCity: AIValue?,
    val resideCounty: AIValue?,
    val resideAddress: AIValue?,
    val patientsPhone: AIValue?,
    val contactPhone: AIValue?,
    val contactName: AIValue?,
    val contactRelationship: AIValue?,
    val lifeStyle: AIValue?,
    val occupationType: AIValue?,
    val occupation: AIValue?,
    val aboBloodType: AIValue?,
    val rhBloodType: AIValue?,
    val insuranceType: AIValue?,
    val pastMedicalHistory: AIValue?,
    val maritalStatus: AIValue?,
    val environmentalExposure: AIValue?,
    val vitalStatus: AIValue?,
    val dateOfDeath: AIValue?,
    val causeOfDeath: AIValue?
) : Serializable {
    /**
     * Belongs to the class rather than an instance, so callers use PatientAI.createOrCopy to build
     * the new value for a property.
     */
    companion object {
        // Copies the field with the new value, or builds a fresh one when the field is absent.
        fun createOrCopy(field: AIValue?, newValue: String): AIValue {
            // The copy keeps the field's other properties and changes only value; a null field
            // gives, for example, AIValue(null, "M", null, null) when newValue is "M".
            return field?.copy(value = newValue) ?: AIValue(null, newValue, null, null)
        }
    }
}
