/*
 * Helpers that choose which assessment belongs to a follow task, plus small string utilities.
 * Display selection falls back through task id, follow id, any pending assessment, then the first
 * in the list. Review selection returns only a pending assessment that matches either the task's
 * assessment id or one of its task identifiers.
 */
package com.norlalor.followAi.model

fun pickDisplayAssessmentForTask(
    assessments: List<FollowAssessment>,
    task: FollowTask?,
): FollowAssessment? {
    if (assessments.isEmpty()) return null
    val tid = task?.resolvedTaskId.orEmpty()
    val fid = task?.followId.orEmpty()
    return assessments.firstOrNull { a ->
        tid.isNotBlank() && (a.taskId == tid || a.uuid == tid)
    } ?: assessments.firstOrNull { a -> fid.isNotBlank() && a.followId == fid }
        ?: assessments.firstOrNull { it.isPending }
        ?: assessments.firstOrNull()
}

fun pickReviewAssessmentForTask(
    assessments: List<FollowAssessment>,
    task: FollowTask,
): FollowAssessment? {
    if (assessments.isEmpty()) return null
    val assessmentId = task.assessmentId?.trim().orEmpty()
    // Blank values are filtered out so that empty strings from null fields can never match an
    // assessment field.
    val taskIds = setOf(
        task.taskId?.trim().orEmpty(),
        task.id?.trim().orEmpty(),
        task.uuid?.trim().orEmpty(),
        task.resolvedTaskId.trim(),
        task.followId?.trim().orEmpty(),
    ).filter { it.isNotBlank() }.toSet()

    return assessments.firstNotNullOfOrNull { a ->
        if (!a.isPending) return@firstNotNullOfOrNull null
        if (assessmentId.isNotBlank() && (a.resolvedId == assessmentId || a.assessmentId == assessmentId)) {
            return@firstNotNullOfOrNull a
        }
        if (listOf(a.taskId, a.followTaskId, a.followId, a.uuid).any { it != null && it in taskIds }) {
            return@firstNotNullOfOrNull a
        }
        null
    }
}

fun firstNonBlank(vararg values: String?): String =
    values.firstOrNull { !it.isNullOrBlank() }?.trim().orEmpty()

internal fun String.normalizePlanTime(): String {
    if (isBlank()) return ""
    // Swapping every T for a space and cutting to 19 characters turns yyyy-MM-ddTHH:mm:ss.SSS into
    // yyyy-MM-dd HH:mm:ss.
    var s = replace('T', ' ').trim()
    if (s.length > 19) s = s.substring(0, 19)
    return s
}
