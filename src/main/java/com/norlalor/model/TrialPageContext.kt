/*
 * Bundles optional trial, module, queue and patient identifiers into one serializable value; each
 * field defaults to null.
 */
package com.norlalor.model

import java.io.Serializable

data class TrialPageContext(
    val trialId: String? = null,
    val moduleId: String? = null,
    val queueId: String? = null,
    val patientIndex: String? = null,
    val patientName: String? = null,
    val patientID: String? = null,
    val patientsCertificate: String? = null
) : Serializable
