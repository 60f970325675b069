/*
 * Shows the result of a template upload on TrialDetailActivity as a toast.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/** 模板上传回调，只提示结果 */
class UploadTemplateCallback(private val activity: TrialDetailActivity) : ApiCallback<Any> {
    /**
     * Neither branch hides a loading popup or reloads data; the toast is all that happens.
     */
    override fun onSuccess(result: Any?) {
        activity.runOnUiThread {
            activity.toast(AppStrings.get(R.string.i18n_template_uploaded))
        }
    }
    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.toast(AppStrings.get(R.string.i18n_failed_to_save_template, error))
        }
    }

    override fun onLoginTimeout() { activity.finish() }
}
