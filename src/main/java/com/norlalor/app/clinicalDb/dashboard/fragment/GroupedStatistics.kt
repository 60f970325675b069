package com.norlalor.app.clinicalDb.dashboard.fragment

import com.norlalor.model.StatisticsInfo

import java.io.Serializable

/**
 * 分组统计数据
 */
data class GroupedStatistics(
    val tag: String,                    // 分组标签
    val stats: StatisticsInfo   // 分组对应的统计数据
) : Serializable
