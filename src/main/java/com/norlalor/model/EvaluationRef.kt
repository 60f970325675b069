package com.norlalor.model

import java.io.Serializable

/** evaluation + 来源索引 */
data class EvaluationRef(
    val evaluation: EvaluationAI,
    val source: EvalSource,
    val solutionIndex: Int = -1,          // -1 表示 root 本体
    val operationIndex: Int = -1,         // -1 表示 root/solution 本体
    val index: Int
) : Serializable {
    companion object {
        /** 疗效评估行：[planIndex] 即 [index]。 */
        operator fun invoke(evaluation: EvaluationAI, source: EvalSource, solutionIndex: Int = -1, operationIndex: Int = -1, planIndex: Int): EvaluationRef =
            EvaluationRef(evaluation, source, solutionIndex, operationIndex, index = planIndex)
    }
}
