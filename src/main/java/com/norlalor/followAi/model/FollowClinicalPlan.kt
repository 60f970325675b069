/*
 * Models a follow-up clinical plan read by Gson, where several JSON keys may carry the same value,
 * and derives display values from them. The id, generated text and time are each taken by passing
 * candidate fields to firstNonBlank in a fixed order. displayContent falls back to doctorText when
 * the generated text is blank, and the preview builds on it.
 */
package com.norlalor.followAi.model

import com.norlalor.utils.AppStrings
import com.google.gson.annotations.SerializedName
import com.garrivel.aiyiyun.R
import java.util.Locale

data class FollowClinicalPlan(
    @SerializedName("planId")
    val planId: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("uuid")
    val uuid: String? = null,
    @SerializedName("doctorText")
    val doctorText: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("contentMd")
    val contentMd: String? = null,
    @SerializedName("planMd")
    val planMd: String? = null,
    @SerializedName("resultMd")
    val resultMd: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null,
    @SerializedName("updateTime")
    val updateTime: String? = null,
    @SerializedName("doctorName")
    val doctorName: String? = null,
    @SerializedName("followTaskId")
    val followTaskId: String? = null,
    @SerializedName("taskId")
    val taskId: String? = null
) {
    fun getResolvedPlanId(): String = firstNonBlank(planId, id, uuid)

    /**
     * The markdown fields are passed ahead of plain content.
     */
    fun getGeneratedContent(): String = firstNonBlank(contentMd, planMd, resultMd, content)

    val displayContent: String get() {
        return getGeneratedContent().ifBlank {
            doctorText.orEmpty()
        }
    }

    /**
     * Blank content gives the empty-plan string. Otherwise markdown markers are stripped, so "##
     * Diet\n- *low salt*" becomes "Diet\nlow salt".
     */
    fun getPreviewText(): String {
        val source = displayContent.trim()
        if (source.isBlank()) {
            return AppStrings.get(R.string.follow_ai_empty_plan)
        }

        // Strip markdown headings, list bullets and inline markers for a plain preview
        return source
            .replace(Regex("(?m)^#{1,6}\\s*"), "")
            .replace(Regex("(?m)^[-*+]\\s+"), "")
            .replace(Regex("[*_`>]"), "")
            .trim()
    }

    val displayTime: String get() = firstNonBlank(createTime, updateTime)

    val statusLabel: String get() {
        // Trimming and uppercasing with Locale.ROOT makes " done " match "DONE". Unknown values
        // are shown as the raw, untrimmed status.
        return when (status?.trim()?.uppercase(Locale.ROOT)) {
            null, "" -> ""
            "PENDING" -> AppStrings.get(R.string.follow_ai_plan_status_pending)
            "RUNNING" -> AppStrings.get(R.string.follow_ai_plan_status_running)
            "FAILED" -> AppStrings.get(R.string.follow_ai_plan_status_failed)
            "DONE", "COMPLETED", "FINISHED" -> AppStrings.get(R.string.follow_ai_status_done)
            else -> status.orEmpty()
        }
    }

    /**
     * A null status gives false.
     */
    val isFailed: Boolean get() = status?.trim().equals("FAILED", ignoreCase = true)

    val isFinished: Boolean get() {
        val normalized = status?.trim()?.uppercase(Locale.ROOT)
        // These are the same three values that statusLabel maps to the done label.
        return normalized in setOf("DONE", "COMPLETED", "FINISHED")
    }
}
