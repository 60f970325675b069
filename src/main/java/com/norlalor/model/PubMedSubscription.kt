/*
 * Holds one subscription record as mapped by Gson from its JSON field names. Every field is
 * nullable and defaults to null, so a key absent from the JSON leaves its field null. The record
 * covers the search filters, the push schedule, the results of the last run and timestamps kept as
 * text.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

/**
 * The exclusion lists stay as raw JSON strings, and the schedule numbers get no range check here.
 * The enabled property is true only when status equals 1, so a null status or 0 reads as disabled.
 */
data class PubMedSubscription(
    @SerializedName("id") val id: String? = null,
    @SerializedName("subName") val subName: String? = null,
    @SerializedName("ownerId") val ownerId: String? = null,
    @SerializedName("ownerName") val ownerName: String? = null,
    @SerializedName("teamId") val teamId: String? = null,
    @SerializedName("yearFrom") val yearFrom: Int? = null,
    @SerializedName("excludeTermsJson") val excludeTermsJson: String? = null,
    @SerializedName("excludeTypesJson") val excludeTypesJson: String? = null,
    @SerializedName("pushMode") val pushMode: String? = null,
    @SerializedName("pushHour") val pushHour: Int? = null,
    @SerializedName("pushWeekday") val pushWeekday: Int? = null,
    @SerializedName("pushDay") val pushDay: Int? = null,
    @SerializedName("pushLanguage") val pushLanguage: String? = null,
    @SerializedName("receiverScope") val receiverScope: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("lastRunTime") val lastRunTime: String? = null,
    @SerializedName("nextRunTime") val nextRunTime: String? = null,
    @SerializedName("lastRunStatus") val lastRunStatus: String? = null,
    @SerializedName("lastRunMsg") val lastRunMsg: String? = null,
    @SerializedName("lastWatermarkDate") val lastWatermarkDate: String? = null,
    @SerializedName("createDate") val createDate: String? = null,
    @SerializedName("updateDate") val updateDate: String? = null
) {
    /** A status of 1 marks the subscription as enabled. */
    val enabled: Boolean get() = status == 1
}
