/*
 * Builds title and subtitle text for an EvaluationAI, and saves a task result with one evaluation
 * removed, passing the service callback's outcome on to plain lambdas.
 */
package com.norlalor.activity.aitask

import com.norlalor.api.ApiCallback
import com.norlalor.api.cda.CdaService
import com.norlalor.model.EvaluationAI
import com.norlalor.model.EvaluationRef
import com.norlalor.model.TaskData
import com.norlalor.model.TaskResultCommit
import com.norlalor.model.removeEvaluation

/** Uses the window title, then the window name, then [fallback]; blank values are skipped. */
fun efficacyPlanTitle(evaluation: EvaluationAI, index: Int, fallback: String): String =
    evaluation.windowTitle?.value?.takeIf { it.isNotBlank() }
        ?: evaluation.windowName?.value?.takeIf { it.isNotBlank() }
        ?: fallback

/**
 * Prefers a non-blank overall response; otherwise falls back to the evaluation standard, or an
 * empty string when that is null.
 */
fun efficacyPlanSubtitle(evaluation: EvaluationAI): String =
    evaluation.overallResponse?.value?.takeIf { it.isNotBlank() }
        ?: evaluation.evaluationStandard?.value.orEmpty()

fun deleteEfficacy(
    taskData: TaskData,
    ref: EvaluationRef,
    onSuccess: () -> Unit,
    onFailure: (String) -> Unit
) {
    // With no task result there is nothing to save, so neither callback is invoked.
    val current = taskData.taskResult ?: return
    // The whole remaining result is committed, not just the deletion, so the saved state is the
    // current result minus ref.
    CdaService.taskResultSave(
        taskData.moduleId,
        taskData.id,
        TaskResultCommit.from(current.removeEvaluation(ref)),
        object : ApiCallback<Any> {
            // The response payload is ignored; success only signals that the save completed.
            override fun onSuccess(data: Any?) = onSuccess.invoke()
            override fun onFailure(error: String) = onFailure.invoke(error)
        }
    )
}
