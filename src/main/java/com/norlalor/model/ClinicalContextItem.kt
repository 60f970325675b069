/*
 * Describes one serializable exam entry whose fields all default to null.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * examDate, sampleType and imaging fields are mutable; score and imaging values are untyped Any.
 */
data class ClinicalContextItem(
    val examType: String? = null,
    val examName: String? = null,
    var examDate: String? = null,
    val score: Any? = null,
    var sampleType: String? = null,
    var imagingFindings: Any? = null,
    var imagingConclusion: Any? = null,
    val items: Map<String, ExamItem>? = null
) : Serializable
