/*
 * Groups an AiSolution with its events, evaluations and stages into one Serializable value.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Only evaluations defaults to null, so callers must still pass the other three, even if null.
 */
data class SolutionWrapper(
    val solution: AiSolution?,
    val events: List<SolutionEvent>?,
    val evaluations: List<EvaluationAI>? = null,//评估信息
    val stages: List<StageAI>?,//阶段信息
) : Serializable
