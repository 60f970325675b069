/*
 * Reports a template upload to TrialDetailActivity as a toast on the UI thread for success or
 * failure. A login timeout finishes the activity.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback

class TemplateUploadCallback(private val activity: TrialDetailActivity) : ApiCallback<Any> {
    override fun onSuccess(result: Any?) {
        activity.runOnUiThread {
            activity.toast("模板已上传")
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.toast("模板保存失败：$error")
        }
    }

    override fun onLoginTimeout() {
        activity.finish()
    }
}
