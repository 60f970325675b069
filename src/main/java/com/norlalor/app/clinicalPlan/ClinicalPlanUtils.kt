/*
 * Supports a clinical plan editor by checking, serializing and previewing a ClinicalPlanForm, and
 * by mapping status codes to localized labels. buildTaskPreview turns each action into a pending
 * task, using resolveDueDate to take an explicit due date or one computed from the relative timing
 * text. structureSignature flattens the form into a text fingerprint, and buildConfirmPayload
 * builds the ordered map for confirmation. The date formatters are shared singleton state, used by
 * resolveDueDate, formatDueDate and parseDateTime.
 */
package com.norlalor.app.clinicalPlan

import android.text.TextUtils
import com.norlalor.model.ClinicalPlanAction
import com.norlalor.model.ClinicalPlanForm
import com.norlalor.model.ClinicalPlanRecord
import com.norlalor.model.ClinicalPlanResult
import com.norlalor.model.ClinicalPlanTask
import com.norlalor.utils.AppStrings
import com.norlalor.utils.format.DateTimeUtils
import com.garrivel.aiyiyun.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

object ClinicalPlanUtils {

    /**
     * Character caps compared with String.length; validateStructure checks the direction and
     * action title after trimming, and the action timing and detail untrimmed.
     */
    const val LIMIT_DIRECTION = 500
    const val LIMIT_SECTION = 1000
    const val LIMIT_INPUT = 2000
    const val LIMIT_PATIENT_TEXT = 4000
    const val LIMIT_ACTION_TITLE = 100
    const val LIMIT_TIMING = 100
    const val LIMIT_DETAIL = 1000

    /**
     * The strings are resolved once, when the object is first initialized, so they keep the
     * language that was active at that moment.
     */
    val QUICK_TEMPLATES = listOf(
        AppStrings.get(R.string.i18n_continue_current_treatment),
        AppStrings.get(R.string.i18n_follow_up_in_4_weeks),
        AppStrings.get(R.string.i18n_results_upload),
        AppStrings.get(R.string.i18n_take_medication_on_time),
        AppStrings.get(R.string.i18n_seek_medical_attention_promptly_if_abnorma)
    )

    /**
     * The pattern text comes from a localized resource; resolveDueDate reads group 1 as the number
     * and group 2 as the unit word.
     */
    private val RELATIVE_TIME = Pattern.compile(AppStrings.get(R.string.i18n_d_s_days_weeks_months_s_later))
    /**
     * Pinning the locale makes the output independent of the device's default locale. This layout
     * is the one resolveDueDate and formatDueDate produce.
     */
    private val DATE_TIME = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    private val DATE_TIME_MINUTE = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    private val DATE_TIME_ISO = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA)
    private val DATE_TIME_ISO_MILLIS = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.CHINA)
    /**
     * A null or unrecognized executor code falls to the else label.
     */
    fun executorLabel(executor: String?): String = when (executor) {
        "DOCTOR" -> AppStrings.get(R.string.i18n_doctor)
        "NURSE" -> AppStrings.get(R.string.item_team_member_list_nurse)
        "AGENT" -> "AI"
        else -> AppStrings.get(R.string.item_ring_data_patients)
    }

    /**
     * The type is normalized before lookup in the TYPES code/label pairs. If no pair matches, the
     * reminder label is used.
     */
    fun taskTypeLabel(type: String?): String =
        ClinicalPlanAction.TYPES.firstOrNull { it.first == ClinicalPlanAction.normalizeType(type) }?.second
            ?: AppStrings.get(R.string.i18n_reminder)

    /**
     * A non-blank explicit dueDate always wins. Otherwise the result is an empty string when the
     * timing text does not match, the number is not an int, or the number is zero or negative.
     */
    fun resolveDueDate(action: ClinicalPlanAction): String {
        if (action.dueDate.isNotBlank()) return action.dueDate
        val matcher = RELATIVE_TIME.matcher(action.timing.trim())
        if (!matcher.find()) return ""
        // toIntOrNull also yields null for digit strings too large for Int, which gives an empty
        // string.
        val amount = matcher.group(1)?.toIntOrNull() ?: return ""
        if (amount <= 0) return ""
        val calendar = Calendar.getInstance()
        // Two separate unit resources both add days. Any unit equal to none of the three
        // resources, including a null group, adds months.
        when (matcher.group(2)) {
            AppStrings.get(R.string.follow_window_deviation_unit) -> calendar.add(Calendar.DAY_OF_MONTH, amount)
            AppStrings.get(R.string.fragment_follow_calendar_s_2) -> calendar.add(Calendar.DAY_OF_MONTH, amount)
            AppStrings.get(R.string.i18n_weeks) -> calendar.add(Calendar.WEEK_OF_YEAR, amount)
            else -> calendar.add(Calendar.MONTH, amount)
        }
        // The clock time is kept from now. For example, group 1 = "3" with the weeks unit gives
        // the current time shifted three weeks ahead.
        return DATE_TIME.format(calendar.time)
    }

    /**
     * Produces one PENDING task per action, in form order. A blank title gets the default task
     * title, and an unresolved due date becomes null rather than empty.
     */
    fun buildTaskPreview(form: ClinicalPlanForm): List<ClinicalPlanTask> =
        form.actions.map { action ->
            ClinicalPlanTask(
                taskType = ClinicalPlanAction.normalizeType(action.type),
                title = action.title.trim().ifBlank { AppStrings.get(R.string.follow_task_title) },
                executor = ClinicalPlanAction.executor(action.type),
                dueDate = resolveDueDate(action).takeIf { it.isNotBlank() },
                status = "PENDING",
                detail = action.detail
            )
        }

    /**
     * Values are appended raw and untrimmed, with only the type normalized. Whitespace edits
     * therefore change the signature, and so does reordering the actions.
     */
    fun structureSignature(form: ClinicalPlanForm): String = buildString {
        append("direction=").append(form.direction).append('\n')
        append("lifeGuidance=").append(form.lifeGuidance).append('\n')
        append("medication=").append(form.medication).append('\n')
        append("exception=").append(form.exception).append('\n')
        form.actions.forEach { action ->
            append("action{")
            append("type=").append(ClinicalPlanAction.normalizeType(action.type)).append('|')
            append("title=").append(action.title).append('|')
            append("timing=").append(action.timing).append('|')
            append("dueDate=").append(action.dueDate).append('|')
            append("detail=").append(action.detail)
            append("}\n")
        }
    }

    /**
     * Collects every problem instead of stopping at the first one; an empty list means the form
     * passed.
     */
    fun validateStructure(form: ClinicalPlanForm): List<String> {
        val errors = mutableListOf<String>()
        val direction = form.direction.trim()
        if (direction.isEmpty()) errors.add(AppStrings.get(R.string.i18n_please_enter_the_treatment_direction))
        if (direction.length > LIMIT_DIRECTION) {
            errors.add(AppStrings.get(R.string.i18n_treatment_direction_must_not_exceed_charac, LIMIT_DIRECTION))
        }
        if (form.actions.isEmpty()) errors.add(AppStrings.get(R.string.i18n_please_add_at_least_one_next_step))
        form.actions.forEachIndexed { index, action ->
            val n = index + 1
            val title = action.title.trim()
            // A whitespace-only title counts as missing.
            if (title.isEmpty()) errors.add(AppStrings.get(R.string.i18n_action_is_missing_a_title, n))
            if (title.length > LIMIT_ACTION_TITLE) errors.add(AppStrings.get(R.string.i18n_title_of_action_is_too_long, n))
            if (action.timing.length > LIMIT_TIMING) errors.add(AppStrings.get(R.string.i18n_timing_description_for_action_is_too_long, n))
            if (action.detail.length > LIMIT_DETAIL) errors.add(AppStrings.get(R.string.i18n_description_for_action_is_too_long, n))
        }
        return errors
    }

    /**
     * Blank input gives the no-time placeholder, and text that parseFlexible cannot read is
     * returned unchanged.
     */
    fun formatDue(value: String?): String {
        if (value.isNullOrBlank()) return AppStrings.get(R.string.i18n_no_time_set)
        val parsed = DateTimeUtils.parseFlexible(value)
        return if (parsed != null) DateTimeUtils.formatShortDateTime(parsed) else value
    }

    /**
     * When parsing or short formatting fails, the fallback swaps T for a space and keeps 16
     * characters. That turns yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm.
     */
    fun formatCreatedAt(value: String?): String {
        if (value.isNullOrBlank()) return "—"
        val parsed = DateTimeUtils.parseFlexible(value)
        if (parsed != null) {
            DateTimeUtils.formatShortDateTime(parsed)?.let { return it }
        }
        return value.replace('T', ' ').take(16)
    }

    // Tries each supported layout in turn; null when none matches.
    private fun parseDateTime(value: String): Date? =
        runCatching { DATE_TIME.parse(value) }.getOrNull()
            ?: runCatching { DATE_TIME_ISO_MILLIS.parse(value) }.getOrNull()
            ?: runCatching { DATE_TIME_ISO.parse(value) }.getOrNull()
            ?: runCatching { DATE_TIME_MINUTE.parse(value) }.getOrNull()

    /**
     * Any channel other than the two codes, null included, reads as saved only.
     */
    fun deliveryTitle(result: ClinicalPlanResult): String {
        return when (result.deliveryChannel) {
            "CONVERSATION" -> AppStrings.get(R.string.plan_sent_conversation)
            "NOTIFICATION" -> AppStrings.get(R.string.plan_sent_notification)
            else -> AppStrings.get(R.string.plan_sent_saved_only)
        }
    }

    /**
     * Each call returns a fresh random UUID string.
     */
    fun newRequestId(): String = UUID.randomUUID().toString()

    fun buildConfirmPayload(
        moduleId: String,
        patientIndex: String,
        doctorText: String,
        form: ClinicalPlanForm,
        patientText: String,
        assessmentId: String?,
        sourceTaskId: String?,
        approveAssessment: Boolean,
        requestId: String
    ): LinkedHashMap<String, Any> {
        // A LinkedHashMap keeps the keys in the order listed here. The form-level texts are sent
        // untrimmed, while action title, timing and detail are trimmed; dueDate is sent as stored.
        val payload = linkedMapOf<String, Any>(
            "moduleId" to moduleId,
            "patientIndex" to patientIndex,
            "approveAssessment" to approveAssessment,
            "requestId" to requestId,
            "doctorText" to doctorText,
            "direction" to form.direction,
            "lifeGuidance" to form.lifeGuidance,
            "medication" to form.medication,
            "exception" to form.exception,
            "patientText" to patientText,
            "actions" to form.actions.map { action ->
                linkedMapOf<String, Any>(
                    "type" to ClinicalPlanAction.normalizeType(action.type),
                    "title" to action.title.trim(),
                    "timing" to action.timing.trim(),
                    "dueDate" to action.dueDate,
                    "detail" to action.detail.trim()
                )
            }
        )
        // The optional ids are added only when non-blank, so the key is absent rather than sent
        // empty.
        if (!assessmentId.isNullOrBlank()) payload["assessmentId"] = assessmentId
        if (!sourceTaskId.isNullOrBlank()) payload["sourceTaskId"] = sourceTaskId
        return payload
    }

    /**
     * Picks the first plan in list order that is not EDUCATION and has non-blank doctor text. The
     * caller's ordering therefore decides which one is latest, and an empty string is returned
     * when none qualifies.
     */
    fun latestDoctorText(plans: List<ClinicalPlanRecord>): String =
        plans.firstOrNull { it.planType != "EDUCATION" && !it.doctorText.isNullOrBlank() }?.doctorText.orEmpty()

    fun nowForTimePicker(): Calendar = Calendar.getInstance()

    /**
     * Keeps the calendar day in the default time zone and sets the time to exactly 09:00:00.000.
     */
    fun atHourNine(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 9)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * Uses the same layout that resolveDueDate returns, so picked and computed due dates look
     * alike.
     */
    fun formatDueDate(date: Date): String = DATE_TIME.format(date)

    /**
     * TextUtils.isEmpty is true only for null or zero length, so whitespace-only text returns
     * false.
     */
    fun isBlank(text: CharSequence?): Boolean = TextUtils.isEmpty(text)

    /**
     * A fixed 350 ms delay.
     */
    fun debounceMillis(): Long = 350L
}
