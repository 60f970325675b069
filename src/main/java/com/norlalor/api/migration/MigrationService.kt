/*
 * Wraps the migration endpoints behind the shared OkHttpManager singleton: listing jobs, reading
 * one job, uploading an import file and cancelling a job. Each method follows the same path. It
 * builds the endpoint path and adds an iv_token header from the stored user, or an empty string
 * when no user is stored. It then captures the full generic response type and hands everything to
 * executeRequest, which reports through the caller's ApiCallback. Nothing is kept between calls,
 * so they can be made in any order.
 */
package com.norlalor.api.migration

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.setupGuide.model.MigrationJobDetail
import com.norlalor.setupGuide.model.MigrationJobPage
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object MigrationService {
    private val okHttpManager = OkHttpManager.getInstance()
    /**
     * Only importFile passes this timeout; the other requests use whatever executeRequest applies
     * when no timeout argument is given.
     */
    private const val UPLOAD_TIMEOUT_SECONDS = 120L

    fun fetchJobs(moduleId: String, page: Int, size: Int, callback: ApiCallback<MigrationJobPage>) {
        // Unlike the other methods, this path has no leading slash and goes through the helper,
        // which receives page and size as a map alongside it.
        val url = CommonUtils.buildRelativeUrl("webconsole/migration/job/list/$moduleId",
            mapOf("page" to page, "size" to size))
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // the response can be mapped to ApiResponse<MigrationJobPage> rather than a raw
        // ApiResponse.
        val type = object : TypeToken<ApiResponse<MigrationJobPage>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    fun fetchJobDetail(
        moduleId: String,
        jobId: String,
        callback: ApiCallback<MigrationJobDetail>
    ) {
        val url = "/webconsole/migration/job/$moduleId/$jobId"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<MigrationJobDetail>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    fun importFile(moduleId: String, file: File, userPrompt: String, callback: ApiCallback<Any>) {
        // The file is always labelled application/octet-stream, whatever its real content, and
        // asRequestBody reads it from disk when the request is written.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file", file.name,
                file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
            .apply {
                // A blank or whitespace-only prompt leaves out the userPrompt part entirely
                // instead of sending an empty field.
                if (userPrompt.isNotBlank()) {
                    addFormDataPart("userPrompt", userPrompt)
                }
            }
            .build()

        val url = "/webconsole/migration/import/$moduleId"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        // The trailing argument applies the 120-second upload timeout to this request only.
        okHttpManager.executeRequest(
            url,
            "POST",
            requestBody,
            headers,
            type,
            callback,
            UPLOAD_TIMEOUT_SECONDS
        )
    }
    fun cancelJob(moduleId: String, jobId: String, callback: ApiCallback<Any>) {
        val url = "/webconsole/migration/job/cancel/$moduleId/$jobId"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        // OkHttp rejects a POST without a body, so an empty body with the manager's JSON media
        // type is sent.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }
}
