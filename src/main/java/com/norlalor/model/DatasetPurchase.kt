/*
 * Holds one purchased dataset as nullable fields and is Serializable, so the whole record can be
 * passed along. It derives a title for display and converts itself into a DatasetCatalog entry.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * A dataset the user has purchased.
 */
data class DatasetPurchase(
    val transactionId: String? = null,
    val orderNo: String? = null,
    val datasetId: String? = null,
    val title: String? = null,
    val enTitle: String? = null,
    val englishTitle: String? = null,
    val image: String? = null,
    val domain: String? = null,
    val domainName: String? = null,
    val dataTotal: Double? = null,
    val price: Double? = null,
    val quantity: Int? = null,
    val totalAmount: Double? = null,
    val status: Int? = null,
    val purchaseTime: String? = null,
    val grantValid: Boolean? = null,
    val grantType: String? = null,
    val accessMode: String? = null,
    val effectiveTo: String? = null
) : Serializable {
    /**
     * A null or blank title falls back to datasetId. If that is also null, the result is an empty
     * string.
     */
    val displayTitle: String
        get() = title?.takeIf { it.isNotBlank() } ?: datasetId.orEmpty()

    /**
     * Copies the shared fields, maps domainName to datatypeName and turns dataTotal into text, so
     * 12.0 becomes "12" and 12.5 stays "12.5". A null dataTotal stays null.
     */
    fun toCatalog(): DatasetCatalog = DatasetCatalog(
        id = datasetId,
        title = title,
        enTitle = enTitle,
        englishTitle = englishTitle,
        image = image,
        // Whole numbers are shown without a decimal part
        dataTotal = dataTotal?.let { t ->
            if (t == Math.floor(t)) t.toLong().toString() else t.toString()
        },
        datatypeName = domainName
    )
}
