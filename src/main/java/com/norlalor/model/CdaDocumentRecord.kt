package com.norlalor.model

import java.io.Serializable

/**
 * CDA文档记录实体类
 */
data class CdaDocumentRecord(
    val id: IdInfo? = null, // 主键
    val documentId: String? = null, // 文档ID
    val moduleId: String? = null, // 模块ID
    val patientIndex: String? = null, // 病人索引
    val documentType: DocumentTypeInfo? = null, // 文档类型
    val dataSource: String? = null, // 数据来源
    val originData: OriginDataItem? = null, // 原始数据
    val ocrMarkdownUrl: String? = null, // OCR转换Markdown文件地址
    val documentTitle: String? = null, // 文档名称
    val documentTime: String? = null, // 文档时间
    val regularData: Map<String, Any?>? = null, // 常规数据
    val aiData: List<AiDataItem>? = null, // AI数据列表
    val langExtractData: Any? = null, // 大模型抽取结果
    val extractStatus: String? = null, // 抽取状态
    val extractTime: String? = null, // 抽取时间
    val creatorId: String? = null, // 创建人ID
    val createTime: String? = null, // 创建时间
    val updateTime: String? = null, // 更新时间
    val year: String? = null // 年份
) : Serializable
