/*
 * Holds one task record and works on the evaluations inside its result. A task's result is the
 * committed result when there is one, otherwise the raw one. mergeEvaluations flattens the
 * evaluations into EvaluationRef entries that record where each one sits. replaceEvaluation and
 * removeEvaluation use such a ref to build a new TaskResult through copy, leaving the receiver
 * unchanged. A ref is only meaningful against the same TaskResult it was taken from.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON key "taskResult" binds to _taskResult, because the property taskResult reads the committed
 * result first.
 */
data class TaskData(
    val id: String,
    val sessionId: String?,
    val title: String?,
    val patientIndex: String,
    val moduleId: String,
    val status: String?,
    @SerializedName("taskResult") val _taskResult: TaskResult?,
    val resultCommit: TaskResult?,
    val dataSource: String?,
    val runMode: String?,
    val totalDocuments: Int?,
    val completeDocuments: Int?,
    val failedDocuments: Int?,
    val creatorId: String?,
    val createTime: String?,
    val completeTime: String?,
    val error: Any?
) : Serializable {

    // A committed result takes precedence over the raw task result.
    val taskResult: TaskResult?
        // Null only when both fields are null.
        get() = resultCommit ?: _taskResult
}

/**
 * Order is root evaluations, then each solution's list in solution order, then each operation's
 * list, e.g. two root evaluations and solution 0 holding one give ROOT 0, ROOT 1, SOLUTION sol 0
 * idx 0.
 */
fun TaskResult.mergeEvaluations(): List<EvaluationRef> = buildList {
    evaluations?.forEachIndexed { index, eval ->
        add(EvaluationRef(eval, EvalSource.ROOT, index = index))
    }
    // solIndex counts wrappers, so a wrapper with null evaluations adds no refs but still uses up
    // its index.
    solutions?.forEachIndexed { solIndex, wrapper ->
        wrapper.evaluations?.forEachIndexed { evalIndex, eval ->
            add(EvaluationRef(eval, EvalSource.SOLUTION, solutionIndex = solIndex, index = evalIndex))
        }
    }
    operations?.forEachIndexed { opIndex, wrapper ->
        wrapper.evaluations?.forEachIndexed { evalIndex, eval ->
            add(EvaluationRef(eval, EvalSource.OPERATION, operationIndex = opIndex, index = evalIndex))
        }
    }
}

/**
 * Matching is by position, not identity; a ref whose indices match nothing yields an equal copy,
 * and a null list comes back as an empty list.
 */
fun TaskResult.replaceEvaluation(ref: EvaluationRef, edited: EvaluationAI): TaskResult =
    when (ref.source) {
        EvalSource.ROOT -> copy(
            evaluations = (evaluations ?: emptyList()).mapIndexed { index, item ->
                if (index == ref.index) edited else item
            }
        )

        // Only the wrapper at ref.solutionIndex is rebuilt; every other wrapper keeps its
        // instance.
        EvalSource.SOLUTION -> copy(
            solutions = (solutions ?: emptyList()).mapIndexed { solutionIndex, wrapper ->
                if (solutionIndex == ref.solutionIndex) {
                    wrapper.copy(
                        evaluations = (wrapper.evaluations ?: emptyList()).mapIndexed { evalIndex, item ->
                            if (evalIndex == ref.index) edited else item
                        }
                    )
                } else {
                    wrapper
                }
            }
        )

        // Same as the solution branch, keyed on ref.operationIndex.
        EvalSource.OPERATION -> copy(
            operations = (operations ?: emptyList()).mapIndexed { operationIndex, wrapper ->
                if (operationIndex == ref.operationIndex) {
                    wrapper.copy(
                        evaluations = (wrapper.evaluations ?: emptyList()).mapIndexed { evalIndex, item ->
                            if (evalIndex == ref.index) edited else item
                        }
                    )
                } else {
                    wrapper
                }
            }
        )
    }

/**
 * Removing shifts later entries in that list down by one, so refs taken earlier for those entries
 * now point one slot too far; mergeEvaluations on the returned result gives current refs.
 */
fun TaskResult.removeEvaluation(ref: EvaluationRef): TaskResult =
    when (ref.source) {
        EvalSource.ROOT -> copy(
            evaluations = (evaluations ?: emptyList())
                .filterIndexed { index, _ -> index != ref.index }
        )

        // The matched wrapper stays in place even if its evaluation list becomes empty.
        EvalSource.SOLUTION -> copy(
            solutions = (solutions ?: emptyList()).mapIndexed { solutionIndex, wrapper ->
                if (solutionIndex == ref.solutionIndex) {
                    wrapper.copy(
                        evaluations = (wrapper.evaluations ?: emptyList())
                            .filterIndexed { evalIndex, _ -> evalIndex != ref.index }
                    )
                } else {
                    wrapper
                }
            }
        )

        EvalSource.OPERATION -> copy(
            operations = (operations ?: emptyList()).mapIndexed { operationIndex, wrapper ->
                if (operationIndex == ref.operationIndex) {
                    wrapper.copy(
                        evaluations = (wrapper.evaluations ?: emptyList())
                            .filterIndexed { evalIndex, _ -> evalIndex != ref.index }
                    )
                } else {
                    wrapper
                }
            }
        )
    }
