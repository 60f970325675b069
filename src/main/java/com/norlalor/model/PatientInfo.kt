/*
 * Serializable holder of patient details; every field is a nullable string defaulting to null.
 */
package com.norlalor.model

import java.io.Serializable

data class PatientInfo(
    val gender: String? = null,
    val patientID: String? = null,
    val name: String? = null,
    val age: String? = null
) : Serializable
