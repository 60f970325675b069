/*
 * Immutable record of nullable strings plus ScaleItem entries keyed by string.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Java serialization succeeds only if the map and each ScaleItem are serializable too.
 */
data class Scale(
    val sourceDocumentId: String?,
    val sourceDocumentType: String?,
    val documentTitle: String?,
    val scaleType: String?,
    val scaleName: String?,
    val scaleDate: String?,
    val score: String?,
    val items: Map<String, ScaleItem>?
) : Serializable
