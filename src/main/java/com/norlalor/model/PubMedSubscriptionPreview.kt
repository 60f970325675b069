/*
 * Holds a subscription preview: counts of expanded topics and MeSH terms, an optional hit total
 * and sample papers.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class PubMedSubscriptionPreview(
    @SerializedName("expandedTopicCount") val expandedTopicCount: Int = 0,
    @SerializedName("meshTermCount") val meshTermCount: Int = 0,
    @SerializedName("hitTotal") val hitTotal: Int? = null,
    @SerializedName("samples") val samples: List<Paper>? = null
)
