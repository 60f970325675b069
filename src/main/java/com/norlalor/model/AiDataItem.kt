/*
 * Holds one document's metadata, patient and clinical context in a Serializable data class; every
 * field defaults to null, so any subset can be supplied.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Only hospital and department are var, so they can be set after construction; orderContext is
 * typed Any?, so callers must cast it.
 */
data class AiDataItem(
    val documentType: String? = null,
    val documentTypeCode: String? = null,
    val documentTitle: String? = null,
    val recordDate: String? = null,
    var hospital: String? = null,
    var department: String? = null,
    val patient: PatientInfo? = null,
    val clinicalContext: List<ClinicalContextItem>? = null,
    val orderContext: Any? = null
) : Serializable
