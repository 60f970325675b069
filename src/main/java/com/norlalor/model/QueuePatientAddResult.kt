/*
 * Carries patient fields read from JSON and turns them into a DiseaseRecord whose group leader,
 * group name and family doctor all come from the current AppContext user.
 */
package com.norlalor.model

import com.norlalor.AppContext
import com.google.gson.annotations.SerializedName

data class QueuePatientAddResult(
    @SerializedName(value = "patientsIndex", alternate = ["patientIndex"])
    val patientsIndex: String? = null,
    val patientsName: String? = null,
    val patientsID: String? = null,
    val patientsSex: String? = null,
    val patientsCertificate: String? = null
) {
    fun toDiseaseRecord(inputName: String): DiseaseRecord {
        return DiseaseRecord(
            groupLeader = AppContext.currentId,
            groupName = AppContext.currentName,
            familyDoctorID = AppContext.currentId
        ).apply {
            // A null index becomes an empty string, while ID and sex are copied as they are.
            patientsIndex = this@QueuePatientAddResult.patientsIndex.orEmpty()
            // The caller's name replaces the payload's patientsName, and patientsCertificate is
            // not copied.
            patientsName = inputName
            patientsID = this@QueuePatientAddResult.patientsID
            patientsSex = this@QueuePatientAddResult.patientsSex
            fixNullFields()
        }
    }
}
