/*
 * Exposes the follow-up AI server endpoints as asynchronous calls that report back through the
 * caller's ApiCallback. Each method builds a relative URL (usually with
 * CommonUtils.buildRelativeUrl and query parameters), adds an iv_token header read from the stored
 * user, and passes the expected result type plus the callback to one shared OkHttpManager. Most
 * calls are POSTs with an empty JSON object body because their inputs travel in the path or query
 * string. reviewAssessment sends a multipart form instead, and fetchAttachmentUrl issues a GET
 * that unpacks the whole response envelope to find a link. The object keeps no state between calls
 * beyond the manager and its constants.
 */
package com.norlalor.api.followai

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.EnvelopeCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.followAi.model.ChatMemory
import com.norlalor.followAi.model.FollowAssessment
import com.norlalor.followAi.model.FollowClinicalPlan
import com.norlalor.followAi.model.FollowTask
import com.norlalor.followAi.model.PatientState
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.garrivel.aiyiyun.R
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

object FollowAiService {
    /**
     * One manager instance, fetched when the object is first initialized, serves every request in
     * this object.
     */
    private val okHttpManager = OkHttpManager.Companion.getInstance()

    /**
     * Public executor values for callers; listTasksByExecutor sends whatever string it is given
     * without checking it against these.
     */
    const val EXECUTOR_DOCTOR = "DOCTOR"
    const val EXECUTOR_PATIENT = "PATIENT"
    /**
     * Several statuses are sent as one comma-joined query value, not as repeated parameters.
     */
    const val INBOX_STATUSES = "PENDING,RUNNING,OVERDUE"
    const val HISTORY_STATUSES = "COMPLETED"
    /**
     * Body for POSTs that carry all inputs in the URL; it is sent with the manager's JSON media
     * type.
     */
    private const val EMPTY_JSON_BODY  = "{}"

    /**
     * statuses defaults to the inbox set; callers pass HISTORY_STATUSES for finished tasks, and
     * moduleId or statuses may be null when handed to the URL builder.
     */
    fun listTasksByExecutor(
        executor: String,
        moduleId: String?,
        statuses: String? = INBOX_STATUSES,
        callback: ApiCallback<List<FollowTask>>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/tasks/byExecutor",
            params = mapOf(
                "executor" to executor,
                "moduleId" to moduleId,
                "statuses" to statuses
            )
        )

        // The token header is always present; when no user is stored, an empty value is sent
        // rather than omitting the header.
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = EMPTY_JSON_BODY.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<List<FollowTask>>() {}.type,
            callback = callback,
        )
    }

    /**
     * Fetches one task by id; the id travels in the query string under the body-less POST.
     */
    fun getTask(
        taskId: String,
        callback: ApiCallback<FollowTask>,
    ) {
        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/task",
            params = mapOf("taskId" to taskId)
        )
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = EMPTY_JSON_BODY.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<FollowTask>() {}.type,
            callback = callback,
        )
    }

    /**
     * moduleId goes into the path while the plan text is sent under the query key doctorText;
     * assessmentId and sessionId default to null when the plan is not tied to either.
     */
    fun createClinicalPlan(
        moduleId: String,
        patientIndex: String,
        planDesc: String,
        assessmentId: String? = null,
        sessionId: String? = null,
        callback: ApiCallback<Boolean>,
    ) {
        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/clinicalPlan/${moduleId}",
            params = mapOf(
                "patientIndex" to patientIndex,
                "doctorText" to planDesc,
                "assessmentId" to assessmentId,
                "sessionId" to sessionId,
            ),
        )
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = EMPTY_JSON_BODY.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<Boolean>() {}.type,
            callback = callback,
        )
    }

    /**
     * moduleId is a path segment here, whereas listClinicalPlans sends it as a query parameter.
     */
    fun listAssessments(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<List<FollowAssessment>>,
    ) {
        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/assessments/${moduleId}",
            params = mapOf("patientIndex" to patientIndex),
        )
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = EMPTY_JSON_BODY.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<List<FollowAssessment>>() {}.type,
            callback = callback,
        )
    }

    /**
     * Unlike the other POSTs, this one sends its fields as a multipart form body, and callers must
     * pass an explicit action string.
     */
    fun reviewAssessment(
        assessmentId: String,
        confirmedByDoctorId: String,
        patientIndex: String?,
        action: String,
        opinion: String? = null,
        terminalOutcome: String? = null,
        outcomeDate: String? = null,
        outcomeCause: String? = null,
        callback: ApiCallback<Boolean>,
    ) {
        // Optional fields are sent only when not blank; free-text fields are trimmed.
        val params = buildMap<String, String> {
            put("assessmentId", assessmentId)
            put("doctorId", confirmedByDoctorId)
            // patientIndex is only checked for blankness, not trimmed, so surrounding spaces in a
            // non-blank value are kept.
            patientIndex?.takeIf { it.isNotBlank() }?.let { put("patientIndex", it) }
            put("action", action)
            // For example, an opinion of "  agree  " is sent as "agree", while "   " leaves the
            // opinion field out entirely.
            opinion?.takeIf { it.isNotBlank() }?.let { put("opinion", it.trim()) }
            terminalOutcome?.takeIf { it.isNotBlank() }?.let { put("terminalOutcome", it) }
            outcomeDate?.takeIf { it.isNotBlank() }?.let { put("outcomeDate", it) }
            outcomeCause?.takeIf { it.isNotBlank() }?.let { put("outcomeCause", it.trim()) }
        }
        // buildMap keeps insertion order, so form parts appear in the order the fields were put
        // above.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (k, v) -> builder.addFormDataPart(k, v) }
        // The path is used as is, with no query string, since every field is in the form body.
        okHttpManager.executeRequest(
            url = "webconsole/follow/ai/assessments/review",
            method = "POST",
            requestBody = builder.build(),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<Boolean>() {}.type,
            callback = callback,
        )
    }

    /**
     * Both identifiers are query parameters; the result is parsed as a list of clinical plans.
     */
    fun listClinicalPlans(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<List<FollowClinicalPlan>>,
    ) {
        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/clinicalPlans",
            params = mapOf("moduleId" to moduleId, "patientIndex" to patientIndex),
        )
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = EMPTY_JSON_BODY.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<List<FollowClinicalPlan>>() {}.type,
            callback = callback,
        )
    }

    /**
     * Returns a single PatientState object for one patient within the module named in the path.
     */
    fun getPatientState(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<PatientState>,
    ) {
        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/patientState/${moduleId}",
            params = mapOf("patientIndex" to patientIndex),
        )
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = EMPTY_JSON_BODY.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<PatientState>() {}.type,
            callback = callback,
        )
    }

    /**
     * Loads the stored messages of one conversation as ChatMemory entries.
     */
    fun getHistory(
        conversationId: String,
        callback: ApiCallback<List<ChatMemory>>,
    ) {
        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/conversation/history",
            params = mapOf("conversationId" to conversationId),
        )
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = EMPTY_JSON_BODY.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<List<ChatMemory>>() {}.type,
            callback = callback,
        )
    }

    /**
     * Resolves a stored attachment into a link string; variant is passed through to the server
     * untouched.
     */
    fun fetchAttachmentUrl(
        conversationId: String,
        fileKey: String,
        variant: String,
        callback: ApiCallback<String>,
    ) {

        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/attachment/file",
            params = mapOf("conversationId" to conversationId, "fileKey" to fileKey, "variant" to variant),
        )
        // The envelope call hands back the whole ApiResponse, so both data and msg can be
        // inspected before deciding success.
        okHttpManager.executeRequestEnvelope(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<String>>() {}.type,
            callback = object : EnvelopeCallback<String> {
                override fun onSuccess(envelope: ApiResponse<String>) {
                    // The link may arrive in either data or msg.
                    val link = envelope.data?.trim()?.takeIf { it.isNotBlank() }
                        ?: envelope.msg?.trim()?.takeIf { it.isNotBlank() }
                    if (link != null) {
                        callback.onSuccess(link)
                    } else {
                        // A successful response whose data and msg are both blank is turned into a
                        // failure with a localized message.
                        callback.onFailure(AppStrings.get(R.string.follow_attachment_load_failed))
                    }
                }

                // Transport failures, login timeouts and the package gate decision are forwarded
                // to the caller's callback unchanged.
                override fun onFailure(error: String) = callback.onFailure(error)
                override fun onLoginTimeout() = callback.onLoginTimeout()
                override fun handlePackageGate(): Boolean = callback.handlePackageGate()
            },
        )
    }

    /**
     * Sends the doctor's reply text as the doctorText query parameter; sessionId is optional and
     * defaults to null.
     */
    fun reply(
        conversationId: String,
        doctorText: String,
        sessionId: String? = null,
        callback: ApiCallback<Boolean>,
    ) {
        val url = CommonUtils.buildRelativeUrl(
            path = "webconsole/follow/ai/reply",
            params = mapOf(
                "conversationId" to conversationId,
                "doctorText" to doctorText,
                "sessionId" to sessionId,
            ),
        )
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = EMPTY_JSON_BODY.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<Boolean>() {}.type,
            callback = callback,
        )
    }
}
