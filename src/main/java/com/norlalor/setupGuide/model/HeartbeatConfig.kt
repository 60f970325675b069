/*
 * Carries heartbeat schedule settings; weekDayList turns weekDays, which may arrive as a comma
 * string or a list, into integers from 1 to 7.
 */
package com.norlalor.setupGuide.model

/**
 * 心跳任务配置
 */
data class HeartbeatConfig(
    val enabled: Int? = null,
    val frequency: String? = null,
    val timeWindowStart: String? = null,
    val timeWindowEnd: String? = null,
    val weekDays: Any? = null,          // 可能是字符串或数组: "1,2,3" 或 [1,2,3]
    val heartbeatMd: String? = null
) {
    /**
     * 解析 weekDays 为列表
     */
    val weekDayList: List<Int> get() {
        // Entries that fail to parse or fall outside 1..7 are dropped, so " 1,x,9,3" gives [1, 3];
        // any other type gives an empty list.
        return when (val weekDays = weekDays) {
            is String -> weekDays.split(",")
                .mapNotNull { it.trim().toIntOrNull() }
                .filter { it in 1..7 }
            is List<*> -> weekDays
                .filterNotNull()
                .mapNotNull {
                    // Doubles are truncated, so 2.0 becomes 2; elements of other types are
                    // skipped.
                    when (it) {
                        is Int -> it
                        is Double -> it.toInt()
                        is String -> it.toIntOrNull()
                        else -> null
                    }
                }
                .filter { it in 1..7 }
            else -> emptyList()
        }
    }
}
