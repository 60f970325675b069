/*
 * Holds one event record for a patient as a Serializable value object, with dates kept as strings
 * and only two integer fields. Three identifiers are required, and every other field defaults to
 * null, so callers can build one from partial data.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * moduleId is the only var, and changing it changes equals and hashCode, so it should not be
 * mutated while the object is held in a hash-based collection.
 */
data class BadEvent (
    val uuid : String,
    val patientIndex: String,
    val operationId: String? = null,
    val followId: String? = null,
    val solutionId: String? = null,
    var moduleId: String,
    val eventDate: String? = null,
    val eventName: String? = null,
    val eventType: String? = null,
    val ctcaeGrade: Int? = null,
    val severity: String? = null,
    val eventDescription: String? = null,
    val eventCause: String? = null,
    val treatmentMeasures: String? = null,
    val eventOutcome: String? = null,
    val drugRelationship: String? = null,
    val doseAdjustment: String? = null,
    val doseAdjustmentDetail: String? = null,
    val treatmentInterruption: String? = null,
    val relatedDrugs: String? = null,
    val unrelatedDrugs: String? = null,
    val note: String? = null,
    val recodeCode: String? = null,
    val recodeName: String? = null,
    val recodeDate: String? = null,
    val postoperativeDays: Int? = null
): Serializable
