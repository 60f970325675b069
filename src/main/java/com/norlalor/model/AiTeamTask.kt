/*
 * Holds a team task whose fields may all be absent, and combines partial snapshots of it.
 * mergeFrom keeps this object's non-null values and falls back to an earlier snapshot, whereas
 * withDetail lets a detail object's non-null description and result win over the current ones. The
 * remaining getters derive display values without changing state.
 */
package com.norlalor.model

/**
 * 团队任务。
 */
data class AiTeamTask(
    val id: String? = null,
    val teamId: String? = null,
    val taskNumber: String? = null,
    val subject: String? = null,
    val description: String? = null,
    val result: String? = null,
    val status: String? = null,
    val progressPercent: Double? = null,
    val progressStep: String? = null,
    val ownerDisplayName: String? = null,
    val ownerAgentKey: String? = null,
    val blockedBy: List<String>? = null,
    val commentCount: Int? = null,
    val attachmentCount: Int? = null
) {
    /** 用历史快照补全缺失的字段。 */
    fun mergeFrom(prev: AiTeamTask?): AiTeamTask {
        // With no earlier snapshot, the current object is returned unchanged.
        if (prev == null) return this
        // id is never taken from prev, so a null id stays null after merging.
        return AiTeamTask(
            id = id,
            teamId = teamId ?: prev.teamId,
            taskNumber = taskNumber ?: prev.taskNumber,
            subject = subject ?: prev.subject,
            description = description ?: prev.description,
            result = result ?: prev.result,
            status = status ?: prev.status,
            progressPercent = progressPercent ?: prev.progressPercent,
            progressStep = progressStep ?: prev.progressStep,
            ownerDisplayName = ownerDisplayName ?: prev.ownerDisplayName,
            ownerAgentKey = ownerAgentKey ?: prev.ownerAgentKey,
            blockedBy = blockedBy ?: prev.blockedBy,
            commentCount = commentCount ?: prev.commentCount,
            attachmentCount = attachmentCount ?: prev.attachmentCount
        )
    }

    /**
     * A null status becomes "", so statusKey is never null and checks against it ignore case.
     */
    val statusKey: String get() = (status ?: "").lowercase()
    val isRunning: Boolean get() = statusKey == "in_progress"
    /** 是否需要继续轮询。 */
    val needsPolling: Boolean get() = AiTaskStatus.isOpen(status)
    /** 进度 0~100 的整数百分比（四舍五入），clamp 到 0~100。 */
    val progressPercentClamped: Int get() {
        val p = progressPercent
        // NaN and negatives map to 0; 100.4 caps at 100, while 42.5 rounds to 43.
        if (p == null || p.isNaN() || p < 0) return 0
        return if (p > 100) 100 else Math.round(p).toInt()
    }

    /** 标记文本："#number 任务所有者"（所有者优先 ownerDisplayName，其次 ownerAgentKey）；无编号不拼"#"，无所有者不拼。 */
    val markText: String get() {
        val number = taskNumber ?: ""
        // An empty but non-null ownerDisplayName is still chosen over ownerAgentKey.
        val owner = ownerDisplayName ?: (ownerAgentKey ?: "")
        // Empty parts are dropped before joining: number "7" with no owner gives "#7", and both
        // empty gives "".
        return listOf(if (number.isNotEmpty()) "#$number" else "", owner)
            .filter { it.isNotEmpty() }
            .joinToString(" ")
    }

    /** 合并任务详情（含全文 description/result）。 */
    fun withDetail(detail: AiTeamTask?): AiTeamTask {
        if (detail == null) return this
        // copy keeps every other field, and detail values replace the current ones only when they
        // are non-null.
        return copy(
            description = detail.description ?: description,
            result = detail.result ?: result
        )
    }
}
