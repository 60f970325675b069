/*
 * Status strings as constants, plus a check that treats only STARTING and RUNNING as live.
 */
package com.norlalor.setupGuide.model

/**
 * 领域知识库任务的规范化状态常量。
 */
object DomainKbState {
    const val IDLE = "IDLE"
    const val STARTING = "STARTING"
    const val RUNNING = "RUNNING"
    const val SUCCESS = "SUCCESS"
    const val FAILED = "FAILED"
    const val CANCELLED = "CANCELLED"
    const val UNKNOWN = "UNKNOWN"

    /**
     * A null or unlisted status is not live.
     */
    private val LIVE = setOf(STARTING, RUNNING)

    /** 是否处于“构建中”（STARTING / RUNNING）。 */
    fun isLive(status: String?): Boolean =
        status in LIVE
}
