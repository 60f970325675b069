package com.norlalor.model

import java.io.Serializable

/**
 * @Description: AI 识别出来的处方药品信息
 *
 * @param drugName    药品名称
 * @param dose        剂量（可能为空）
 * @param doseUnit    剂量单位
 * @param frequency   频次
 * @param duration    疗程
 * @param sourceText  对应原文片段
 * @param confidence  AI 对该药品识别结果的置信度
 * @param sourceDocumentId 来源病历 ID
 */
data class AiDrug(
    val drugName: String?,
    val dose: String?,
    val doseUnit: String?,
    val frequency: String?,
    val duration: String?,
    val sourceText: String?,
    val confidence: Double?,
    val sourceDocumentId: String?
) : Serializable
