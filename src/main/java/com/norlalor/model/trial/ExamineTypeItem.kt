package com.norlalor.model.trial

import java.io.Serializable

/**
 * 项目类型数据模型
 */
data class ExamineTypeItem(
    val examineTypeCode: String? = null,
    val examineTypeName: String? = null
) : Serializable
