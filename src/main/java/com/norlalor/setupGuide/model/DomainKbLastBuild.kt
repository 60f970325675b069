/*
 * Gson model of the most recent knowledge-base build, with its outcome, phase and paper and
 * knowledge counts.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class DomainKbLastBuild(
    @SerializedName("startTime") val startTime: Any? = null,
    @SerializedName("endTime") val endTime: Any? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("createName") val createName: String? = null,
    @SerializedName("phase") val phase: String? = null,
    @SerializedName("paperTotal") val paperTotal: Int? = null,
    @SerializedName("knowledgeTotal") val knowledgeTotal: Int? = null
)
