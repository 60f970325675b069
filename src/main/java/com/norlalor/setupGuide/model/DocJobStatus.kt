/*
 * Holds the job status codes and maps each code to a localized label and a display colour through
 * the given Context. Unknown codes are not rejected: the label and colour lookups fall back to
 * defaults.
 */
package com.norlalor.setupGuide.model

import android.content.Context

import com.garrivel.aiyiyun.R

object DocJobStatus {
    const val WAITING = "WAITING"
    const val RUNNING = "RUNNING"
    const val COMPLETED = "COMPLETED"
    const val PARTIAL_FAILED = "PARTIAL_FAILED"
    const val FAILED = "FAILED"
    const val CANCELLED = "CANCELLED"

    /**
     * Only WAITING and RUNNING count as running, so isRunning returns false for null and for any
     * unlisted code.
     */
    private val runningStatus = setOf(WAITING, RUNNING)

    fun isRunning(status: String?): Boolean = status in runningStatus

    /**
     * A non-blank unknown code is shown as its raw text. Null or blank shows the shared
     * unknown-status string.
     */
    fun label(context: Context, status: String?): String = when (status) {
        WAITING -> context.getString(R.string.doc_job_status_waiting)
        RUNNING -> context.getString(R.string.doc_job_status_running)
        COMPLETED -> context.getString(R.string.doc_job_status_completed)
        PARTIAL_FAILED -> context.getString(R.string.doc_job_status_partial_failed)
        FAILED -> context.getString(R.string.doc_job_status_failed)
        CANCELLED -> context.getString(R.string.doc_job_status_cancelled)
        else -> status.orEmpty().ifBlank { context.getString(R.string.doc_status_unknown) }
    }

    /**
     * WAITING, RUNNING and any unknown code all share the purple fallback colour.
     */
    fun color(context: Context, status: String?): Int = when (status) {
        FAILED -> context.getColor(R.color.ayy_text_red)
        COMPLETED -> context.getColor(R.color.ayy_bg_main_green)
        PARTIAL_FAILED -> context.getColor(R.color.home_ctx_warn)
        CANCELLED -> context.getColor(R.color.ayy_subtitle_text_color)
        else -> context.getColor(R.color.color_btn_purple)
    }
}
