package com.norlalor.model.trial

import java.io.Serializable

/**
 * 资料收集要求模型
 */
data class ScreenRequire(
    val id: String? = null,                // 要求ID
    val cdaDocumentType: String? = null,   // CDA文档类型
    val documentType: String? = null,      // 资料类型
    val examineTypeCode: String? = null,   // 项目类型代码
    val checkTitle: String? = null,        // 检查标题
    val checkName: String? = null,         // 检查项名称
    val required: Int? = 1,         // 是否必需，默认 1
    val description: String? = null        // 项内容说明/描述
) : Serializable
