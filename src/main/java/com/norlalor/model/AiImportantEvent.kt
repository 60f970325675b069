package com.norlalor.model

import java.io.Serializable

/**
 * @Description: AI 识别出来的重要事件
 *
 * @param eventName       事件名称
 * @param eventType       事件类型编码
 * @param eventTypeName   事件类型名称
 * @param eventTime       事件开始时间
 * @param eventTimeEnd    事件结束时间，可选
 * @param description     事件描述
 * @param hospital        医院名称
 * @param department      科室名称
 * @param sourceDocumentId 来源病历 ID
 * @param sourceText      原文依据
 * @param confidence      AI 判断置信度
 * @param remarks         备注
 */
data class AiImportantEvent(
    val eventName: String?,
    val eventType: String?,
    val eventTypeName: String?,
    val eventTime: String?,
    val eventTimeEnd: String?,
    val description: String?,
    val hospital: String?,
    val department: String?,
    val sourceDocumentId: String?,
    val sourceText: String?,
    val confidence: Double?,
    val remarks: String?
) : Serializable
