package com.norlalor.api.doc

import android.webkit.MimeTypeMap

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.api.upload.UploadService
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.JsonElement
import com.garrivel.aiyiyun.R

import java.io.File

import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Upload service for the WebConsole upload center.
 *
 * Three-step protocol:
 * 1. presign: POST webconsole/uploadcenter/upload/presign/{moduleId}
 *    query: category, fileName, fileSize; header: iv_token
 * 2. PUT binary to the url returned by presign.
 * 3. confirm: POST webconsole/uploadcenter/upload/confirm/{moduleId}
 *    query: category, serverFileName; header: iv_token
 */
object UploadCenterService {

    private val okHttpManager = OkHttpManager.getInstance()

    const val CATEGORY_KB_PDF = "KB_PDF"

    /** Default category for uploads. */
    private const val CATEGORY_TEMP = "temp"

    /** Files larger than this (64MB) skip the presigned PUT. */
    private const val SINGLE_PUT_LIMIT = 64L * 1024 * 1024

    /**
     * Upload one file via presign -> PUT -> confirm; files larger than [SINGLE_PUT_LIMIT]
     * go through [UploadService.uploadImage] instead.
     *
     * @param moduleId module id
     * @param file local file to upload
     * @param category file category, defaults to [CATEGORY_TEMP]
     * @param callback callback, with serverFileName on success
     */
    fun uploadFile(
        moduleId: String,
        file: File,
        category: String = CATEGORY_TEMP,
        callback: ApiCallback<String>
    ) {
        // Files over 64 MiB (67,108,864 bytes) skip presign entirely, and the result comes from
        // UploadService. A file of exactly that size still uses the presigned PUT.
        if (file.length() > SINGLE_PUT_LIMIT) {
            UploadService.uploadImage(moduleId, file.absolutePath, category, callback) // Large files use the regular upload service.
            return
        }
        // Passing true allows at most one fresh presign after a failed PUT.
        presign(moduleId, file, category, retryOnPutError = true, callback = callback)
    }

    /** Step 1: POST the presign interface (iv_token in header) to get the url and serverFileName. */
    private fun presign(
        moduleId: String,
        file: File,
        category: String,
        retryOnPutError: Boolean,
        callback: ApiCallback<String>
    ) {
        val relativeUrl = CommonUtils.buildRelativeUrl(
            "webconsole/uploadcenter/upload/presign/$moduleId",
            mapOf(
                "category" to category,
                "fileName" to file.getName().replace(" ", ""),
                "fileSize" to file.length()
            )
        )

        okHttpManager.executeRequest(
            url = relativeUrl,
            method = "POST",
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<JsonElement>>() {}.type,
            callback = object : ApiCallback<JsonElement> {
                override fun onSuccess(data: JsonElement?) {
                    val serverFileName = stringField(data, "serverFileName")
                    val putUrl = stringField(data, "url")
                    // Both fields are required. A missing field ends the upload with no retry,
                    // because retries cover only PUT failures.
                    if (serverFileName.isNullOrBlank() || putUrl.isNullOrBlank()) {
                        callback.onFailure(AppStrings.get(R.string.i18n_failed_to_get_upload_credential))
                        return
                    }
                    putFile(moduleId, file, category, serverFileName, putUrl, retryOnPutError, callback)
                }

                override fun onFailure(error: String) = callback.onFailure(error)
                override fun onLoginTimeout() = callback.onLoginTimeout()
            })
    }

    /** Step 2: PUT binary to the presign url; on failure, requests a new presign once when retry is allowed. */
    private fun putFile(
        moduleId: String,
        file: File,
        category: String,
        serverFileName: String,
        putUrl: String,
        retryOnPutError: Boolean,
        callback: ApiCallback<String>
    ) {
        okHttpManager.putFileDirect(
            url = putUrl,
            file = file,
            contentType = mimeTypeOf(file.getName()),
            callback = object : ApiCallback<String> {
                override fun onSuccess(data: String?) {
                    confirm(moduleId, category, serverFileName, callback)
                }

                override fun onFailure(error: String) {
                    if (retryOnPutError) {
                        // The retry passes false, so a second PUT failure reaches the caller. The
                        // new presign supplies a fresh url and serverFileName.
                        presign(moduleId, file, category, false, callback)
                    } else {
                        callback.onFailure(error)
                    }
                }

                // A login timeout during the PUT is passed through without a retry.
                override fun onLoginTimeout() = callback.onLoginTimeout()
            })
    }

    /** Step 3: POST the confirm interface (iv_token in header) and return the confirmed serverFileName. */
    private fun confirm(
        moduleId: String,
        category: String,
        serverFileName: String,
        callback: ApiCallback<String>
    ) {
        val relativeUrl = CommonUtils.buildRelativeUrl(
            "webconsole/uploadcenter/upload/confirm/$moduleId",
            mapOf(
                "category" to category,
                "serverFileName" to serverFileName
            )
        )

        okHttpManager.executeRequest(
            url = relativeUrl,
            method = "POST",
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<JsonElement>>() {}.type,
            callback = object : ApiCallback<JsonElement> {
                override fun onSuccess(data: JsonElement?) {
                    // The name the server confirms wins. The presign name is used only when the
                    // response has no non-blank string serverFileName.
                    val filePath = stringField(data, "serverFileName")?.takeIf { it.isNotBlank() } ?: serverFileName
                    callback.onSuccess(filePath)
                }

                override fun onFailure(error: String) = callback.onFailure(error)
                override fun onLoginTimeout() = callback.onLoginTimeout()
            })
    }

    /**
     * Extract the file path from a confirm/presign response.
     * data may be a pure string, or an object containing serverFileName/url/path.
     */
    fun parseUploadPath(data: JsonElement?): String {
        if (data == null || data.isJsonNull) return ""
        // An array returns its JSON text. For objects, keys are tried in the listed order, and the
        // first non-blank value wins.
        if (data.isJsonPrimitive) return data.asString ?: ""
        if (!data.isJsonObject) return data.toString()
        val obj = data.asJsonObject
        return listOf("serverFileName", "url", "path")
            .firstNotNullOfOrNull { key ->
                obj.get(key)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }
            }
            ?: ""
    }

    private fun stringField(data: JsonElement?, key: String): String? {
        if (data == null || !data.isJsonObject) return null
        val element = data.asJsonObject.get(key) ?: return null
        // Nested objects, arrays and JSON null give null. Numbers and booleans come back as their
        // text.
        return if (element.isJsonPrimitive) element.asString else null
    }

    /** MIME type for the PUT, derived from the file extension. */
    private fun mimeTypeOf(fileName: String): String {
        // A name without a dot yields an empty extension and falls back to octet-stream. For
        // example, "a.tar.GZ" gives "gz".
        val extension = fileName.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: "application/octet-stream"
    }
}
