/*
 * Enumerates doctor task categories, each pairing a string resource label with a tag and optional
 * parameters for a statistics query: a code plus priority, task-type, due-today or month-range
 * filters. Only ALL leaves both the tag and the code null, so it is the one entry whose hasStat is
 * false.
 */
package com.norlalor.followAi.model

import com.garrivel.aiyiyun.R

enum class DoctorTaskCategory(
    val labelRes: Int,
    val expressTag: String?,
    val statCode: String?,
    val statPriority: Int? = null,
    val statTaskTypes: String? = null,
    val statDueToday: Boolean = false,
    val statMonthRange: Boolean = false,
) {
    ALL(R.string.doctor_task_cat_all, null, null),
    /**
     * URGENT and HIGH share the same code and due-today flag; only statPriority, 2 versus 1, tells
     * them apart.
     */
    URGENT(
        R.string.doctor_task_cat_urgent,
        "urgent",
        "followtask.ready",
        statPriority = 2,
        statDueToday = true,
    ),
    HIGH(
        R.string.doctor_task_cat_high,
        "high",
        "followtask.ready",
        statPriority = 1,
        statDueToday = true,
    ),
    REVIEW(
        R.string.doctor_task_cat_review,
        "review",
        "followtask.ready",
        statTaskTypes = "DOCTOR_REVIEW",
        statDueToday = true,
    ),
    OVERDUE(R.string.doctor_task_cat_overdue, "overdue", "followtask.overdue"),
    MONTH_DONE(
        R.string.doctor_task_cat_month_done,
        "month_completed",
        "followtask.completed",
        statMonthRange = true,
    );

    val hasStat: Boolean get() = statCode != null
}
