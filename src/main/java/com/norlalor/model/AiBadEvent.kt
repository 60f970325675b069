package com.norlalor.model

import java.io.Serializable

/**
 * 不良事件结构化数据
 */
data class AiBadEvent(
    val eventName: String?,
    val eventType: String?,
    val ctcaeGrade: Int?,
    val severity: String?,
    val eventDate: String?,
    val eventDescription: String?,

    val eventCause: String?,
    val treatmentMeasures: String?,
    val eventOutcome: String?,
    val drugRelationship: String?,
    val doseAdjustment: String?,
    val doseAdjustmentDetail: String?,
    val treatmentInterruption: String?,
    val relatedOperationId: String?,
    val relatedSolutionId: String?,
    val remarks: String?,

    val relatedDrugs: List<String>?,      // 相关药物名称
    val unrelatedDrugs: List<String>?,    // 无关联药物名称
    val sourceText: String?,              // 原始摘录文本
    val confidence: Double?,
    val sourceDocumentId: String?         // 对应原始 documentId
) : Serializable
