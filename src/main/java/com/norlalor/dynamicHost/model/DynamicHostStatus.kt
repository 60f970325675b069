/*
 * Defines host status codes 0 to 6 as constants and turns raw text into one of these codes, either
 * as a number or by name. USABLE groups the running and stopped codes.
 */
package com.norlalor.dynamicHost.model

import java.util.Locale

/**
 * 算力主机状态码，取值 **0~6**，以十进制解析。
 */
object DynamicHostStatus {
    const val PENDING_CREATE = 0
    const val CREATING = 1
    const val RUNNING = 2
    const val STOPPED = 3
    const val EXPIRING = 4
    const val EXPIRED = 5
    const val ERROR = 6

    /** 运行 + 停机 */
    val USABLE: List<Int> = listOf(RUNNING, STOPPED)

    /**
     * 解析状态码：数值字符串按十进制取整（兼容 "2" 与 "2.0"），否则按大写状态名匹配；无法识别时返回 null。
     */
    fun parse(raw: String?): Int? {
        val s = raw?.trim().orEmpty()
        if (s.isEmpty()) {
            return null
        }
        // Numeric text is tried before names, and any fraction is dropped toward zero, so "2.9"
        // gives 2. The result is not checked against 0..6, so "9" returns 9.
        s.toDoubleOrNull()?.let {
            return it.toInt()
        }
        return when (s.uppercase(Locale.ROOT)) {
            "PENDING", "PENDING_CREATE", "PENDINGCREATE" -> PENDING_CREATE
            "CREATING" -> CREATING
            "RUNNING" -> RUNNING
            "STOPPED" -> STOPPED
            "EXPIRING" -> EXPIRING
            "EXPIRED" -> EXPIRED
            "ERROR", "FAILED" -> ERROR
            else -> null
        }
    }
}
