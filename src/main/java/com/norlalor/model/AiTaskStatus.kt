/*
 * Lists the known task status strings and derives display labels, sort positions and terminal/open
 * flags from them. Every function lowercases its input and treats null as the empty string, so
 * status matching ignores case.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/**
 * dcp 任务状态。
 *
 * status 为开放 string；本对象枚举已知值并给出本地化标签，未知值原样串兜底。
 */
object AiTaskStatus {
    const val PENDING = "pending"
    const val IN_PROGRESS = "in_progress"
    const val BLOCKED = "blocked"
    const val IN_REVIEW = "in_review"
    const val STALE = "stale"
    const val COMPLETED = "completed"
    const val FAILED = "failed"
    const val CANCELLED = "cancelled"

    /** 展示顺序：待领取 → 进行中 → 阻塞 → 待审核 → 过期 → 失败 → 完成 → 取消。 */
    private val ORDER = listOf(
        PENDING, IN_PROGRESS, BLOCKED, IN_REVIEW, STALE, FAILED, COMPLETED, CANCELLED,
    )

    private val LABELS: Map<String, Int> = mapOf(
        PENDING to R.string.ai_task_status_pending,
        IN_PROGRESS to R.string.ai_task_status_in_progress,
        BLOCKED to R.string.ai_task_status_blocked,
        IN_REVIEW to R.string.ai_task_status_in_review,
        STALE to R.string.ai_task_status_stale,
        COMPLETED to R.string.ai_task_status_completed,
        FAILED to R.string.ai_task_status_failed,
        CANCELLED to R.string.ai_task_status_cancelled,
    )

    /** 状态值 → 可读标签；已知值取本地化文案，未知值原样串兜底，空值显示“未知”。 */
    fun label(status: String?): String {
        // Lowercasing lets "In_Review" match. An unknown status is displayed in its lowercased
        // form, so "Foo" shows as "foo".
        val key = (status ?: "").lowercase()
        val res = LABELS[key]
        if (res != null) return AppStrings.get(res)
        return key.ifEmpty { AppStrings.get(R.string.ai_task_unknown) }
    }

    /** 任务上的状态标签。 */
    fun labelOf(task: AiTeamTask?): String = label(task?.status)

    /** 展示排序键；未知状态排在已知之后、自成一档。 */
    fun orderOf(status: String?): Int {
        val s = (status ?: "").lowercase()
        val idx = ORDER.indexOf(s)
        // ORDER.size is 8, so every unknown or empty status shares position 8, after all known
        // ones.
        return if (idx >= 0) idx else ORDER.size
    }

    /** 终态（不可再推进）。 */
    fun isTerminal(status: String?): Boolean {
        val s = (status ?: "").lowercase()
        // Only completed and cancelled count as terminal. Failed and stale are not terminal, so
        // isOpen returns true for them.
        return s == COMPLETED || s == CANCELLED
    }

    /** 非空且非终态。 */
    fun isOpen(status: String?): Boolean {
        val s = (status ?: "").lowercase()
        // An empty or null status is neither open nor terminal.
        return s.isNotEmpty() && !isTerminal(s)
    }
}
