/*
 * Handles the result of saving an edited ethics record for TrialDetailActivity. On the UI thread
 * it hides the loading popup and shows a toast, and after a successful save it reloads the ethics
 * records.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/** 编辑伦理记录的回调 */
class EditEthicsCallback(private val activity: TrialDetailActivity) : ApiCallback<Any> {

    override fun onSuccess(data: Any?) {
        // 保存成功后重新加载伦理记录
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.toast(AppStrings.get(R.string.save_success))
            activity.reloadEthics()
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.toast(AppStrings.get(R.string.privacy_config_save_failed, error))
        }
    }

    /**
     * Closes the activity without hiding the popup or showing a toast.
     */
    override fun onLoginTimeout() { activity.finish() }
}
