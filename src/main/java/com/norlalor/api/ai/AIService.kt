/*
 * Wraps the web console AI endpoints (chat, clarification, abort, uploads, downloads, sessions,
 * agents, heartbeat schedules, team tasks and speech recognition) as fire-and-forget calls that
 * report through an ApiCallback. Nearly every method builds a relative URL and a body (JSON via
 * the shared Gson, URL-encoded form, or multipart), reads iv_token from the stored user at call
 * time, and hands both to the shared OkHttpManager with a TypeToken describing the expected
 * response. The three download methods instead delegate to OkHttpManager methods that attach the
 * token themselves. Apart from the two shared instances, nothing here holds state, so calls need
 * no particular order. When no user is stored, the header is sent with an empty token rather than
 * the call failing.
 */
package com.norlalor.api.ai

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.AiTaskBoardList
import com.norlalor.model.AiTaskDetail
import com.norlalor.model.ChatRequest
import com.norlalor.model.ClarifyAnswer
import com.norlalor.setupGuide.model.AgentItem
import com.norlalor.setupGuide.model.HeartbeatConfig
import com.norlalor.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Stateless singleton; every public method only assembles a request and returns immediately,
 * leaving the outcome to the callback.
 */
object AIService {
    
    /**
     * One manager instance is shared by all methods, so its base URL, JSON media type and client
     * settings apply to every request built here.
     */
    private val okHttpManager: OkHttpManager = OkHttpManager.getInstance()
    
    /**
     * Used only to serialize request bodies; responses are typed through the TypeToken passed to
     * executeRequest.
     */
    private val gson = Gson()

    // ========== AI Message Sending Methods ==========

    fun sendSuperAgentMsg(chatRequest: ChatRequest, callback: ApiCallback<Any?>) {
        // The whole ChatRequest is serialized as is, so any field added to that model changes the
        // JSON sent to the completions endpoint.
        val jsonBody = gson.toJson(chatRequest)
        // The response type is Any, so the callback receives the generic structure Gson builds
        // rather than a model class.
        okHttpManager.executeRequest(
            url = "webconsole/ai/chat/completions",
            method = "POST",
            requestBody = (jsonBody ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    /**
     * Submit clarification answers for an AI session.
     *
     * @param sessionKey Session key of the AI request
     * @param answers User selected clarification answers
     * @param callback API callback
     * @param interactionId Optional interaction id, sent only when not blank
     */
    fun submitClarification(
        sessionKey: String,
        answers: List<ClarifyAnswer>,
        callback: ApiCallback<Any?>,
        interactionId: String? = null
    ) {
        // Nulls are replaced so each answer always carries all three keys, e.g. questionId "q1"
        // with no option and no text becomes
        // {"questionId":"q1","selectedOption":[],"freeText":""}.
        val answerMaps = answers.map {
            mapOf(
                "questionId" to it.questionId,
                "selectedOption" to (it.selectedOption ?: emptyList<String>()),
                "freeText" to (it.freeText ?: "")
            )
        }
        // Mutable because interactionId may be added after construction.
        val body = mutableMapOf<String, Any>(
            "sessionKey" to sessionKey,
            "answers" to answerMaps
        )
        // A null, empty or whitespace-only id leaves the key out of the JSON entirely instead of
        // sending it empty.
        if (!interactionId.isNullOrBlank()) {
            body["interactionId"] = interactionId
        }
        val jsonBody = gson.toJson(body)

        okHttpManager.executeRequest(
            url = "webconsole/ai/chat/clarify",
            method = "POST",
            requestBody = (jsonBody ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    /**
     * Sends only the session key as JSON; whether the running reply actually stops is reported
     * through the callback.
     */
    fun abortChat(sessionKey: String, callback: ApiCallback<Any?>) {
        val body = mapOf("sessionKey" to sessionKey)
        val jsonBody = gson.toJson(body)
        okHttpManager.executeRequest(
            url = "webconsole/ai/chat/abort",
            method = "POST",
            requestBody = (jsonBody ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    // ========== File Upload Methods ==========

    fun uploadFile(moduleId: String, filePath: String, callback: ApiCallback<String>) {
        // moduleId is interpolated directly into the path segment.
        val url = "webconsole/uploadcenter/upload/$moduleId"
        // Empty, so the loop that copies form fields adds nothing and the multipart body holds
        // only the file part.
        val formFields = emptyMap<String, String>()
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))

        // Create Multipart request Body
        try {
            // The path is checked before any request is built; a missing file reports "File not
            // found: <path>" and returns without contacting the server.
            val file = File(filePath)
            if (!file.exists()) {
                callback.onFailure("File not found: $filePath")
                return
            }

            val requestBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)

            // Add multipart format File
            requestBodyBuilder.addFormDataPart(
                "file", 
                file.name, 
                file.asRequestBody("image/*".toMediaTypeOrNull())
            )

            // Add Post field
            formFields.forEach { (key, value) ->
                requestBodyBuilder.addFormDataPart(key, value)
            }

            // Building happens here, inside the try, so a failure while assembling the body also
            // ends up in the catch.
            val multipartBody = requestBodyBuilder.build()

            // Use OkHttpManager for multipart formatting request
            okHttpManager.executeRequest(
                url = url,
                method = "POST",
                requestBody = multipartBody,
                headers = headers,
                responseType = object : TypeToken<String>() {}.type,
                callback = callback
            )
        } catch (e: Exception) {
            // Exceptions thrown while building or submitting are turned into a failure message
            // instead of propagating; a null exception message yields "Upload error: null".
            callback.onFailure("Upload error: ${e.message}")
        }
    }

    /**
     * Download a file under AI download path (with token).
     * [filePath] can start with a slash or not.
     */
    fun downloadAiFile(filePath: String, callback: ApiCallback<ByteArray>) {
        // Normalizes the path into the relative download route before handing it on.
        val url = aiDownloadUrl(filePath)
        // The log line carries no path, so file names do not appear in debug logs.
        Timber.d("downloadAiFile prepared")
        // Passes the relative URL; adding the token and reading the bytes is left to
        // OkHttpManager.
        okHttpManager.downloadWithToken(url, callback)
    }

    /**
     * Resolve a presigned URL for a file under AI download path.
     */
    fun resolveAiDownloadUrl(filePath: String, callback: ApiCallback<String>) {
        // Same normalization as downloadAiFile, so both methods address the same file for the same
        // input.
        val url = aiDownloadUrl(filePath)
        Timber.d("resolveAiDownloadUrl done")
        // Unlike downloadAiFile, the relative route is expanded with buildFullUrl first, because
        // the presign resolver is given an absolute URL.
        okHttpManager.resolvePresignedUrlWithToken(okHttpManager.buildFullUrl(url), callback)
    }

    /**
     * Trims the input and joins it with exactly one separator when the path lacks a leading slash:
     * " a/b.png " and "/a/b.png" both become "webconsole/ai/download/a/b.png", while an empty or
     * all-space path yields the bare route.
     */
    private fun aiDownloadUrl(filePath: String): String {
        val normalizedPath = filePath.trim()
        if (normalizedPath.isEmpty()) {
            return "webconsole/ai/download"
        }
        return if (normalizedPath.startsWith("/")) {
            "webconsole/ai/download$normalizedPath"
        } else {
            "webconsole/ai/download/$normalizedPath"
        }
    }

    // ========== Session Methods ==========

    fun getSessions(callback: ApiCallback<List<Map<String, Any?>>>) {
        // The token is read when the call is made, so a user change between calls takes effect on
        // the next request.
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // Listing is a POST with an empty JSON object as body; the response is parsed as a list of
        // string-keyed maps.
        okHttpManager.executeRequest(
            url = "webconsole/ai/sessions",
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<List<Map<String, Any>>>() {}.type,
            callback = callback
        )
    }

    /**
     * Same request as getSessions, but typed as Any so callers receive whatever top-level shape
     * the server returns.
     */
    fun getSessionsRaw(callback: ApiCallback<Any>) {
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = "webconsole/ai/sessions",
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    fun getSessionHistory(sessionKey: String, callback: ApiCallback<List<Map<String, Any?>>>) {
        // sessionKey is concatenated straight into the query string rather than passed through
        // CommonUtils.buildRelativeUrl.
        val url = "webconsole/ai/chat/history?sessionKey=$sessionKey"
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // GET with no body; the history comes back as a list of maps.
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<List<Map<String, Any>>>() {}.type,
            callback = callback
        )
    }

    /**
     * Delete sends the key as a URL-encoded form field, not JSON like abortChat.
     */
    fun deleteSession(sessionKey: String, callback: ApiCallback<Any?>) {
        val body = mapOf("sessionKey" to sessionKey)
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // Form-encoded body
        val formBodyBuilder = FormBody.Builder()
        // Each value is converted with toString; with the single entry this produces
        // sessionKey=<key>.
        body.forEach { (k, v) -> formBodyBuilder.add(k, v.toString()) }
        
        okHttpManager.executeRequest(
            url = "webconsole/ai/session/delete",
            method = "POST",
            requestBody = formBodyBuilder.build(),
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    // ========== Agent Methods ==========

    /**
     * 获取数字员工（Agent）列表
     * GET webconsole/ai/agents/list/{moduleId}
     */
    fun fetchAgentList(moduleId: String, callback: ApiCallback<List<AgentItem>>) {
        // moduleId selects which module's agents are listed and is placed in the path.
        val url = "webconsole/ai/agents/list/$moduleId"
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<List<AgentItem>>() {}.type,
            callback = callback
        )
    }

    // ========== Heartbeat Methods ==========

    fun fetchHeartbeatDetail(moduleId: String, agentKey: String, callback: ApiCallback<HeartbeatConfig>) {
        // agentKey goes in the query through CommonUtils.buildRelativeUrl, while moduleId stays in
        // the path.
        val url = CommonUtils.buildRelativeUrl("webconsole/ai/heartbeat/detail/$moduleId", mapOf("agentKey" to agentKey))
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // The response is parsed directly into HeartbeatConfig.
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<HeartbeatConfig>() {}.type,
            callback = callback
        )
    }

    fun saveHeartbeat(moduleId: String, body: Map<String, Any>, callback: ApiCallback<Any>) {
        // The caller's map is serialized as the entire JSON body; no fields are added or checked
        // here.
        val jsonBody = gson.toJson(body)
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = "webconsole/ai/heartbeat/save/$moduleId",
            method = "POST",
            requestBody = (jsonBody ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    fun toggleHeartbeat(moduleId: String, agentKey: String, enabled: Int, callback: ApiCallback<Any>) {
        // enabled is sent as its decimal text, e.g. 1 becomes "1" and 0 becomes "0".
        val params = mapOf("agentKey" to agentKey, "enabled" to enabled.toString())
        // These heartbeat actions send multipart form fields, not URL-encoded or JSON bodies.
        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (k, v) -> bodyBuilder.addFormDataPart(k, v) }
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = "webconsole/ai/heartbeat/toggle/$moduleId",
            method = "POST",
            requestBody = bodyBuilder.build(),
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    /**
     * Carries only agentKey; moduleId is in the path.
     */
    fun executeHeartbeat(moduleId: String, agentKey: String, callback: ApiCallback<Any>) {
        val params = mapOf("agentKey" to agentKey)
        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (k, v) -> bodyBuilder.addFormDataPart(k, v) }
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = "webconsole/ai/heartbeat/execute/$moduleId",
            method = "POST",
            requestBody = bodyBuilder.build(),
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    /**
     * Same body shape as executeHeartbeat, with only the path differing.
     */
    fun deleteHeartbeat(moduleId: String, agentKey: String, callback: ApiCallback<Any>) {
        val params = mapOf("agentKey" to agentKey)
        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (k, v) -> bodyBuilder.addFormDataPart(k, v) }
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = "webconsole/ai/heartbeat/delete/$moduleId",
            method = "POST",
            requestBody = bodyBuilder.build(),
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    // ========== Team Task Methods ==========

    /**
     * Fetch active task cards for the current chat session.
     *
     * @param sessionKey Current AI chat session key
     * @param callback API callback for active tasks
     */
    fun fetchActiveSessionTasks(sessionKey: String, callback: ApiCallback<AiTaskBoardList>) {
        // sessionKey is added as a query parameter by CommonUtils.buildRelativeUrl.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/ai/team/tasks/active-by-session",
            mapOf("sessionKey" to sessionKey)
        )
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<AiTaskBoardList>() {}.type,
            callback = callback
        )
    }

    /**
     * Fetch one team task detail card.
     *
     * @param taskId Team task id
     * @param teamId Optional team id
     * @param callback API callback for task detail
     */
    fun fetchTeamTaskDetail(taskId: String, teamId: String?, callback: ApiCallback<AiTaskDetail>) {
        // taskId is always sent.
        val params = mutableMapOf("taskId" to taskId)
        // teamId is added only when it is non-null and not blank; otherwise the query contains
        // taskId alone.
        if (!teamId.isNullOrBlank()) {
            params["teamId"] = teamId
        }
        // The parameter map is turned into the query string by CommonUtils.buildRelativeUrl.
        val url = CommonUtils.buildRelativeUrl("webconsole/ai/team/task", params)
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<AiTaskDetail>() {}.type,
            callback = callback
        )
    }

    /**
     * Download attachment from task detail using token auth.
     *
     * @param url Attachment url
     * @param callback API callback for file bytes
     */
    fun downloadTaskAttachment(url: String, callback: ApiCallback<ByteArray>) {
        // The URL is passed on unchanged as an absolute address, unlike downloadAiFile, which
        // builds a relative route.
        okHttpManager.downloadAbsoluteWithToken(url, callback)
    }

    // ========== Voice ASR ==========

    /** 语音识别结果：服务端字段 transcript 为识别文本，durationSeconds 为音频时长（秒）。 */
    data class AsrResult(
        @SerializedName("transcript") val text: String = "",
        val durationSeconds: Double = 0.0
    )

    /**
     * Upload a wav file to the backend ASR endpoint.
     * Passes a longer timeout (90) for the request.
     *
     * @param wavFile WAV file to upload
     * @param durationMs Recorded duration in milliseconds
     * @param callback API callback
     */
    fun asr(wavFile: File, durationMs: Long, callback: ApiCallback<AsrResult>) {
        /**
         * The recording goes in a part named "audio" labelled audio/wav, next to durationMs as
         * decimal text, e.g. 4500 becomes "4500".
         */
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "audio",
                wavFile.name,
                wavFile.asRequestBody("audio/wav".toMediaType())
            )
            .addFormDataPart("durationMs", durationMs.toString())
            .build()

        /**
         * Read after the body is built; the token is not part of the multipart data.
         */
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        /**
         * Passes 90 seconds as timeoutSeconds for this request only; the reply is parsed into
         * AsrResult, whose text field is filled from the server's transcript key.
         */
        okHttpManager.executeRequest(
            url = "webconsole/ai/voice/asr",
            method = "POST",
            requestBody = multipartBody,
            headers = mapOf("iv_token" to token),
            responseType = object : TypeToken<AsrResult>() {}.type,
            callback = callback,
            timeoutSeconds = 90L
        )
    }
}
