/*
 * Sends the AI clinical-plan follow-up requests. Each method builds a relative path under
 * webconsole/follow/ai/ and attaches the logged-in user's iv_token header. It picks a body (an
 * empty JSON object, a multipart form or a Gson-serialized map) and passes everything to the
 * shared OkHttpManager, together with a Guava TypeToken describing ApiResponse<T>; the result goes
 * to the caller's ApiCallback. No state is kept between calls apart from the shared manager and
 * the Gson instance. The endpoints cover listing patients and plans, drafting, regenerating
 * patient text, confirming and delivering, but the code enforces no order between them.
 */
package com.norlalor.api.follow

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.ClinicalPlanDeliverResult
import com.norlalor.model.ClinicalPlanDraftResponse
import com.norlalor.model.ClinicalPlanForm
import com.norlalor.model.ClinicalPlanPatient
import com.norlalor.model.ClinicalPlanPatientTextResponse
import com.norlalor.model.ClinicalPlanRecord
import com.norlalor.model.ClinicalPlanResult
import com.norlalor.model.RecordResponse
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.norlalor.model.ClinicalPlanAction

object ClinicalPlanService {

    /**
     * Shared singleton; every request in this object goes through its executeRequest.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    /**
     * A single Gson instance, reused to turn the map payloads into JSON strings.
     */
    private val gson = Gson()

    /**
     * Prefixes a path segment, for example url("clinicalPlans") gives
     * "webconsole/follow/ai/clinicalPlans"; no leading slash is added.
     */
    private fun url(path: String): String {
        return "webconsole/follow/ai/$path"
    }

    fun fetchPatients(
        moduleId: String,
        keyword: String,
        current: Int,
        size: Int,
        callback: ApiCallback<RecordResponse<ClinicalPlanPatient>>
    ) {
        // Paging values go into the query string through buildRelativeUrl, while the POST body
        // stays an empty JSON object.
        val params = mutableMapOf<String, Any>(
            "current" to current,
            "size" to size
        )
        // A blank keyword is left out entirely rather than sent empty, and a non-blank one is
        // trimmed, so "  fever " is sent as "fever".
        if (keyword.isNotBlank()) {
            params["keyword"] = keyword.trim()
        }
        val relativeUrl = CommonUtils.buildRelativeUrl(url("clinicalPlan/patients/$moduleId"), params)
        // With no stored user, or a null iv_token, the token becomes an empty string, so the
        // header is still sent but is empty.
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        val body = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<RecordResponse<ClinicalPlanPatient>> past erasure, so the response can be
        // parsed into it.
        val type = object : TypeToken<ApiResponse<RecordResponse<ClinicalPlanPatient>>>() {}.type
        okHttpManager.executeRequest(relativeUrl, "POST", body, headers, type, callback)
    }

    fun fetchPlans(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<List<ClinicalPlanRecord>>
    ) {
        // Here moduleId and patientIndex travel as query parameters, whereas the other endpoints
        // put them in the path.
        val relativeUrl = CommonUtils.buildRelativeUrl(
            url("clinicalPlans"),
            mapOf("moduleId" to moduleId, "patientIndex" to patientIndex)
        )
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        val body = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<List<ClinicalPlanRecord>>>() {}.type
        okHttpManager.executeRequest(relativeUrl, "POST", body, headers, type, callback)
    }

    fun parseDraft(
        moduleId: String,
        patientIndex: String,
        doctorText: String,
        assessmentId: String?,
        callback: ApiCallback<ClinicalPlanDraftResponse>
    ) {
        // Draft input is sent as a multipart form rather than JSON, and doctorText is always
        // included as a part, even when empty.
        val multipart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("doctorText", doctorText)
        // assessmentId is added only when it is non-null and non-blank; isNullOrBlank's contract
        // smart-casts it to String inside this block.
        if (!assessmentId.isNullOrBlank()) {
            multipart.addFormDataPart("assessmentId", assessmentId)
        }
        val body = multipart.build()
        val relativeUrl = url("clinicalPlan/draft/$moduleId/$patientIndex")
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        val type = object : TypeToken<ApiResponse<ClinicalPlanDraftResponse>>() {}.type
        // The extra 120L argument is passed only here and in regeneratePatientText; confirm and
        // deliver pass 60L, and the two fetch methods pass none.
        okHttpManager.executeRequest(relativeUrl, "POST", body, headers, type, callback, 120L)
    }

    fun regeneratePatientText(
        moduleId: String,
        patientIndex: String,
        doctorText: String,
        form: ClinicalPlanForm,
        callback: ApiCallback<ClinicalPlanPatientTextResponse>
    ) {
        // linkedMapOf keeps insertion order, so Gson writes the JSON keys in this order; a default
        // Gson leaves out entries whose value is null.
        val payload = linkedMapOf<String, Any?>(
            "patientIndex" to patientIndex,
            "doctorText" to doctorText,
            "direction" to form.direction,
            "lifeGuidance" to form.lifeGuidance,
            "medication" to form.medication,
            "exception" to form.exception,
            "actions" to form.actions.map { it.toPayload() }
        )
        val relativeUrl = url("clinicalPlan/patientText/$moduleId/$patientIndex")
        val requestBodyString = gson.toJson(payload)
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        val body = (requestBodyString ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<ClinicalPlanPatientTextResponse>>() {}.type
        okHttpManager.executeRequest(relativeUrl, "POST", body, headers, type, callback, 120L)
    }

    /**
     * The payload is serialized exactly as the caller built it, and this method adds no keys of
     * its own.
     */
    fun confirm(
        moduleId: String,
        patientIndex: String,
        payload: Map<String, Any?>,
        callback: ApiCallback<ClinicalPlanResult>
    ) {
        val relativeUrl = url("clinicalPlan/confirm/$moduleId/$patientIndex")
        val requestBodyString = gson.toJson(payload)
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        val body = (requestBodyString ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<ClinicalPlanResult>>() {}.type
        okHttpManager.executeRequest(relativeUrl, "POST", body, headers, type, callback, 60L)
    }

    fun deliver(
        planId: String,
        conversationId: String?,
        callback: ApiCallback<ClinicalPlanDeliverResult>
    ) {
        val path = "clinicalPlan/deliver/$planId"
        // A null or blank conversationId gives the bare path with no query; otherwise the id is
        // added as a conversationId query parameter.
        val relativeUrl = if (conversationId.isNullOrBlank()) {
            url(path)
        } else {
            CommonUtils.buildRelativeUrl(url(path), mapOf("conversationId" to conversationId))
        }
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        val body = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<ClinicalPlanDeliverResult>>() {}.type
        okHttpManager.executeRequest(relativeUrl, "POST", body, headers, type, callback, 60L)
    }
}

/**
 * Turns an action into its request map: type goes through ClinicalPlanAction.normalizeType, title,
 * timing and detail are trimmed, and dueDate passes through unchanged.
 */
fun ClinicalPlanAction.toPayload(): Map<String, Any?> {
    return linkedMapOf(
        "type" to ClinicalPlanAction.normalizeType(type),
        "title" to title.trim(),
        "timing" to timing.trim(),
        "dueDate" to dueDate,
        "detail" to detail.trim()
    )
}
