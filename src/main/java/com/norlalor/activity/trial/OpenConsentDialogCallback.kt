/*
 * Handles the result of a consent-form upload for TrialDetailActivity, hiding the loading popup
 * and showing a toast on the UI thread.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.google.gson.JsonElement
import com.garrivel.aiyiyun.R

/** 知情同意书上传回调，成功后重新加载成员 */
class OpenConsentDialogCallback(private val activity: TrialDetailActivity) : ApiCallback<JsonElement> {

    override fun onSuccess(data: JsonElement?) {
        activity.runOnUiThread {
            // The popup is hidden first in both branches, so it never stays on screen after a
            // reply.
            activity.hideLoadingPop()
            activity.toast(AppStrings.get(R.string.toast_upload_success))
            activity.reloadMembers()
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.toast(AppStrings.get(R.string.common_upload_failed_fmt, error))
        }
    }

    override fun onLoginTimeout() { activity.finish() }
}
