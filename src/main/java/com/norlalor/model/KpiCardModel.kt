package com.norlalor.model

import java.io.Serializable

/**
 * KPI 卡片数据模型
 */
data class KpiCardModel(
    val indicatorCode: String,
    val title: String,
    val value : String,
    val subValue: String? = null,
    val unit: String? = null,
    val iconResId: Int? = null,
    val iconColor: Int? = null,
    val isHighlighted: Boolean = false,
    val diffValue: String? = null
) : Serializable
