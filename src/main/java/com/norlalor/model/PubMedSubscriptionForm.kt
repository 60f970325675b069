/*
 * Describes a subscription's settings, mapped to JSON through SerializedName: its name, topic ids,
 * filters and push schedule.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

/**
 * Only subName and topicIds must be given when constructing; every other property defaults to
 * null.
 */
data class PubMedSubscriptionForm(
    @SerializedName("id") val id: String? = null,
    @SerializedName("subName") val subName: String,
    @SerializedName("topicIds") val topicIds: List<String>,
    @SerializedName("yearFrom") val yearFrom: Int? = null,
    @SerializedName("excludeTerms") val excludeTerms: List<String>? = null,
    @SerializedName("excludeTypes") val excludeTypes: List<String>? = null,
    @SerializedName("pushMode") val pushMode: String? = null,
    @SerializedName("pushHour") val pushHour: Int? = null,
    @SerializedName("pushWeekday") val pushWeekday: Int? = null,
    @SerializedName("pushDay") val pushDay: Int? = null,
    @SerializedName("pushLanguage") val pushLanguage: String? = null,
    @SerializedName("status") val status: Int? = null
)
