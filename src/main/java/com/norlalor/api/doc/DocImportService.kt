/*
 * Wraps four web-console calls for batch document import: listing a module's import jobs, paging
 * through one job's per-record progress, cancelling a job, and starting an import from a zip file
 * already on the server. Each call reads the stored user's token into an iv_token header and
 * captures the generic ApiResponse type with a TypeToken. It then hands the request to the shared
 * OkHttpManager together with the caller's callback. No state is kept between calls.
 */
package com.norlalor.api.doc

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.setupGuide.model.DocImportJobPage
import com.norlalor.setupGuide.model.DocImportRecordPage
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.RequestBody.Companion.toRequestBody

object DocImportService {
    /**
     * Passed as timeoutSeconds only by importZip; the other requests use whatever the manager
     * applies by default.
     */
    private const val IMPORT_TIMEOUT_SECONDS = 120L

    private val okHttpManager = OkHttpManager.getInstance()

    fun fetchJobs(moduleId: String, current: Int, size: Int, callback: ApiCallback<DocImportJobPage>) {
        val params = mapOf(
            "current" to current,
            "size" to size
        )
        val endpoint = CommonUtils.buildRelativeUrl("webconsole/batch/doc/job/list/$moduleId", params)
        // With no stored user or a null token, an empty iv_token header is sent rather than the
        // call being skipped.
        val token = ApplicationContext.prefsManager.getUser()?.iv_token.orEmpty()
        val headers = mapOf("iv_token" to token)
        // The anonymous subclass keeps the generic argument at runtime, so the response type is
        // ApiResponse<DocImportJobPage> rather than a raw ApiResponse.
        val type = object : TypeToken<ApiResponse<DocImportJobPage>>() {}.type
        okHttpManager.executeRequest(endpoint, "GET", null, headers, type, callback)
    }

    fun fetchProgress(
        moduleId: String,
        jobId: String,
        current: Int,
        size: Int,
        callback: ApiCallback<DocImportRecordPage>
    ) {
        val params = mapOf(
            "current" to current,
            "size" to size
        )
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/batch/doc/job/progress/$moduleId/$jobId",
            params
        )
        val token = ApplicationContext.prefsManager.getUser()?.iv_token.orEmpty()
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<ApiResponse<DocImportRecordPage>>() {}.type
        okHttpManager.executeRequest(endpoint, "GET", null, headers, type, callback)
    }

    fun cancelJob(moduleId: String, jobId: String, callback: ApiCallback<Any>) {
        // The path is used as given, with no query parameters.
        val endpoint = "/webconsole/batch/doc/job/cancel/$moduleId/$jobId"
        val token = ApplicationContext.prefsManager.getUser()?.iv_token.orEmpty()
        val headers = mapOf("iv_token" to token)
        // POST needs a body, so an empty JSON-typed one is sent; the module and job ids travel
        // only in the path.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(endpoint, "POST", requestBody, headers, type, callback)
    }

    fun importZip(
        moduleId: String,
        serverFilePath: String,
        userPrompt: String,
        callback: ApiCallback<Any>
    ) {
        // linkedMapOf keeps insertion order, so the query is built as file, charset, userPrompt;
        // charset is always GBK, and a blank prompt becomes null.
        val params = linkedMapOf<String, Any?>(
            "file" to serverFilePath,
            "charset" to "GBK",
            "userPrompt" to userPrompt.takeIf { it.isNotBlank() }
        )
        val url = CommonUtils.buildRelativeUrl("webconsole/batch/doc/import/zip/$moduleId", params)

        val token = ApplicationContext.prefsManager.getUser()?.iv_token.orEmpty()
        val headers = mapOf(
            "iv_token" to token
        )
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type

        // Named arguments allow the extra timeoutSeconds parameter that the other calls leave out.
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback,
            timeoutSeconds = IMPORT_TIMEOUT_SECONDS
        )
    }
}
