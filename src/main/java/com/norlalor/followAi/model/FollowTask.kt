/*
 * Holds one follow-up task as Gson parses it from JSON, where the same value may arrive under
 * several keys. The resolved properties choose between these duplicate fields in a fixed priority
 * order. The label properties trim and upper-case the status or task type, or bucket the priority,
 * and then look up a localized string through AppStrings. The status checks each read the raw
 * status or type text on their own, share no state, and can be called in any order.
 */
package com.norlalor.followAi.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a JSON object that lacks any of these keys
 * still parses. moduleTitle also accepts the key moduleName.
 */
data class FollowTask(

    @SerializedName("taskId")
    val taskId: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("uuid")
    val uuid: String? = null,

    @SerializedName("moduleId")
    val moduleId: String? = null,

    @SerializedName("patientIndex")
    val patientIndex: String? = null,

    @SerializedName("patientName")
    val patientName: String? = null,

    @SerializedName("patintName")
    val patintName: String? = null,

    @SerializedName(value = "moduleTitle", alternate = ["moduleName"])
    val moduleTitle: String? = null,

    @SerializedName("conversationId")
    val conversationId: String? = null,

    @SerializedName("conversationUuid")
    val conversationUuid: String? = null,

    @SerializedName("executor")
    val executor: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("contentMd")
    val contentMd: String? = null,

    @SerializedName("resultMd")
    val resultMd: String? = null,

    @SerializedName("taskType")
    val taskType: String? = null,

    @SerializedName("taskDetail")
    val taskDetail: String? = null,

    @SerializedName("assessmentId")
    val assessmentId: String? = null,

    @SerializedName("dueDate")
    val dueDate: String? = null,

    @SerializedName("planDate")
    val planDate: String? = null,

    @SerializedName("statCode")
    val statCode: String? = null,

    @SerializedName("priority")
    val priority: Int? = null,

    @SerializedName("createTime")
    val createTime: String? = null,

    @SerializedName("updateTime")
    val updateTime: String? = null,

    @SerializedName("followId")
    val followId: String? = null,

    @SerializedName("attachments")
    val attachments: List<FollowAttachment>? = null
) {
    // Passes taskId, then id, then uuid to firstNonBlank in that order. The other resolved
    // properties use the same pattern, with the earlier argument preferred.
    val resolvedTaskId: String
        get() = firstNonBlank(taskId, id, uuid)

    val resolvedConversationId: String
        get() = firstNonBlank(conversationId, conversationUuid)

    val resolvedTitle: String
        get() = firstNonBlank(title, taskType, content)

    val resolvedContent: String
        get() = firstNonBlank(contentMd, content, resultMd)

    // dueDate is preferred over planDate, and the chosen text then goes through normalizePlanTime.
    val resolvedDueDate: String
        get() = firstNonBlank(dueDate, planDate).normalizePlanTime()

    val resolvedPatientName: String
        get() = firstNonBlank(patientName, patintName)

    val resolvedModuleTitle: String
        get() = firstNonBlank(moduleTitle)

    // Falls back to the localized default title whenever resolvedTitle is blank.
    val displayTitle: String
        get() = resolvedTitle.orEmpty().ifBlank { com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_default_title) }

    // Returns true when either the type or the status marks a doctor step. For example, taskType
    // "doctor_review" with status DONE still returns true, because the type check alone is enough.
    fun isReviewCandidate(): Boolean {
            val normalizedType = taskType?.trim()?.uppercase()
            val normalizedStatus = status?.trim()?.uppercase()
            return normalizedType == "DOCTOR_REVIEW" ||
                normalizedType == "TERMINAL_ASSESSMENT" ||
                normalizedStatus == "PENDING_DOCTOR" ||
                normalizedStatus == "PENDING_REVIEW"
        }

    // The status is trimmed and upper-cased before matching, so " pending " maps to the pending
    // label. IN_PROGRESS and RUNNING share the running label. An unknown status is shown as its
    // raw, untrimmed text, and a null status gives an empty string.
    val statusLabel: String
        get() = when (status?.trim()?.uppercase()) {
            "PENDING" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_status_pending)
            "IN_PROGRESS" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_status_running)
            "OVERDUE" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_status_overdue)
            "PENDING_DOCTOR", "PENDING_REVIEW" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_status_pending_confirm)
            "DONE", "FINISHED", "COMPLETED" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_status_done)
            "CANCELED", "CANCELLED" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_status_canceled)
            "RUNNING" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_status_running)
            else -> status.orEmpty()
        }

    // Any status outside the five finished or cancelled spellings counts as open, including null,
    // blank and OVERDUE.
    val isOpen: Boolean
        get() = when (status?.trim()?.uppercase()) {
            "DONE", "FINISHED", "COMPLETED", "CANCELED", "CANCELLED" -> false
            else -> true
        }

    // Compares case-insensitively after trimming. A null status makes the left side null, and ==
    // true turns that into false.
    val isOverdue: Boolean
        get() = status?.trim()?.equals("OVERDUE", ignoreCase = true) == true

    // Some callers ask for isOpen/isOverdue in call form.
    @JvmName("isOpenNow") fun isOpen(): Boolean = isOpen
    // The property getters already take the JVM names isOpen and isOverdue, so these functions are
    // renamed to avoid a signature clash. Kotlin callers pick the property or the function by
    // whether they write parentheses.
    @JvmName("isOverdueNow") fun isOverdue(): Boolean = isOverdue

    val priorityLabel: String
        get() = when {
            // A missing priority gives an empty label rather than the normal one.
            priority == null -> ""
            // Any value of 2 or more, such as 5, counts as urgent. A value of 0 or any negative
            // value falls through to the normal label.
            priority >= 2 -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.doctor_task_cat_urgent)
            priority == 1 -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.doctor_task_cat_high)
            else -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_priority_normal)
        }

    // Cancelled statuses are excluded here, so a CANCELED task is neither open nor completed.
    fun isCompleted(): Boolean = when (status?.trim()?.uppercase()) {
            "DONE", "COMPLETED", "FINISHED" -> true
            else -> false
        }

    // An unknown task type is shown as its raw, untrimmed text, and a null type gives an empty
    // string.
    val taskTypeLabel: String
        get() = when (taskType?.trim()?.uppercase()) {
            "CONVERSATION" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_type_conversation)
            "REMINDER" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_type_reminder)
            "RECORDER_CALL" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_type_recorder_call)
            "EXAMINATION" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_type_examination)
            "RISK_ASSESSMENT" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_type_risk_assessment)
            "DOCTOR_REVIEW" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_type_doctor_review)
            "TERMINAL_ASSESSMENT" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_type_terminal_assessment)
            "SCALE" -> com.norlalor.utils.AppStrings.get(com.garrivel.aiyiyun.R.string.follow_ai_task_type_scale)
            else -> taskType.orEmpty()
        }
}
