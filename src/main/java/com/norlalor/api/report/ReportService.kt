/*
 * Sends a user report to the server as a JSON POST. The request fields go into a map, Gson
 * serializes it, and OkHttpManager sends it with the stored user's token as a header. The reply is
 * parsed as ApiResponse<Any> and passed to the caller's callback.
 */
package com.norlalor.api.report

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.utils.CommonUtils
import okhttp3.RequestBody.Companion.toRequestBody

object ReportService {
    private val okHttpManager = OkHttpManager.getInstance()
    
    fun submitReport(
        reportedUserId: String,
        reportType: String,
        description: String,
        conversationId: String = "",
        messageId: String = "",
        callback: ApiCallback<Any>
    ) {
        val url = CommonUtils.buildRelativeUrl("webconsole/report/submit")
        
        // conversationId and messageId are always sent as keys, so a report with neither still has
        // both, as empty strings.
        val requestBodyMap = mapOf(
            "reportedUserId" to reportedUserId,
            "reportType" to reportType,
            "description" to description,
            "conversationId" to conversationId,
            "messageId" to messageId
        )
        
        val gson = com.google.gson.Gson()
        val jsonBody = gson.toJson(requestBodyMap)
        val requestBody = jsonBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = requestBody,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : com.google.common.reflect.TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }
}
