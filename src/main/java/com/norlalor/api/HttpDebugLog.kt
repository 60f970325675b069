/*
 * Prints HTTP request and response details through Timber for debugging, gated by the ENABLED
 * switch that both public log methods check first. logRequest and logResponse are called around
 * chain.proceed, as LoggingInterceptor does. They share the masking of sensitive query parameters
 * and headers, one textual content-type test and a byte cap on body previews.
 */
package com.norlalor.api

import java.util.Locale

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import timber.log.Timber

import java.io.IOException

/**
 * 调试用 HTTP 请求/响应详情打印（Timber）。
 *
 * 默认关闭，需要看响应头/体时手动把 [ENABLED] 改为 true。
 *
 * 特性：
 * - 打印 method、URL、响应码、请求/响应头、请求体、响应体
 * - 对 `token` / `iv_token` / `Authorization` 等敏感头做脱敏（`***`）
 * - 响应体仅读取最多 [MAX_BODY_BYTES]，避免大图卡日志
 * - 输出走 Timber，依赖 app 端 Timber 树过滤
 */
object HttpDebugLog {

    /**
     * 总开关：调试请求配置时临时改为 true，平时保持 false。
     */
    val ENABLED: Boolean = false

    /** 最多缓冲的响应体字节数。超出截断，仅作排查用途。 */
    private const val MAX_BODY_BYTES: Long = 4 * 1024L

    /** 需要脱敏的敏感 Header（小写比较）。 */
    private val SENSITIVE_HEADERS = setOf(
        "iv_token",
        "authorization",
        "cookie",
        "set-cookie",
        "x-token",
        "token"
    )

    /** URL query 中的敏感参数名（小写比较）— 包含预签名 URL 常见字段。 */
    private val SENSITIVE_QUERY_PARAMS = setOf(
        "iv_token",
        "token",
        "access_token",
        "x-amz-signature",
        "x-amz-credential",
        "x-amz-security-token"
    )

    fun logRequest(request: Request) {
        if (!ENABLED) return
        // Sensitive query values appear as *** in the printed URL.
        val url = redactUrl(request.url)
        Timber.d("--> ${request.method} $url")
        logHeaders("request headers", request.headers)
        // Requests without a body log no body line.
        request.body?.let { Timber.d("request body: ${bodyPreview(it)}") }
    }

    fun logResponse(request: Request, response: Response) {
        if (!ENABLED) return
        val url = redactUrl(response.request.url)
        Timber.d("<-- ${response.code} ${response.message} ${response.request.method} $url")
        logHeaders("response headers", response.headers)

        val body = response.body ?: return
        val contentType = body.contentType()
        // Non-textual bodies such as images log only their type and declared length; a missing
        // content type is treated as textual and previewed.
        if (contentType != null && !isTextual(contentType)) {
            Timber.d("response body: <$contentType> length=${body.contentLength()}")
            return
        }

        // peekBody 不消耗原始 body，原 ResponseBody 仍可被上层解析。
        val preview = try {
            // At most MAX_BODY_BYTES (4096) are read; a read failure logs a warning and skips the
            // body line.
            response.peekBody(MAX_BODY_BYTES).string()
        } catch (e: Exception) {
            Timber.w(e, "response body read failed")
            return
        }
        // Truncation is judged from the declared length, so an unknown length (-1) never shows the
        // hint, even when the preview was cut.
        val truncatedHint = if (body.contentLength() > MAX_BODY_BYTES) " (truncated to ${MAX_BODY_BYTES}B)" else ""
        Timber.d("response body$truncatedHint: $preview")
    }

    private fun redactUrl(url: HttpUrl): String {
        // 只对敏感 query 做脱敏
        val hasSensitive = url.queryParameterNames.any { it.lowercase(Locale.ROOT) in SENSITIVE_QUERY_PARAMS }
        if (!hasSensitive) return url.toString()

        val builder = url.newBuilder()
        url.queryParameterNames.forEach { name ->
            if (name.lowercase(Locale.ROOT) !in SENSITIVE_QUERY_PARAMS) return@forEach
            val values = url.queryParameterValues(name)
            // Removing and then re-adding one *** per original value keeps the number of
            // occurrences but moves them to the end of the query; for example, token=a&token=b
            // becomes token=***&token=***.
            builder.removeAllQueryParameters(name)
            values.forEach { _ -> builder.addQueryParameter(name, "***") }
        }
        return builder.build().toString()
    }

    private fun logHeaders(label: String, headers: Headers) {
        if (headers.size == 0) return
        // Each header name appears once, with all its values joined by commas, such as Cookie=***;
        // Content-Type=application/json.
        val line = headers.names().joinToString("; ") { name ->
            val values = headers.values(name).joinToString(", ") { redactHeader(name, it) }
            "$name=$values"
        }
        Timber.d("$label: $line")
    }

    private fun redactHeader(name: String, value: String): String {
        // Sensitive names are fully masked whatever their length; other values longer than
        // MAX_HEADER_VALUE (500) keep their first 500 characters plus "...".
        if (name.lowercase(Locale.ROOT) in SENSITIVE_HEADERS) return "***"
        // 截断异常长的 header，避免日志被拖死
        if (value.length > MAX_HEADER_VALUE) return value.take(MAX_HEADER_VALUE) + "..."
        return value
    }

    private fun bodyPreview(body: RequestBody): String {
        val contentType = body.contentType()
        if (contentType != null && !isTextual(contentType)) {
            return "<$contentType> length=${body.contentLength()}"
        }
        val length = body.contentLength()
        // Unknown length (-1) and bodies over MAX_BODY_BYTES are not read; a 5000-byte body yields
        // "<body length=5000, skipped>".
        if (length !in 0..MAX_BODY_BYTES) return "<body length=$length, skipped>"
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "<unreadable: ${e.message}>"
        }
    }

    private fun isTextual(contentType: MediaType): Boolean {
        val type = contentType.type.lowercase(Locale.ROOT)
        val subtype = contentType.subtype.lowercase(Locale.ROOT)
        // A type of text, or a subtype containing json, xml, javascript or x-www-form-urlencoded,
        // counts as textual: application/problem+json does, image/png does not.
        return type == "text" ||
            subtype.contains("json") ||
            subtype.contains("xml") ||
            subtype.contains("javascript") ||
            subtype.contains("x-www-form-urlencoded")
    }

    private const val MAX_HEADER_VALUE = 500
}
