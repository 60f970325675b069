/*
 * Handles the result of deleting an ethics record for TrialDetailActivity. On the UI thread it
 * hides the loading popup and shows a toast, and after a successful delete it reloads the ethics
 * records.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/** 删除伦理记录的回调 */
class DeleteEthicsCallback(private val activity: TrialDetailActivity) : ApiCallback<Any> {

    override fun onSuccess(data: Any?) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.toast(AppStrings.get(R.string.deleted))
            activity.reloadEthics()
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.toast(AppStrings.get(R.string.pedigree_delete_failed, error))
        }
    }

    /**
     * Closes the activity directly, without hiding the popup.
     */
    override fun onLoginTimeout() { activity.finish() }
}
