/*
 * Wraps one nullable DiseaseRecord as a patient's profile.
 */
package com.norlalor.model

data class PatientProfileInfo(
    val patient: DiseaseRecord?,
)
