package com.norlalor.model

/**
 * 圈子数据统计
 * 关注数量统计
 * */
data class CircleStatisticsModel(
    var followFinished: Int? = 0,
    var followTotal: Int? = 0,
    /*
    * 方案数量统计
    * */
    var caseCount: Int? = 0,
    var caseTotal: Int? = null,
    var completeRate: Float? = null
)
