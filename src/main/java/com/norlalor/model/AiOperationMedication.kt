package com.norlalor.model

import java.io.Serializable

/**
 * 手术用药条目。
 */
data class AiOperationMedication(
    val name: String?,
    val dose: String?,
    val route: String?,
    val purpose: String?,
    val sourceText: String?,
    val confidence: Double?,
    val sourceDocumentId: String?
) : Serializable
