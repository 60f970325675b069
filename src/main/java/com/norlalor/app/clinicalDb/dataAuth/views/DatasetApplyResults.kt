/*
 * Maps the outcomes of the three dataset-apply requests onto two shared handlers, so approve,
 * cancel and withdraw all report success and failure the same way. The only difference between the
 * success entry points is the flag handed to the popup's callback.
 */
package com.norlalor.app.clinicalDb.dataAuth.views

import android.widget.Toast

import com.garrivel.aiyiyun.R

/**
 * 审批 / 撤销 / 撤回请求的结果处理（主线程调用）：成功提示“已修改”、回调 onOperateCallback 并关闭弹窗；
 * 失败提示服务端错误。回调参数 true 表示撤销或撤回，false 表示通过或拒绝。
 */
fun datasetApplySuccess(popup: DataApplyDetailPopup) = operationDone(popup, false)

fun datasetApplyCancelSuccess(popup: DataApplyDetailPopup) = operationDone(popup, true)

fun datasetWithdrawApplySuccess(popup: DataApplyDetailPopup) = operationDone(popup, true)

fun datasetApplyFailure(popup: DataApplyDetailPopup, error: String) = operationFailed(popup, error)

fun datasetApplyCancelFailure(popup: DataApplyDetailPopup, error: String) = operationFailed(popup, error)

fun datasetWithdrawApplyFailure(popup: DataApplyDetailPopup, error: String) = operationFailed(popup, error)

/**
 * The callback runs before dismiss, while the popup is still showing; a null callback only skips
 * that step.
 */
private fun operationDone(popup: DataApplyDetailPopup, isRevoke: Boolean) {
    Toast.makeText(popup.context, popup.context.getString(R.string.modified), Toast.LENGTH_SHORT).show()
    popup.onOperateCallback?.invoke(isRevoke)
    popup.dismiss()
}

/**
 * Failures keep the popup open and call no callback.
 */
private fun operationFailed(popup: DataApplyDetailPopup, error: String) {
    Toast.makeText(popup.context, popup.context.getString(R.string.toast_modify_failed_colon, error), Toast.LENGTH_SHORT).show()
}
