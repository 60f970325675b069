package com.norlalor.model

/**
 * 团队任务列表。
 */
data class AiTaskBoardList(
    val tasks: List<AiTeamTask>? = null
)
