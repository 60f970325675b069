package com.norlalor.model

import java.io.Serializable

/**
 * Pairs a value with its source document, source text and confidence, all nullable.
 */
data class AIValue(
    val sourceDocumentId: String?,
    val value: String?,
    val sourceText: String?,
    val confidence: Double?
) : Serializable
