/*
 * Holds one field's value with unit, reference, abnormal flag, source and confidence; every
 * property is nullable and the class is Serializable.
 */
package com.norlalor.model

import java.io.Serializable

data class FieldAI(
    val fieldId: String?,
    val fieldName: String?,
    val unit: String?,
    val reference: String?,
    val value: String?,
    val abnormal: String?,
    val sourceDocumentId: String?,
    val sourceText: String?,
    val confidence: Double?
): Serializable
