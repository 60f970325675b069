package com.norlalor.utils

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** 简单的加载中对话框 */
object LoadDialogUtils {

    @JvmStatic
    fun createLoadingDialog(activity: Activity, message: String?): Dialog {
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val pad = (24 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(activity))
            if (!message.isNullOrEmpty()) addView(TextView(activity).apply { text = message; gravity = Gravity.CENTER })
        }
        return Dialog(activity).apply {
            setContentView(content)
            setCancelable(false)
            if (!activity.isFinishing && !activity.isDestroyed) show()
        }
    }

    @JvmStatic
    fun closeDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }
}
