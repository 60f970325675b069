/*
 * Receives the result of a PDF conversion and, on the UI thread, either records the resulting path
 * or shows an error toast.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import java.io.File

/**
 * PDF 转换回调：成功后将返回的路径（为空时使用服务器路径）追加到文件路径列表中
 */
internal class TrialRecruitFileCallback(
    private val activity: TrialRecruitActivity,
    private val serverPath: String,
    private val file: File
) : ApiCallback<String> {
    override fun onSuccess(data: String?) {
        activity.runOnUiThread {
            // A null result falls back to serverPath, for example addFilePath(serverPath,
            // file.name).
            activity.addFilePath(data ?: serverPath, file.name)
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.toast(AppStrings.get(R.string.i18n_pdf_conversion_failed, error))
        }
    }

    /**
     * Login timeout is ignored here, unlike the enrollment callback, which closes the activity.
     */
    override fun onLoginTimeout() { }
}
