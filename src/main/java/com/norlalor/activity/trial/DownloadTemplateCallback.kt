/*
 * Handles a downloaded consent-form template for TrialDetailActivity. On the UI thread it hides
 * the loading popup and either saves the bytes under the path it was given or shows the failure.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/** 知情同意书模板下载回调 */
class DownloadTemplateCallback(
    private val activity: TrialDetailActivity,
    private val path: String
) : ApiCallback<ByteArray> {

    override fun onSuccess(bytes: ByteArray?) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            // A null or zero-length body counts as an empty file; a toast is shown and
            // saveDownload is not called.
            if (bytes == null || bytes.isEmpty()) {
                activity.toast(AppStrings.get(R.string.i18n_file_content_is_empty))
                return@runOnUiThread
            }
            activity.saveDownload(AppStrings.get(R.string.i18n_informed_consent_form_template), path, bytes)
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.toast(AppStrings.get(R.string.paper_download_failed, error))
        }
    }

    override fun onLoginTimeout() { activity.finish() }
}
