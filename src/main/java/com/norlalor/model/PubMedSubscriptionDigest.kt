/*
 * Carries one subscription's digest of papers, read from JSON keys that match the property names.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class PubMedSubscriptionDigest(
    @SerializedName("batchId") val batchId: String? = null,
    @SerializedName("subscriptionId") val subscriptionId: String? = null,
    @SerializedName("subName") val subName: String? = null,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("papers") val papers: List<PubMedDigestPaper>? = null
) {
    /**
     * Gives callers a non-null list, which is empty when papers is null.
     */
    val paperList: List<PubMedDigestPaper> get() = papers ?: emptyList()
}
