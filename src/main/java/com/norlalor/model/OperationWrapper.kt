/*
 * Bundles an operation with its stages and optional evaluations as one serializable value.
 */
package com.norlalor.model

import java.io.Serializable

data class OperationWrapper(
    val operation: AiOperation?,
    val stages: List<StageAI>?,
    val evaluations: List<EvaluationAI>? = null
) : Serializable
