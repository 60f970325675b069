package com.norlalor.model

// ==================== 量表结果相关实体类 ====================

/**
 * 量表结果响应实体
 */
data class ScaleResult(
    val uuid: String? = null,
    val scaleDataId: String? = null,
    val indicatorCode: String? = null,
    val indicatorName: String? = null,
    val indicatorType: String? = null,
    val resultSource: String? = null,
    val valueNumeric: String? = null,
    val valueText: String? = null,
    val unit: String? = null,
    val minValue: String? = null,
    val maxValue: String? = null,
    val precision: String? = null,
    val interpretation: String? = null,
    val deviceId: String? = null,
    val deviceType: String? = null,
    val measurementMethod: String? = null,
    val samplingFrequency: String? = null,
    val aggregationPeriod: String? = null,
    val aggregationMethod: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val dataQuality: String? = null,
    val wearDuration: String? = null,
    val standardReference: String? = null,
    val source: String? = null,
    val createTime: String? = null
)
