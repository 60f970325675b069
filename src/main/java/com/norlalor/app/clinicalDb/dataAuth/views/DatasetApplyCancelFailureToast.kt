/*
 * Logs the exception message and shows it in a short toast built from the popup's context. The
 * message is inserted into the modify-failed string.
 */
package com.norlalor.app.clinicalDb.dataAuth.views

import android.widget.Toast

import com.garrivel.aiyiyun.R

import timber.log.Timber

/**
 * 修改状态失败提示
 */
fun showDatasetApplyCancelFailure(popup: DataApplyDetailPopup, e: Exception) {
    Timber.d("修改失败：${e.message}")
    Toast.makeText(
        popup.context,
        popup.context.getString(R.string.toast_modify_failed_colon, e.message),
        Toast.LENGTH_SHORT
    ).show()
}
