/*
 * Handlers for the multi-step apply popup. Each block starts a DatasetService or UploadService
 * call with a callback bound to the popup, and the show functions update the popup with the
 * outcome. An exception thrown while a call is being started is reported on the main thread
 * through popupScope. After an upload succeeds, the returned path is stored and the application is
 * then submitted.
 */
package com.norlalor.views

import android.widget.Toast
import com.norlalor.AppContext
import com.norlalor.api.dataset.DatasetService
import com.norlalor.api.upload.UploadService
import com.norlalor.model.LoadTreeRecord
import com.garrivel.aiyiyun.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 多级申请弹窗的请求与结果处理（请求在 IO 发出，结果回到主线程）

/** 按关键词检索可选条件字段 */
internal fun searchConditionsBlock(keyword: String, popup: ApplyMultiStepPopup) {
    try {
        // Only errors thrown while starting the request land in the catch below; results and later
        // errors arrive through the callback.
        DatasetService.fetchDataNodeList(AppContext.currentModuleId, keyword, ApplyMultiStepPopupSearchConditionsCallback(popup))
    } catch (e: Exception) {
        popup.popupScope.launch(Dispatchers.Main) { ApplyMultiStepPopupSearchConditionsFailure(e, popup).show() }
    }
}

internal fun showSearchConditionsSuccess(popup: ApplyMultiStepPopup) = popup.showMultiSelectDialog()

internal fun searchTreeErrorBlock(e: Exception, popup: ApplyMultiStepPopup) = ApplyMultiStepPopupSearchTreeFailure(e, popup).show()

/** 目录树到达：解析后交给树形列表；无数据时保持原样 */
internal fun showSearchTreeSuccess(data: LoadTreeRecord?, popup: ApplyMultiStepPopup) {
    // A null tree leaves the current list unchanged.
    data ?: return
    popup.treeAdapter.setTreeData(popup.parseLoadTreeToTreeItemsFixed(data))
}

internal fun showSearchTreeFailure(popup: ApplyMultiStepPopup, error: String) = toast(popup, R.string.toast_tree_load_failed_colon, error)

internal fun datasetApplyErrorBlock(e: Exception, popup: ApplyMultiStepPopup) = ApplyMultiStepPopupDatasetApplyFailure(e, popup).show()

internal fun showDatasetApplySuccess(popup: ApplyMultiStepPopup) {
    Toast.makeText(popup.context, R.string.dataset_apply_submitted, Toast.LENGTH_SHORT).show()
    popup.dismiss()
}

internal fun showDatasetApplyFailure(popup: ApplyMultiStepPopup, error: String) = toast(popup, R.string.toast_submit_failed_colon, error)

/** 上传附件；成功后带文件路径提交申请 */
internal fun uploadFileBlock(path: String, popup: ApplyMultiStepPopup) {
    try {
        UploadService.uploadImage(AppContext.currentModuleId, path, ApplyMultiStepPopupUploadFileCallback(popup))
    } catch (e: Exception) {
        popup.popupScope.launch(Dispatchers.Main) { ApplyMultiStepPopupUploadFileFailure(e, popup).show() }
    }
}

internal fun showUploadFileSuccess(data: String?, popup: ApplyMultiStepPopup) {
    // filePath is assigned before datasetApply runs, and a null path is stored as it is.
    popup.filePath = data
    popup.datasetApply()
}

internal fun showUploadFileFailure(popup: ApplyMultiStepPopup, error: String) = toast(popup, R.string.toast_upload_failed_colon, error)

/**
 * The error text fills the string resource's format argument.
 */
private fun toast(popup: ApplyMultiStepPopup, res: Int, error: String) =
    Toast.makeText(popup.context, popup.context.getString(res, error), Toast.LENGTH_SHORT).show()
