/*
 * Maps numeric trial queue status codes to localized labels and decides whether a record counts as
 * screen failed; every input arrives as Any? and is read as a Number truncated to Int.
 */
package com.norlalor.utils

import com.garrivel.aiyiyun.R

object QueueStatusDict {

    private val LABELS = mapOf(
        0 to R.string.trial_queue_status_enrolled,
        1 to R.string.trial_queue_status_deceased,
        2 to R.string.trial_queue_status_onset,
        3 to R.string.trial_queue_status_withdraw,
        4 to R.string.trial_queue_status_screen_fail,
        5 to R.string.trial_queue_status_lost,
        6 to R.string.trial_queue_status_dropout,
        -1 to R.string.trial_queue_status_screening,
        -2 to R.string.trial_queue_status_screen_excluded,
    )

    fun label(status: Any?): String {
        // Null or non-numeric input gives a null key, so the label is ""; 2.0 becomes key 2.
        val key = (status as? Number)?.toInt()
        return LABELS[key]?.let { AppStrings.get(it) } ?: ""
    }

    fun isScreenFailed(queueStatus: Any?, forceSubmit: Any?, aiScreenResult: Any?): Boolean {
        val code = (queueStatus as? Number)?.toInt()
        // Codes -2 and 4 fail regardless of other flags; otherwise forceSubmit 1 wins, and only
        // aiScreenResult 0 fails, so null gives false.
        if (code == -2 || code == 4) return true
        if ((forceSubmit as? Number)?.toInt() == 1) return false
        return (aiScreenResult as? Number)?.toInt() == 0
    }
}
