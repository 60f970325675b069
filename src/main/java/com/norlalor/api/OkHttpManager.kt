/*
 * Sends the app's HTTP calls through one shared OkHttp client and reports their results to
 * callbacks. The inline reified helpers capture `ApiResponse<T>` as a Gson `Type`, choose the body
 * and headers, and most of them add the stored `iv_token`. They all reach
 * `executeRequestEnvelope`, which builds, sends and enqueues the request. `executeRequest` wraps
 * an `ApiCallback` in `ApiToEnvelopeCallback` first, so both callback shapes share that one path.
 * `notifyErrorStatus`, `parsePackageGate` and `dispatchPackageGate` turn 401, 402, 403, 423 and
 * 426 into EventBus events, and 423 and 426 also update `EntitlementCache`. Separate helpers
 * download bytes, resolve presigned URLs without following redirects, and upload raw bytes or
 * files with PUT.
 */
package com.norlalor.api

import com.norlalor.ApiConfig
import com.norlalor.ApplicationContext
import com.norlalor.model.MessageEvent
import com.norlalor.utils.AppStrings
import com.norlalor.utils.EntitlementCache
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The constructor is private, so the only way to get a manager is `getInstance()` or `instance`,
 * which build it once and then return the same object.
 */
class OkHttpManager private constructor() {
    /**
     * Assigned in `init` and used by every call. Calls with their own timeout get a derived client
     * from `newBuilder()`, which shares this client's connection pool and interceptors.
     */
    private val client: OkHttpClient
    /**
     * Reads the JSON bodies that `parsePackageGate` and `parseDownloadEnvelope` look into.
     */
    internal val gson = Gson()

    /**
     * Being inline and reified lets the anonymous `TypeToken` subclass record the caller's real
     * `T`, so Gson gets `ApiResponse<User>` rather than an erased type. The headers are sent as
     * given, with no token added.
     */
    inline fun <reified T> get(url: String, headers : Map<String, String> = emptyMap(), callback: ApiCallback<T>) {
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "GET", null, headers, executeRequestType, callback)
    }

    inline fun <reified T> getWithToken(url: String, callback: ApiCallback<T>) {
        // If no user is stored, the `iv_token` header is still sent, with an empty value.
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "GET", null, headers, executeRequestType, callback)
    }

    /**
     * Passes the `EnvelopeCallback` straight to `executeRequestEnvelope`, without the
     * `ApiToEnvelopeCallback` adapter that the `ApiCallback` variants go through.
     */
    inline fun <reified T> getEnvelopeWithToken(url: String, callback: EnvelopeCallback<T>) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequestEnvelope(url, "GET", null, headers, executeRequestType, callback)
    }

    // 通用请求
    inline fun <reified T> post(url: String, jsonBody: String? = "", headers : Map<String, String> = emptyMap(), callback: ApiCallback<T>) {
        // A null `jsonBody` and the default `""` both become an empty body that still carries the
        // JSON media type.
        val requestBody = (jsonBody ?: "").toRequestBody(JSON_MEDIA_TYPE)
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", requestBody, headers, executeRequestType, callback)
    }

    // 通用请求
    inline fun <reified T> postJsonWithToken(url: String, jsonBody: String? = "", callback: ApiCallback<T>) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val requestBody = (jsonBody ?: "").toRequestBody(JSON_MEDIA_TYPE)
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", requestBody, headers, executeRequestType, callback)
    }

    /**
     * `timeoutSeconds` reaches `executeRequestEnvelope`, which applies it to the connect, read and
     * write timeouts of a client built for this one call.
     */
    inline fun <reified T> postJsonWithTokenTimeout(
        url: String,
        jsonBody: String? = "",
        timeoutSeconds: Long,
        callback: ApiCallback<T>
    ) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val requestBody = (jsonBody ?: "").toRequestBody(JSON_MEDIA_TYPE)
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", requestBody, headers, executeRequestType, callback, timeoutSeconds)
    }

    // 表单提交
    inline fun <reified T> postForm(url: String, formData: Map<String, String>, headers : Map<String, String> = emptyMap(), callback: ApiCallback<T>) {
        // URL-encoded form. The fields are added in the map's iteration order, and a Map cannot
        // hold the same key twice.
        val formBody = FormBody.Builder()
        formData.forEach { (key, value) ->
            formBody.add(key, value)
        }
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", formBody.build(), headers, executeRequestType, callback)
    }

    // 表单提交
    inline fun <reified T> postFormEnvelope(url: String, formData: Map<String, String>, headers : Map<String, String> = emptyMap(), callback: EnvelopeCallback<T>) {
        val formBody = FormBody.Builder()
        formData.forEach { (key, value) ->
            formBody.add(key, value)
        }
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequestEnvelope(url, "POST", formBody.build(), headers, executeRequestType, callback)
    }

    // 表单提交
    inline fun <reified T> postFormDataWithToken(url: String, formData: Map<String, String>, callback: ApiCallback<T>) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val formBody = FormBody.Builder()
        formData.forEach { (key, value) ->
            formBody.add(key, value)
        }
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", formBody.build(), headers, executeRequestType, callback)
    }

    // 表单提交
    inline fun <reified T> postFormDataArrWithToken(url: String, formBody: FormBody, callback: ApiCallback<T>) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", formBody, headers, executeRequestType, callback)
    }

    // Multipart提交
    inline fun <reified T> postMultipartWithToken(url: String, multipartBody: MultipartBody, callback: ApiCallback<T>) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", multipartBody, headers, executeRequestType, callback)
    }

    // 表单提交
    inline fun <reified T> postFormDataMultipartWithToken(url: String, formData: Map<String, String>, callback: ApiCallback<T>) {
        // Multipart form that contains text parts only, one part for each map entry.
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        formData.forEach { (key, value) ->
            multipartBody.addFormDataPart(key, value)
        }
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", multipartBody.build(), headers, executeRequestType, callback)
    }

    inline fun <reified T> postMultipartWithTokenTimeout(
        url: String,
        multipartBody: MultipartBody,
        timeoutSeconds: Long,
        callback: ApiCallback<T>
    ) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", multipartBody, headers, executeRequestType, callback, timeoutSeconds)
    }

    // 表单提交
    inline fun <reified T> postFormWithToken(url: String, formData: Map<String, String>, callback: ApiCallback<T>) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val formBody = FormBody.Builder()
        formData.forEach { (key, value) ->
            formBody.add(key, value)
        }
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", formBody.build(), headers, executeRequestType, callback)
    }

    /**
     * Unlike `postJsonWithToken`, `jsonBody` is non-null here, so there is no fallback to an empty
     * body.
     */
    inline fun <reified T> postJsonTrueWithToken(url: String, jsonBody: String, callback: ApiCallback<T>) {
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val requestBody = jsonBody.toRequestBody(JSON_MEDIA_TYPE)
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "POST", requestBody, headers, executeRequestType, callback)
    }

    // 文件上传（单文件）
    inline fun <reified T> uploadFile(
        url: String,
        filePath: String,
        fileParamName: String = "file",
        formParams: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        callback: ApiCallback<T>
    ) {
        // The try also covers synchronous failures inside `executeRequest`. For example,
        // `Request.Builder.url` throws `IllegalArgumentException` on a malformed URL, and that is
        // reported as "Upload error: ..." rather than thrown.
        try {
            val file = File(filePath)
            // A missing file is reported through `onFailure` before any request is built. The
            // `return` leaves `uploadFile` itself.
            if (!file.exists()) {
                callback.onFailure("File not found: $filePath")
                return
            }

            val multipartBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    fileParamName,
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )

            // 添加其他表单参数
            formParams.forEach { (key, value) ->
                multipartBodyBuilder.addFormDataPart(key, value)
            }

            val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
            executeRequest(url, "POST", multipartBodyBuilder.build(), headers, executeRequestType, callback)

        } catch (e: Exception) {
            callback.onFailure("Upload error: ${e.message}")
        }
    }

    inline fun <reified T> uploadFileWithToken(
        url: String,
        filePath: String,
        fileParamName: String = "file",
        formParams: Map<String, String> = emptyMap(),
        callback: ApiCallback<T>
    ) {
        // The token is read before the try block, so a failure while reading it is not turned into
        // `onFailure`.
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        try {
            val file = File(filePath)
            if (!file.exists()) {
                callback.onFailure("File not found: $filePath")
                return
            }

            val multipartBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    fileParamName,
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )

            // 添加其他表单参数
            formParams.forEach { (key, value) ->
                multipartBodyBuilder.addFormDataPart(key, value)
            }

            val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
            executeRequest(url, "POST", multipartBodyBuilder.build(), headers, executeRequestType, callback)

        } catch (e: Exception) {
            callback.onFailure("Upload error: ${e.message}")
        }
    }

    // 通用请求
    inline fun <reified T> put(url: String, jsonBody: String, headers : Map<String, String> = emptyMap(), callback: ApiCallback<T>) {
        val requestBody = jsonBody.toRequestBody(JSON_MEDIA_TYPE)
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "PUT", requestBody, headers, executeRequestType, callback)
    }

    // DELETE请求
    inline fun <reified T> delete(url: String, headers : Map<String, String> = emptyMap(), callback: ApiCallback<T>) {
        // Map `+` lets the right side win. If a caller passes its own `iv_token`, it is replaced
        // by the stored token, or by an empty value when no user is stored.
        val headers2 = headers + mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, "DELETE", null, headers2, executeRequestType, callback)
    }

    companion object {
        /**
         * `isDownloadEnvelopePath` matches these markers anywhere in the encoded path, not only as
         * a prefix.
         */
        private const val AI_DOWNLOAD_MARKER = "/webconsole/ai/download"
        private const val DOWNLOAD_CENTER_MARKER = "/downloadcenter/download/"
        /**
         * The upper limit for `peekBody` in `parseDownloadEnvelope`. A JSON body larger than 64
         * KiB is cut off there, so Gson fails on it and the envelope is treated as absent.
         */
        private const val ENVELOPE_PEEK_BYTES = 65536L

        /**
         * Written only inside the synchronized block in `getInstance`.
         */
        @Volatile
        private var created: OkHttpManager? = null

        /** The shared manager, as the services read it. */
        val instance: OkHttpManager
            /**
             * The JVM getter of `instance` would otherwise be called `getInstance`, which clashes
             * with the function of that name.
             */
            @JvmName("sharedInstance") get() = getInstance()

        private fun isDownloadEnvelopePath(path: String): Boolean =
            path.contains(DOWNLOAD_CENTER_MARKER) || path.contains(AI_DOWNLOAD_MARKER)

        fun getInstance(): OkHttpManager {
            // This is double-checked locking. @Volatile on created makes the first, unlocked read
            // see a fully built manager.
            return created ?: synchronized(this) {
                created ?: OkHttpManager().also { created = it }
            }
        }
    }

    /**
     * The main entry point for `ApiCallback` users. Adapting the callback to an `EnvelopeCallback`
     * lets both callback styles share one way of building and sending requests.
     */
    fun <T> executeRequest(
        url: String,
        method: String = "GET",
        requestBody: RequestBody? = null,
        headers: Map<String, String> = emptyMap(),
        responseType: Type,
        callback: ApiCallback<T>,
        timeoutSeconds: Long? = null
    ) {
        executeRequestEnvelope(
            url = url,
            method = method,
            requestBody = requestBody,
            headers = headers,
            responseType = responseType,
            callback = ApiToEnvelopeCallback(callback),
            timeoutSeconds = timeoutSeconds
        )
    }

    // Argument-name forms some services call executeRequest with. responseType comes first so a
    // positional call never matches these. queryParams are appended to the URL's query.
    @JvmName("executeRequestWithBody")
    fun <T> executeRequest(
        responseType: Type,
        url: String,
        method: String = "GET",
        body: RequestBody? = null,
        headerParams: Map<String, String> = emptyMap(),
        callback: ApiCallback<T>,
        readTimeoutSeconds: Long? = null
    ) = executeRequest(url = url, method = method, requestBody = body, headers = headerParams,
        responseType = responseType, callback = callback, timeoutSeconds = readTimeoutSeconds)

    /**
     * Keys and values are URL-encoded, and `&` is used when the endpoint already has a query. For
     * example, endpoint `/list?page=1` with `{"q":"a b"}` becomes `/list?page=1&q=a+b`. An empty
     * map leaves the endpoint as it is.
     */
    @JvmName("executeRequestAtEndpoint")
    fun <T> executeRequest(
        responseType: Type,
        endpoint: String,
        method: String = "GET",
        requestBody: RequestBody? = null,
        headers: Map<String, String> = emptyMap(),
        queryParams: Map<String, String> = emptyMap(),
        callback: ApiCallback<T>
    ) {
        val query = queryParams.entries.joinToString("&") {
            java.net.URLEncoder.encode(it.key, "UTF-8") + "=" + java.net.URLEncoder.encode(it.value, "UTF-8")
        }
        val url = if (query.isEmpty()) endpoint else endpoint + (if (endpoint.contains('?')) "&" else "?") + query
        executeRequest(url = url, method = method, requestBody = requestBody, headers = headers,
            responseType = responseType, callback = callback)
    }

    @JvmName("executeRequestAtPath")
    fun <T> executeRequest(
        responseType: Type,
        path: String,
        method: String = "GET",
        requestBody: RequestBody? = null,
        headers: Map<String, String> = emptyMap(),
        callback: ApiCallback<T>
    ) = executeRequest(url = path, method = method, requestBody = requestBody, headers = headers,
        responseType = responseType, callback = callback)

    /**
     * Reified form for callers that choose the method themselves. It never sets a per-call
     * timeout.
     */
    inline fun <reified T> executeRequest(
        url: String,
        method: String = "GET",
        requestBody: RequestBody? = null,
        headers: Map<String, String> = emptyMap(),
        callback: ApiCallback<T>
    ) {
        val executeRequestType = object : TypeToken<ApiResponse<T>>() {}.type
        executeRequest(url, method, requestBody, headers, executeRequestType, callback)
    }

    /**
     * Builds, sends and enqueues every request made through the `executeRequest` and
     * `get`/`post`/`put`/`delete` helpers. It returns at once, and the outcome arrives later
     * through `EnvelopeResponseCallback`.
     */
    fun <T> executeRequestEnvelope(
        url: String,
        method: String = "GET",
        requestBody: RequestBody? = null,
        headers: Map<String, String> = emptyMap(),
        responseType: Type,
        callback: EnvelopeCallback<T>,
        timeoutSeconds: Long? = null
    ) {
        // The URL is always relative to `BASE_URL`. For example, a base ending in `/api/` plus
        // `user/info` gives `.../api/user/info`.
        val fullUrl = buildFullUrl(url)
        val requestBuilder = Request.Builder().url(fullUrl)

        // Logs only the host. It logs null if the URL cannot be parsed.
        Timber.d("request host:" + fullUrl.toHttpUrlOrNull()?.host)

        // The method name is case-insensitive. Any method this code does not recognise becomes GET
        // and its body is dropped. POST, PUT and DELETE get an empty body when none is given.
        when (method.uppercase()) {
            "GET" -> requestBuilder.get()
            "POST" -> requestBuilder.post(requestBody ?: "".toRequestBody())
            "PUT" -> requestBuilder.put(requestBody ?: "".toRequestBody())
            "DELETE" -> requestBuilder.delete(requestBody ?: "".toRequestBody())
            else -> requestBuilder.get()
        }

        // `addHeader` appends rather than replaces, so the given headers sit alongside any headers
        // that have the same name.
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        // With no timeout, the shared 60-second client is used. Otherwise a client derived from it
        // applies the value to all three timeouts, for this call only.
        val callClient = if (timeoutSeconds == null) {
            client
        } else {
            client.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build()
        }
        // `enqueue` runs the call on OkHttp's dispatcher threads, so the callback is invoked off
        // the caller's thread.
        callClient.newCall(request).enqueue(EnvelopeResponseCallback(callback, fullUrl, this, responseType))
    }

    init {
        // Application interceptors run in the order they are added: logging first, then device
        // info, then language.
        client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(LoggingInterceptor())
            .addInterceptor(DeviceInfoInterceptor())
            .addInterceptor(LanguageInterceptor())
            .build()
    }

    // 常量
    val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    /** The shared client, as some callers read it. */
    @get:JvmName("okHttpClientOf")
    val okHttpClient: OkHttpClient get() = client

    fun getOkHttpClient(): OkHttpClient {
        return client
    }

    /**
     * Accepts paths with or without a leading slash and removes trailing slashes from the base. So
     * `a` and `/a` both give `BASE_URL` without its trailing slash, followed by `/a`.
     */
    internal fun buildFullUrl(relativePath: String): String {
        val normalized = if (relativePath.startsWith("/")) relativePath else "/$relativePath"
        return ApiConfig.BASE_URL.trimEnd('/') + normalized
    }


    /**
     *  下载文件（返回 ByteArray）使用token
     */
    fun downloadWithToken(url: String, callback: ApiCallback<ByteArray>) {
        // The path goes through `buildFullUrl`. `downloadAbsoluteWithToken` below passes the URL
        // through unchanged.
        downloadBytes(buildFullUrl(url), callback)
    }

    /**
     *  按完整地址下载文件（返回 ByteArray）使用token
     */
    fun downloadAbsoluteWithToken(url: String, callback: ApiCallback<ByteArray>) {
        downloadBytes(url, callback)
    }

    /**
     * Details taken from a gate response. `notifyErrorStatus` fills in only `status`, while
     * `parsePackageGate` also fills in the fields read from the body.
     */
    internal data class PackageGateError(
        val status: Int,
        val code: String? = null,
        val msg: String? = null,
        val featureCode: String? = null,
        val packageUrl: String? = null
    )

    /**
     * Statuses other than 401, 402, 403, 423 and 426 do nothing. For 423 and 426, events are
     * posted unless the callback returns false from `handlePackageGate()`, and a null callback
     * counts as posting. Either way, the entitlement cache is still updated.
     */
    internal fun notifyErrorStatus(status: Int, callback: ApiCallback<*>?) {
        when (status) {
            401 -> {
                // session过期，通知重新登录
                EventBus.getDefault().post(MessageEvent("LOGIN_TIMEOUT"))
                callback?.onLoginTimeout()
            }
            402 -> {
                EventBus.getDefault().post(MessageEvent("INSUFFICIENT_BALANCE"))
            }
            403 -> {
                // 未授权
                EventBus.getDefault().post(MessageEvent("UN_AUTH"))
            }
            423 -> {
                dispatchPackageGate(PackageGateError(status), callback?.handlePackageGate() != false)
            }
            426 -> {
                dispatchPackageGate(PackageGateError(status), callback?.handlePackageGate() != false)
            }
        }
    }

    /**
     * Returns a gate only for status 423 or 426. `status` may be a number or a numeric string, so
     * `"423"` becomes 423. A blank body, malformed JSON, a missing status or any other status
     * returns null. `msg` falls back to `message`.
     */
    internal fun parsePackageGate(body: String): PackageGateError? {
        if (body.isBlank()) return null
        return try {
            val root = gson.fromJson(body, JsonObject::class.java) ?: return null
            val status = root.get("status")
                ?.takeIf { it.isJsonPrimitive }
                ?.let { primitive ->
                    if (primitive.asJsonPrimitive.isNumber) {
                        primitive.asInt
                    } else {
                        primitive.asString.toIntOrNull()
                    }
                } ?: return null
            if (status != 423 && status != 426) return null
            val data = root.get("data") as? JsonObject

            PackageGateError(
                status = status,
                code = root.stringOrNull("code"),
                msg = root.stringOrNull("msg") ?: root.stringOrNull("message"),
                featureCode = data?.stringOrNull("featureCode"),
                packageUrl = data?.stringOrNull("packageUrl")
            )
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Only JSON primitives give a string. Objects, arrays and JSON null give null.
     */
    private fun JsonObject.stringOrNull(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /**
     * 423 marks the cache locked and sends the package URL as `extra`. Any other status refreshes
     * the cache with `true` and sends the feature code instead. The cache changes before the event
     * is posted, and whether or not `notify` is set.
     */
    internal fun dispatchPackageGate(gate: PackageGateError, notify: Boolean) {
        if (gate.status == 423) {
            // Align the entitlement cache before notifying.
            EntitlementCache.markLocked()
            if (notify) {
                EventBus.getDefault().post(MessageEvent("PACKAGE_LOCKED", gate.code, 423).apply {
                    extra = gate.packageUrl
                })
            }
        } else {
            EntitlementCache.refresh(true)
            if (notify) {
                EventBus.getDefault().post(MessageEvent("FEATURE_REQUIRED", gate.code, 426).apply {
                    extra = gate.featureCode
                })
            }
        }
    }

    /**
     * Any status other than 423 gets the unsupported-feature message.
     */
    internal fun defaultGateMessage(status: Int): String =
        if (status == 423) AppStrings.get(R.string.package_feature_expired)
        else AppStrings.get(R.string.package_feature_unsupported)

    internal data class DownloadEnvelope(
        val status: Int,
        val msg: String,
        val url: String?
    )

    /**
     * Returns an envelope only for a matching download path with a JSON content subtype, a numeric
     * `status` and a primitive `msg`. `data.url` is optional. `peekBody` reads a copy, so the
     * response body is still there for the caller to read.
     */
    internal fun parseDownloadEnvelope(response: Response): DownloadEnvelope? {
        val path = response.request.url.encodedPath
        if (!isDownloadEnvelopePath(path)) return null

        val contentType = response.body?.contentType()
        if (contentType?.subtype != "json") return null

        val body = try {
            response.peekBody(ENVELOPE_PEEK_BYTES).string()
        } catch (_: Exception) {
            return null
        }

        val envelope = try {
            gson.fromJson(body, JsonObject::class.java)
        } catch (_: Exception) {
            null
        } ?: return null

        val statusEl = envelope.get("status") ?: return null
        val msgEl = envelope.get("msg") ?: return null
        // A string status such as `"200"` is rejected here, unlike in `parsePackageGate`.
        if (!statusEl.isJsonPrimitive || !statusEl.asJsonPrimitive.isNumber || !msgEl.isJsonPrimitive) {
            return null
        }

        val urlEl = envelope.get("data")
            ?.takeIf { it.isJsonObject }
            ?.asJsonObject
            ?.get("url")
            ?.takeIf { it.isJsonPrimitive }

        return DownloadEnvelope(
            status = statusEl.asInt,
            msg = msgEl.asString,
            url = urlEl?.asString
        )
    }

    /**
     * Uses the main client, which follows redirects, and always sends the `iv_token` header, with
     * an empty value when no user is stored.
     */
    private fun downloadBytes(fullUrl: String, callback: ApiCallback<ByteArray>) {
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        Timber.d("download request host:" + fullUrl.toHttpUrlOrNull()?.host)

        val request = Request.Builder()
            .url(fullUrl)
            .addHeader("iv_token", iv_token)
            .get()
            .build()

        client.newCall(request).enqueue(DownloadBytesCallback(fullUrl, callback, this))
    }

    /**
     * Resolve a retrievable URL without following redirects.
     */
    fun resolvePresignedUrlWithToken(url: String, callback: ApiCallback<String>) {
        // `url` is used as given, not passed through `buildFullUrl`.
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val request = Request.Builder()
            .url(url)
            .addHeader("iv_token", iv_token)
            .get()
            .build()

        // The no-redirect client hands a 3xx response to the callback instead of following it.
        noRedirectClient.newCall(request)
            .enqueue(ResolvePresignedUrlCallback(callback, this, url))
    }

    /**
     * Built on first use. It shares the main client's pool and interceptors, and only turns off
     * redirects.
     */
    private val noRedirectClient: OkHttpClient by lazy {
        client.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
    }

    /**
     * The URL is absolute and no token header is added.
     */
    internal fun fetchPresignedBytes(url: String, callback: ApiCallback<ByteArray>) {
        Timber.d("presigned download ready")
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).enqueue(FetchPresignedBytesCallback(callback))
    }

    fun putBytesDirect(url: String, bytes: ByteArray, callback: ApiCallback<String>) {
        // The raw bytes go in a PUT body typed `application/octet-stream`, with no token header
        // and no base URL.
        val body = bytes.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        val request = Request.Builder().url(url).put(body).build()
        client.newCall(request).enqueue(PutBytesDirectCallback(callback))
    }

    fun putFileDirect(url: String, file: File, contentType: String, callback: ApiCallback<String>) {
        // If `contentType` cannot be parsed, the body is sent with no media type.
        val body = file.asRequestBody(contentType.toMediaTypeOrNull())
        val request = Request.Builder().url(url).put(body).build()
        client.newCall(request).enqueue(PutFileDirectCallback(callback))
    }
}
