/*
 * Holds one nullable Boolean switch for each patient, residence and contact attribute, filled from
 * or written to JSON through Gson. Because every property is nullable, a key missing from the JSON
 * leaves that property null rather than false, so callers have three states to handle: true, false
 * and absent.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class Fields(
    @SerializedName("patientsAddress")
    val patientsAddress: Boolean?,
    @SerializedName("patientsName")
    val patientsName: Boolean?,
    @SerializedName("patientsID")
    val patientsID: Boolean?,
    @SerializedName("patientsCertificate")
    val patientsCertificate: Boolean?,
    @SerializedName("empiId")
    val empiId:Boolean?,
    @SerializedName("patientsSex")
    val patientsSex: Boolean?,
    @SerializedName("patientsDOB")
    val patientsDOB: Boolean?,
    @SerializedName("patientsWeight")
    val patientsWeight: Boolean?,
    @SerializedName("patientsHeight")
    val patientsHeight: Boolean?,
    @SerializedName("patientsBmi")
    val patientsBmi: Boolean?,
    @SerializedName("patientsOccupation")
    val patientsOccupation: Boolean?,
    @SerializedName("patientsPhone")
    val patientsPhone: Boolean?,
    @SerializedName("age")
    val age: Boolean?,
    @SerializedName("ethnicity")
    val ethnicity: Boolean?,
    @SerializedName("marry")
    val marry: Boolean?,
    @SerializedName("eduLevel")
    val eduLevel: Boolean?,
    @SerializedName("occupationType")
    val occupationType: Boolean?,
    @SerializedName("aboBlood")
    val aboBlood: Boolean?,
    @SerializedName("rhBlood")
    val rhBlood: Boolean?,
    @SerializedName("insuranceMedicalType")
    val insuranceMedicalType: Boolean?,
    @SerializedName("lifeStyle")
    val lifeStyle: Boolean?,
    @SerializedName("city")
    val city: Boolean?,
    @SerializedName("county")
    val county: Boolean?,
    @SerializedName("province")
    val province: Boolean?,
    @SerializedName("resideCity")
    val resideCity: Boolean?,
    @SerializedName("resideCounty")
    val resideCounty: Boolean?,
    @SerializedName("resideProvince")
    val resideProvince: Boolean?,
    @SerializedName("resideAddress")
    val resideAddress: Boolean?,
    @SerializedName("contactName")
    val contactName: Boolean?,
    @SerializedName("contactPhone")
    val contactPhone: Boolean?
)
