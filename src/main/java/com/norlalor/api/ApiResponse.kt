package com.norlalor.api

/**
 * 统一 API 响应格式
 */
data class ApiResponse<T>(
    val status: Any,
    val code: String? = null,
    val msg: String? = null,
    val message: String? = null,
    val data: T? = null
) {
    /**
     * 判断请求是否成功。
     *
     * status 可以是数字、数字字符串（如 "200"）或 "success"。
     */
    fun isSuccess(): Boolean = statusCode() == 200

    /**
     * 判断是否登录过期 (HTTP 401)。
     */
    fun isLoginTimeout(): Boolean = statusCode() == 401

    /**
     * 判断包能力是否被锁定 (HTTP 423)。
     */
    fun isPackageLocked(): Boolean = statusCode() == 423

    /**
     * 判断是否缺少所需能力 (HTTP 426)。
     */
    fun isFeatureRequired(): Boolean = statusCode() == 426

    /**
     * 统一状态码解析，无法解析时返回 -1。
     */
    private fun statusCode(): Int = when (status) {
        is Int -> status
        is Double -> status.toInt()
        is String -> status.toIntOrNull() ?: if (status == "success") 200 else -1
        else -> -1
    }
}
