package com.norlalor.model.trial

import java.io.Serializable

/**
 * CDA支持的医疗类型分类项
 *
 * 返回字段: documentCode(编码), documentName(中文名), englishTitle(英文名)
 */
data class CdaTypeItem(
    val documentCode: String? = null,
    val documentName: String? = null,
    val englishTitle: String? = null,
) : Serializable
