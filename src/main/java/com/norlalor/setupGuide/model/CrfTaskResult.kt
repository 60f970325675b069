/*
 * Holds the parsed CRF sections as four lists, with totalForms giving their combined form count.
 */
package com.norlalor.setupGuide.model

/**
 * CRF 结构化结果（extraData.stageResults 解析后）。
 * 四块顺序：operations → solutions → followUps → efficacyAssessments。
 * 任一缺失为空列表。
 */
data class CrfTaskResult(
    val operations: List<CrfStageGroup> = emptyList(),
    val solutions: List<CrfStageGroup> = emptyList(),
    val followUps: List<CrfFollowUp> = emptyList(),
    val efficacyAssessments: List<CrfFollowUp> = emptyList(),
) {
    /**
     * Recomputed on each access by summing form counts over every group, so an empty result gives
     * 0.
     */
    val totalForms: Int
        get() = operations.sumOf { it.forms.size } +
            solutions.sumOf { it.forms.size } +
            followUps.sumOf { it.forms.size } +
            efficacyAssessments.sumOf { it.forms.size }
}
