/*
 * Describes one examined document, with its imaging text and result items, as serializable data.
 */
package com.norlalor.model

import java.io.Serializable

data class Examine(
    val sourceDocumentId: String?,
    val sourceDocumentType: String?,
    val documentTitle: String?,
    val examType: String?,
    val examName: String?,
    val examDate: String?,
    val sampleType: String?,
    val bodyPart: String?,
    val device: String?,
    val imagingFindings: String?,
    val imagingConclusion: String?,
    val items: Map<String, ExamineItemAI>?,
    val empty: Boolean?
): Serializable
