/*
 * Holds one AI follow-up assessment read through Gson, where several alias fields may carry the
 * same value, and derives display values from them. Each derived property is recomputed on every
 * read. Ids, times and summary text are picked from alias fields in a fixed order. Type, status
 * and outcome codes are trimmed and uppercased before matching, so case and surrounding spaces do
 * not matter. confirmMessage builds on outcomeLabel and displaySummary.
 */
package com.norlalor.followAi.model

import com.norlalor.utils.AppStrings
import com.google.gson.annotations.SerializedName
import com.garrivel.aiyiyun.R

/**AI 评估/报告/要点实体 */
data class FollowAssessment(
    @SerializedName("assessmentId") val assessmentId: String? = null,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("moduleId") val moduleId: String? = null,
    @SerializedName("patientIndex") val patientIndex: String? = null,
    @SerializedName("taskId") val taskId: String? = null,
    @SerializedName("followTaskId") val followTaskId: String? = null,
    @SerializedName("followId") val followId: String? = null,

    @SerializedName("assessmentType") val assessmentType: String? = null, // PERIODIC/ADHOC/TERMINAL
    @SerializedName("status") val status: String? = null,

    @SerializedName("problemText") val problemText: String? = null,
    @SerializedName("evidenceText") val evidenceText: String? = null,
    @SerializedName("trendText") val trendText: String? = null,
    @SerializedName("pendingText") val pendingText: String? = null,
    @SerializedName("suggestText") val suggestText: String? = null,

    @SerializedName("riskLevel") val riskLevel: String? = null,
    @SerializedName("safetyLevel") val safetyLevel: String? = null,
    @SerializedName("completeness") val completeness: Int? = null,

    @SerializedName("aiSummary") val aiSummary: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("aiAdvice") val aiAdvice: String? = null,
    @SerializedName("advice") val advice: String? = null,
    @SerializedName("recommendation") val recommendation: String? = null,
    @SerializedName("sopRule") val sopRule: String? = null,
    @SerializedName("rule") val rule: String? = null,
    @SerializedName("sopBasis") val sopBasis: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("report") val report: String? = null,
    @SerializedName("detailReport") val detailReport: String? = null,
    @SerializedName("markdown") val markdown: String? = null,

    @SerializedName("terminalOutcome") val terminalOutcome: String? = null,
    @SerializedName("outcomeDate") val outcomeDate: String? = null,
    @SerializedName("outcomeCause") val outcomeCause: String? = null,

    @SerializedName("createTime") val createTime: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null
) {
    // Alias fields are passed to firstNonBlank in priority order: assessmentId, then uuid, then
    // id.
    val resolvedId: String
        get() = firstNonBlank(assessmentId, uuid, id)

    // A non-blank terminalOutcome marks the assessment terminal even when assessmentType is null
    // or PERIODIC.
    val isTerminal: Boolean get() {
        val type = assessmentType?.trim()?.uppercase()
        return type == "TERMINAL" || type == "TERMINAL_ASSESSMENT" || !terminalOutcome.isNullOrBlank()
    }

    // Only the two listed codes count. A null status gives null, which is not in the set, so it
    // returns false.
    val isPending: Boolean get() {
        val s = status?.trim()?.uppercase()
        return s in setOf("PENDING_DOCTOR", "PENDING_REVIEW")
    }

    // Only the three plain codes get a string resource. Anything else, including
    // TERMINAL_ASSESSMENT, which isTerminal accepts, comes back as the raw, untrimmed
    // assessmentType.
    val assessmentTypeLabel: String
        get() = when (assessmentType?.trim()?.uppercase()) {
            "PERIODIC" -> AppStrings.get(R.string.follow_ai_assessment_type_periodic)
            "ADHOC" -> AppStrings.get(R.string.follow_ai_assessment_type_adhoc)
            "TERMINAL" -> AppStrings.get(R.string.follow_ai_assessment_type_terminal)
            else -> assessmentType ?: ""
        }

    // uppercase leaves the Chinese codes unchanged, so those match only as written. For example, "
    // lfu " becomes LFU and maps to the lfu resource. An unknown code returns the raw
    // terminalOutcome, and null returns an empty string.
    val outcomeLabel: String
        get() = when (terminalOutcome?.trim()?.uppercase()) {
            "DEATH", "死亡", "已死亡" -> AppStrings.get(R.string.follow_ai_outcome_death)
            "LFU", "失访", "失联" -> AppStrings.get(R.string.follow_ai_outcome_lfu)
            "COMPLETED", "研究完成" -> AppStrings.get(R.string.follow_ai_outcome_completed)
            "OTHER", "其他" -> AppStrings.get(R.string.follow_ai_outcome_other)
            else -> terminalOutcome ?: ""
        }

    // Matches the same codes as the death branch of outcomeLabel, so the two stay consistent only
    // if both lists are edited together.
    val isDeathOutcome: Boolean get() {
        when (terminalOutcome?.trim()?.uppercase()) {
            "DEATH", "死亡", "已死亡" -> return true
        }
        return false
    }

    val isLfuOutcome: Boolean get() {
        when (terminalOutcome?.trim()?.uppercase()) {
            "LFU", "失访", "失联" -> return true
        }
        return false
    }

    // Generated text fields are tried first, then advice fields, then rule and basis fields, in
    // the order given.
    val displaySummary: String
        get() = firstNonBlank(
            aiSummary, summary, content, report, detailReport, markdown,
            aiAdvice, advice, recommendation, sopRule, rule, sopBasis
        )

    // createdAt is preferred over createTime.
    val displayTime: String
        get() = firstNonBlank(createdAt, createTime)

    val confirmMessage: String
        get() {
            val parts = mutableListOf<String>()
            // The date and cause lines are added only inside this branch. For example, with
            // terminalOutcome null, an outcomeDate is never shown.
            if (outcomeLabel.isNotBlank()) {
                parts.add(AppStrings.get(R.string.follow_ai_confirm_outcome, outcomeLabel))
                outcomeDate?.trim()?.takeIf { it.isNotBlank() }?.let {
                    parts.add(AppStrings.get(R.string.follow_ai_confirm_outcome_date, it))
                }
                outcomeCause?.trim()?.takeIf { it.isNotBlank() }?.let {
                    parts.add(AppStrings.get(R.string.follow_ai_confirm_cause, it))
                }
            }
            // The summary is appended after any outcome lines, trimmed.
            displaySummary.trim().takeIf { it.isNotBlank() }?.let {
                parts.add(it)
            }
            // For example, an outcome of LFU with cause "moved" and a blank summary gives two
            // lines. The fallback string is used only when no part was added.
            return parts.joinToString("\n").ifBlank {
                AppStrings.get(R.string.follow_ai_confirm_fallback)
            }
        }
}
