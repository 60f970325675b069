/*
 * Logs the failed tree load at debug level and shows a short toast. The toast puts the exception
 * message into a localized format string from the popup's context.
 */
package com.norlalor.views

import android.widget.Toast
import com.garrivel.aiyiyun.R
import timber.log.Timber

/** 加载数据目录树失败 */
internal class ApplyMultiStepPopupSearchTreeFailure(
    private val e: Exception,
    private val popup: ApplyMultiStepPopup
) {
    fun show() {
        Timber.d("加载树形数据失败：" + e.message)
        Toast.makeText(
            popup.context,
            popup.context.getString(R.string.toast_tree_load_failed_colon, e.message),
            Toast.LENGTH_SHORT
        ).show()
    }
}
