package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

/** result：构建统计（全部可空）。 */
data class DomainKbResult(
    @SerializedName("paperTotal") val paperTotal: Int? = null,
    @SerializedName("knowledgeTotal") val knowledgeTotal: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("kbId") val kbId: String? = null,
    @SerializedName("kbName") val kbName: String? = null,
    @SerializedName("profile") val profile: DomainKbProfile? = null,
    @SerializedName("typeCounts") val typeCounts: Map<String, Int>? = null
)
