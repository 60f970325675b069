/*
 * Logs the failed submission at debug level and shows a short toast. The toast puts the exception
 * message into a localized format string taken from the popup's context.
 */
package com.norlalor.views

import android.widget.Toast
import com.garrivel.aiyiyun.R
import timber.log.Timber

/** 数据集申请提交失败 */
internal class ApplyMultiStepPopupDatasetApplyFailure(
    private val e: Exception,
    private val popup: ApplyMultiStepPopup
) {
    fun show() {
        Timber.d("提交失败：" + e.message)
        Toast.makeText(
            popup.context,
            popup.context.getString(R.string.toast_submit_failed_colon, e.message),
            Toast.LENGTH_SHORT
        ).show()
    }
}
