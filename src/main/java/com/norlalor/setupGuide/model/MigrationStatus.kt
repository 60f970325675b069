/*
 * Status strings for jobs and for single records. PENDING and FAILED have the same text at both
 * levels, so a status string alone does not show which level it came from.
 */
package com.norlalor.setupGuide.model

/**
 * 迁移任务状态常量。
 */
object MigrationStatus {
    // 任务级
    const val PENDING = "PENDING"
    const val ADDING = "ADDING"
    const val EXTRACTING = "EXTRACTING"
    const val COMPLETED = "COMPLETED"
    const val FAILED = "FAILED"
    const val CANCELLED = "CANCELLED"

    // 逐条级
    const val RECORD_PENDING = "PENDING"
    const val RECORD_PATIENT_ADDED = "PATIENT_ADDED"
    const val RECORD_DONE = "DONE"
    const val RECORD_FAILED = "FAILED"
    const val RECORD_SKIPPED = "SKIPPED"

    /** 运行中的任务状态集合 */
    private val RUNNING = setOf(PENDING, ADDING, EXTRACTING)

    /**
     * Null or unrecognised statuses count as not running.
     */
    fun isRunning(status: String?): Boolean = RUNNING.contains(status)
}
