/*
 * Turns migration job and record status strings into localized labels and resolved color values
 * for display. Jobs and records use separate mappings, because records have their own statuses
 * such as PATIENT_ADDED and SKIPPED. Any status not listed, including null, falls back to its raw
 * text as the label (empty for null) and to a default color.
 */
package com.norlalor.setupGuide.adapter

import android.content.Context

import com.garrivel.aiyiyun.R

object MigrationStatusUi {
    /**
     * A null status yields an empty label through orEmpty, and an unlisted value is shown exactly
     * as received.
     */
    fun jobLabel(context: Context, status: String?): String {
        return when (status) {
            "PENDING" -> context.getString(R.string.migration_status_pending)
            "EXTRACTING" -> context.getString(R.string.migration_status_extracting)
            "ADDING" -> context.getString(R.string.migration_status_adding)
            "COMPLETED" -> context.getString(R.string.migration_status_completed)
            "FAILED" -> context.getString(R.string.migration_status_failed)
            "CANCELLED" -> context.getString(R.string.migration_status_cancelled)
            else -> status.orEmpty()
        }
    }

    /**
     * PENDING, EXTRACTING, ADDING, null and any unknown status all share the warning color, so the
     * in-progress states look the same.
     */
    fun jobColor(context: Context, status: String?): Int {
        val color = when (status) {
            "COMPLETED" -> R.color.ayy_bg_main_green
            "FAILED" -> R.color.ayy_text_red
            "CANCELLED" -> R.color.ayy_subtitle_text_color
            else -> R.color.home_ctx_warn
        }
        return context.getColor(color)
    }

    fun recordLabel(context: Context, status: String?): String {
        return when (status) {
            "PENDING" -> context.getString(R.string.migration_record_status_pending)
            "PATIENT_ADDED" -> context.getString(R.string.migration_record_status_patient_added)
            "SKIPPED" -> context.getString(R.string.migration_record_status_skipped)
            "DONE" -> context.getString(R.string.migration_record_status_done)
            "FAILED" -> context.getString(R.string.migration_record_status_failed)
            else -> status.orEmpty()
        }
    }

    fun recordColor(context: Context, status: String?): Int {
        val color = when (status) {
            "DONE" -> R.color.ayy_bg_main_green
            "FAILED" -> R.color.ayy_text_red
            "PATIENT_ADDED" -> R.color.color_btn_purple
            else -> R.color.ayy_subtitle_text_color
        }
        return context.getColor(color)
    }
}
