/*
 * Immutable, serializable transaction record whose fields are all nullable and default to null, so
 * any subset may be given.
 */
package com.norlalor.model

import java.io.Serializable

data class DatasetTransaction(
    val id: String? = null,
    val datasetId: String? = null,
    val price: String? = null,
    val quantity: Int? = null,
    val totalAmount: String? = null,
    val status: Int? = null,
) : Serializable
