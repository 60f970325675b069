package com.norlalor.model

import java.io.Serializable

/**
 * 文档链接结果
 */
data class DocumentLinkResult(
    /**
     * 文档ID
     */
    val documentId: String? = null,

    /**
     * 模块ID
     */
    val moduleId: String? = null,

    /**
     * 患者索引
     */
    val patientIndex: String? = null,

    /**
     * 文档分类对象
     */
    val documentCategory: DocumentCategory? = null,

    /**
     * 文档类型对象
     */
    val documentType: DocumentType? = null,

    /**
     * 任务ID
     */
    val taskId: String? = null,

    /**
     * 源数据
     */
    val originData: OriginData? = null,

    /**
     * OCR Markdown URL
     */
    val ocrMarkdownUrl: String? = null,

    /**
     * 文档标题
     */
    val documentTitle: String? = null,

    /**
     * 文档时间
     */
    val documentTime: String? = null,

    /**
     * 提取状态
     */
    val extractStatus: String? = null,

    /**
     * 提取时间
     */
    val extractTime: String? = null,

    /**
     * 错误信息
     */
    val errorMessage: String? = null,

    /**
     * 创建者ID
     */
    val creatorId: String? = null,

    /**
     * 创建时间
     */
    val createTime: String? = null,

    /**
     * 更新时间
     */
    val updateTime: String? = null
) : Serializable
