/*
 * Timber tree that writes only WARN and ERROR entries to logcat and drops every other priority.
 */
package com.norlalor.utils

import android.util.Log

import timber.log.Timber

/**
 * Release 包日志 Tree：仅打印 WARN 与 ERROR
 */
class ReleaseLogTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority != Log.WARN && priority != Log.ERROR) return

        // A null tag falls back to "App".
        val safeTag = tag ?: "App"
        if (t != null) {
            // The stack trace goes into the same log entry, after a newline.
            Log.println(priority, safeTag, "$message\n${Log.getStackTraceString(t)}")
        } else {
            Log.println(priority, safeTag, message)
        }
    }
}
