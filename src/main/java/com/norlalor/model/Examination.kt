package com.norlalor.model

import java.io.Serializable

/**
 * 检查完整信息（包含检查项）
 */
data class Examination(
    val uuid: String,
    val orderNo: String? = null,
    val patientIndex: String,   // 患者编号
    val examineType: String,  // 检查类型子编码
    val examineTypeCode: String, // 检查类型大类编码
    val examineDate: String? = null,
    val reportDate: String? = null, // 采数时间
    val recordDate: String? = null, // 录入时间
    val recordCode: String? = null, // 录入者标识
    val recordName: String? = null, // 录入者名字
    val description: String? = null, // 所见
    val impression: String? = null, // 印象
    val device: String? = null, // 检查设备
    val items: List<ExaminationItem>? = null, // 检查项
    val defaultHighlight: Boolean? = null, // 是否具有高亮报告标志
    val year: String? = null // 报告的日期

): Serializable
