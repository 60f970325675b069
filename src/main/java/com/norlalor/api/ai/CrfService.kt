/*
 * Wraps the CRF server endpoints as one-shot asynchronous calls. Each call builds a request body,
 * attaches the current user's iv_token header and hands the request to the shared OkHttpManager.
 * Upload and PDF merge receive a loosely shaped JSON reply and reduce it to one path string
 * through extractUploadPath before calling back. The other calls pass the caller's callback
 * straight through with a typed ApiResponse. No per-call state is kept; the only shared members
 * are the manager and one Gson instance.
 */
package com.norlalor.api.ai

import android.webkit.MimeTypeMap

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.setupGuide.model.CrfInteractiveStatus
import com.norlalor.setupGuide.model.CrfRunResult
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonElement

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** CRF AI 场景接口封装。路径均为相对路径。 */
object CrfService {
    /**
     * Obtained once, when the object is first used; every request below goes through this one
     * manager.
     */
    private val okHttpManager: OkHttpManager = OkHttpManager.getInstance()
    /**
     * Used only by sendCrfInput, to turn its payload map into a JSON body.
     */
    private val gson = Gson()

    /** 上传 CRF 文件到临时目录，返回服务端保存路径。 */
    fun uploadCrfFile(
        moduleId: String,
        filePath: String,
        callback: ApiCallback<String>
    ) {
        // The file's existence is not checked here; OkHttp reads the file only when it writes the
        // request body.
        val file = File(filePath)
        // Three form parts: the file bytes with a content type guessed from the extension, a
        // category, and the file name repeated as plain text.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(mimeTypeOf(file.name).toMediaTypeOrNull()))
            .addFormDataPart("category", "temp")
            .addFormDataPart("fileName", file.name)
            .build()

        // The reply is typed as JsonElement because it may be a bare string or an object. When no
        // user is stored, iv_token is sent as an empty string, here and in every call below.
        okHttpManager.executeRequest<JsonElement>(
            url = "webconsole/uploadcenter/upload/${moduleId}",
            method = "POST",
            requestBody = body,
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<JsonElement>>() {}.type,
            callback = object : ApiCallback<JsonElement> {
                override fun onSuccess(data: JsonElement?) {
                    // A null, unrecognised or blank path becomes a failure, so the caller's
                    // onSuccess only ever receives a non-blank string.
                    val path = extractUploadPath(data)
                    if (path.isNullOrBlank()) callback.onFailure("上传返回为空")
                    else callback.onSuccess(path)
                }

                // Transport and server errors reach the caller with their text unchanged.
                override fun onFailure(error: String) = callback.onFailure(error)
            }
        )
    }

    /** 多 PDF 合并为单个 PDF，返回服务端路径。 */
    fun mergePdf(
        moduleId: String,
        urls: List<String>,
        callback: ApiCallback<String>
    ) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            // Adds one "urls" part per entry, in list order, so the same field name repeats. An
            // empty list sends only the category part.
            urls.forEach { addFormDataPart("urls", it) }
            addFormDataPart("category", FILE_CATEGORY_TEMP)
        }.build()

        okHttpManager.executeRequest<JsonElement>(
            url = "webconsole/uploadcenter/pdf/merge/${moduleId}",
            method = "POST",
            requestBody = body,
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<JsonElement>>() {}.type,
            callback = object : ApiCallback<JsonElement> {
                override fun onSuccess(data: JsonElement?) {
                    // Applies the same normalisation as uploadCrfFile but reports a different
                    // failure message.
                    val path = extractUploadPath(data)
                    if (path.isNullOrBlank()) callback.onFailure("PDF 转换返回为空")
                    else callback.onSuccess(path)
                }

                override fun onFailure(error: String) = callback.onFailure(error)
            }
        )
    }

    /** 启 CRF 生成任务：POST /ai/crf/agent/run/{moduleId}
     *  userPrompt / conversationId / runMode 为空时不提交。 */
    fun runCrf(
        moduleId: String,
        sessionId: String,
        filePaths: List<String>,
        userPrompt: String?,
        conversationId: String?,
        callback: ApiCallback<CrfRunResult>,
        runMode: String? = null,
    ) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            addFormDataPart("sessionId", sessionId)
            // Flattens the paths into one comma-separated field: ["a.pdf", "b.pdf"] becomes
            // "a.pdf,b.pdf", and an empty list sends an empty string.
            addFormDataPart("filePaths", filePaths.joinToString(","))
            // isNullOrBlank also drops a whitespace-only prompt such as "  ", so it is treated
            // like no prompt at all.
            if (!userPrompt.isNullOrBlank()) addFormDataPart("userPrompt", userPrompt)
            if (!conversationId.isNullOrBlank()) addFormDataPart("conversationId", conversationId)
            if (!runMode.isNullOrBlank()) addFormDataPart("runMode", runMode)
        }.build()

        // The caller's callback is passed through directly, so parsing into CrfRunResult and error
        // reporting are left to OkHttpManager.
        okHttpManager.executeRequest<CrfRunResult>(
            url = "ai/crf/agent/run/${moduleId}",
            method = "POST",
            requestBody = body,
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<CrfRunResult>>() {}.type,
            callback = callback
        )
    }

    private fun mimeTypeOf(fileName: String): String {
        // Takes the text after the last dot and lowercases it. "Report.PDF" gives "pdf", and a
        // name with no dot gives "", which has no map entry and so falls back to octet-stream.
        val ext = fileName.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
    }

    /** 兼容上传返回结构：字符串，或含 serverFileName / path / url 的对象（按此优先级取值）；
     *  其他结构返回 null。
     */
    fun extractUploadPath(data: JsonElement?): String? {
        if (data == null || data.isJsonNull) return null
        // Any JSON primitive is returned in its string form, so a numeric reply such as 12 becomes
        // "12".
        if (data.isJsonPrimitive) return data.asString
        if (!data.isJsonObject) return null
        val obj = data.asJsonObject
        // The first key present with a non-null value wins even if it is blank.
        // {"serverFileName":"","path":"/x"} returns "", which the upload callbacks then report as
        // a failure instead of using "/x".
        obj.get("serverFileName")?.takeIf { !it.isJsonNull }?.asString?.let { return it }
        obj.get("path")?.takeIf { !it.isJsonNull }?.asString?.let { return it }
        obj.get("url")?.takeIf { !it.isJsonNull }?.asString?.let { return it }
        return null
    }

    /** GET /ai/crf/task/{taskId}/interactive-status：拉取 agent 交互状态。 */
    fun fetchInteractiveStatus(taskId: String, callback: ApiCallback<CrfInteractiveStatus>) {
        okHttpManager.executeRequest<CrfInteractiveStatus>(
            url = "ai/crf/task/${taskId}/interactive-status",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<CrfInteractiveStatus>>() {}.type,
            callback = callback
        )
    }

    /** POST /ai/crf/task/{taskId}/input：交互回传；metadata 非空时一并提交。 */
    fun sendCrfInput(
        taskId: String,
        type: String,
        content: String,
        metadata: Any?,
        callback: ApiCallback<Any>,
    ) {
        // type and content are always sent; the metadata key is added only when a value is given.
        val payload = mutableMapOf<String, Any?>("type" to type, "content" to content)
        if (metadata != null) payload["metadata"] = metadata
        okHttpManager.executeRequest<Any>(
            url = "ai/crf/task/${taskId}/input",
            method = "POST",
            requestBody = gson.toJson(payload)
                .toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /** POST /ai/crf/task/{taskId}/skip：跳过问题，useDefault=true。 */
    fun skipCrf(taskId: String, callback: ApiCallback<Any>) {
        // useDefault is passed to CommonUtils.buildRelativeUrl with the path rather than put in
        // the body. The body itself is an empty JSON object.
        val relative = CommonUtils.buildRelativeUrl(
            "ai/crf/task/${taskId}/skip",
            mapOf("useDefault" to true)
        )
        okHttpManager.executeRequest<Any>(
            url = relative,
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /** POST /ai/crf/cancel/{taskId}：取消正在执行的 CRF Agent 任务。 */
    fun cancelCrf(taskId: String, callback: ApiCallback<Any>) {
        // Sends an empty JSON object as the body; cancelCrf and saveCrf differ only in their path.
        okHttpManager.executeRequest<Any>(
            url = "ai/crf/cancel/${taskId}",
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /** POST /ai/crf/save/{taskId}：保存 CRF 任务结果。 */
    fun saveCrf(taskId: String, callback: ApiCallback<Any>) {
        okHttpManager.executeRequest<Any>(
            url = "ai/crf/save/${taskId}",
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /** POST /ai/crf/import/{moduleId}：从本地文件导入 CRF 设计。 */
    fun importCrf(moduleId: String, filePath: String, callback: ApiCallback<Any>) {
        // Sends only the file part, without the category and fileName fields that uploadCrfFile
        // adds.
        val file = File(filePath)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name,
                file.asRequestBody(mimeTypeOf(file.name).toMediaTypeOrNull()))
            .build()
        okHttpManager.executeRequest<Any>(
            url = "ai/crf/import/${moduleId}",
            method = "POST",
            requestBody = body,
            headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /** ai/crf/export/{moduleId}：导出 CRF 设计文件（byte[]）。 */
    fun exportCrf(moduleId: String, callback: ApiCallback<ByteArray>) {
        // Unlike the other calls, no iv_token header map is built here; only the path and callback
        // are handed to downloadWithToken.
        okHttpManager.downloadWithToken("ai/crf/export/${moduleId}", callback)
    }

    /**
     * Used only for the category part in mergePdf.
     */
    private const val FILE_CATEGORY_TEMP = "TEMP"
}
