package com.norlalor.model.trial

import java.io.Serializable

/**
 * CDA支持的医疗类别分类项
 */
data class CdaCategoryItem(
    val categoryCode: String? = null,
    val categoryName: String? = null,
    val englishTitle: String? = null,
) : Serializable
