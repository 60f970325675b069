/*
 * Reports a consent upload result to TrialDetailActivity. On the UI thread it closes the loading
 * popup and shows a toast, and it reloads the member list only on success.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback
import com.google.gson.JsonElement

class ConsentUploadCallback(private val activity: TrialDetailActivity) : ApiCallback<JsonElement> {
    override fun onSuccess(data: JsonElement?) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.toast("上传成功")
            activity.reloadMembers()
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.toast("上传失败：$error")
        }
    }

    /**
     * A login timeout finishes the activity directly, without hiding the loading popup.
     */
    override fun onLoginTimeout() {
        activity.finish()
    }
}
