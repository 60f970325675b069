/*
 * Returns the app's external files directory path, or the internal files directory when the
 * external one is unavailable.
 */
package com.norlalor.utils

import android.content.Context

/** 应用私有文件目录 */
object appFileUtils {
    @JvmStatic
    fun getAppDir(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
}
