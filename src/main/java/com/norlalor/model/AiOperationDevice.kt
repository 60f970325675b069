package com.norlalor.model

import java.io.Serializable

/**
 * 手术器械条目。
 */
data class AiOperationDevice(
    val name: String?,
    val brand: String?,
    val model: String?,
    val specification: String?,
    val quantity: String?,
    val position: String?,
    val batchNumber: String?,
    val material: String?,
    val sourceText: String?,
    val confidence: Double?,
    val sourceDocumentId: String?
) : Serializable
