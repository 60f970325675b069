/*
 * Records a field's value with its unit, reference, abnormal flag, source document and text, and
 * confidence; every property is nullable.
 */
package com.norlalor.model

import java.io.Serializable

data class YswsFieldResult(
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
