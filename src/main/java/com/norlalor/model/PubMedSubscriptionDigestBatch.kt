/*
 * Carries one digest batch with its send time, read from JSON keys that match the property names.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class PubMedSubscriptionDigestBatch(
    @SerializedName("batchId") val batchId: String? = null,
    @SerializedName("subscriptionId") val subscriptionId: String? = null,
    @SerializedName("subName") val subName: String? = null,
    @SerializedName("sendTime") val sendTime: String? = null,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("papers") val papers: List<PubMedDigestPaper>? = null
) {
    val paperList: List<PubMedDigestPaper> get() = papers ?: emptyList()
    /**
     * Uses count when it is positive, otherwise the list size: count 0 with 3 papers gives 3.
     */
    val displayCount: Int get() = if (count > 0) count else paperList.size
}
