package com.norlalor.model

import java.io.Serializable

/**
 * 单条解决方案，isExpand 默认展开。
 */
data class AiSolution(
    val solutionId: String?,
    val name: AIValue?,
    val categoryName: AIValue?,
    val typeName: AIValue?,
    val startTime: AIValue?,
    val endTime: AIValue?,
    val terminationReason: AIValue?,
    var isExpand: Boolean = true
) : Serializable
