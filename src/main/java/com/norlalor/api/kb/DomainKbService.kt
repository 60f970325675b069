/*
 * Calls the domain knowledge-base agent endpoints to read a module's status, start a run and
 * cancel a task. Each call sends the stored user's iv_token header to OkHttpManager.executeRequest
 * and hands the parsed ApiResponse to the caller's ApiCallback. The status read is a GET with no
 * body, while run and cancel are POSTs with an empty JSON body. The taskId that cancel needs is
 * not produced here.
 */
package com.norlalor.api.kb

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.setupGuide.model.DomainKbRunResult
import com.norlalor.setupGuide.model.DomainKbStatus
import com.norlalor.utils.CommonUtils
import okhttp3.RequestBody.Companion.toRequestBody

object DomainKbService {

    private val okHttpManager = OkHttpManager.getInstance()

    fun fetchStatus(
        moduleId: String,
        callback: ApiCallback<DomainKbStatus>
    ) {
        // The module id is a path segment and no query parameters are added.
        val relativeUrl = "/ai/domainkb/agent/$moduleId/status"
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val type = object : com.google.common.reflect.TypeToken<ApiResponse<DomainKbStatus>>() {}.type
        okHttpManager.executeRequest(
            url = relativeUrl,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    fun run(
        moduleId: String,
        sessionId: String,
        userPrompt: String,
        conversationId: String?,
        callback: ApiCallback<DomainKbRunResult>
    ) {
        // A blank userPrompt or conversationId becomes null, so "  " and "" are treated the same
        // as absent. The linked map keeps the parameters in the order sessionId, userPrompt,
        // conversationId.
        val params = linkedMapOf<String, String?>(
            "sessionId" to sessionId,
            "userPrompt" to userPrompt.takeIf { it.isNotBlank() },
            "conversationId" to conversationId?.takeIf { it.isNotBlank() }
        )
        val relativeUrl = CommonUtils.buildRelativeUrl("ai/domainkb/agent/run/$moduleId", params)
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        // The run arguments go in the query string, so the POST body stays empty.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : com.google.common.reflect.TypeToken<ApiResponse<DomainKbRunResult>>() {}.type
        okHttpManager.executeRequest(
            url = relativeUrl,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    fun cancel(
        taskId: String,
        callback: ApiCallback<Any?>
    ) {
        val relativeUrl = "/ai/domainkb/cancel/$taskId"
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: ""))
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // The response data is left untyped as Any?, so the payload is not mapped to a model
        // class.
        val type = object : com.google.common.reflect.TypeToken<ApiResponse<Any?>>() {}.type
        okHttpManager.executeRequest(
            url = relativeUrl,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }
}
