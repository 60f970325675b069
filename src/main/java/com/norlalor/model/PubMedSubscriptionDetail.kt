package com.norlalor.model

import com.google.gson.annotations.SerializedName

/** 订阅详情：解析后的主题树 + 展开的 MeSH 词 */
data class PubMedSubscriptionDetail(
    @SerializedName("subscription") val subscription: PubMedSubscription? = null,
    @SerializedName("topics") val topics: List<PubMedTopicNode>? = null,
    @SerializedName("expandedTopicCount") val expandedTopicCount: Int = 0,
    @SerializedName("meshTermCount") val meshTermCount: Int = 0,
    @SerializedName("meshTerms") val meshTerms: List<String>? = null,
    @SerializedName("meshTruncated") val meshTruncated: Boolean = false
)
