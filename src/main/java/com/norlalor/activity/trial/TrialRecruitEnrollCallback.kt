/*
 * Handles the server's reply to an enrollment submission for TrialRecruitActivity, doing all work
 * on the UI thread. On success it marks the submission done, stores any screening requirements
 * from the reply, redraws the result and loads a QR code. On failure it only releases the submit
 * state and shows an error.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback
import com.norlalor.model.trial.ScreenRequire
import com.norlalor.utils.AppStrings
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import timber.log.Timber

/**
 * 提交报名申请回调：更新提交状态、解析筛选要求并加载二维码
 */
internal class TrialRecruitEnrollCallback(
    private val activity: TrialRecruitActivity,
    private val pIndex: String
) : ApiCallback<JsonObject> {
    override fun onSuccess(data: JsonObject?) {
        Timber.d("提交申请响应已接收")
        activity.runOnUiThread {
            activity.hideLoadingPop()
            // Both success and failure reset submitting, so the activity can accept another
            // submission once a reply arrives.
            activity.submitting.set(false)
            activity.hasSubmitted = true
            activity.addProgress(AppStrings.get(R.string.i18n_enrollment_application_submitted))
            // screenRequires is replaced only when the reply holds a non-empty JSON array. A
            // missing, non-array or empty field keeps the previous list.
            data?.get("screenRequires")?.takeIf { it.isJsonArray }?.asJsonArray?.let { arr ->
                if (arr.size() > 0) {
                    // A parse error is swallowed here and leaves the old list. A null result from
                    // Gson becomes an empty list.
                    runCatching {
                        val list: List<ScreenRequire>? = Gson().fromJson(
                            arr,
                            object : TypeToken<List<ScreenRequire>>() {}.type
                        )
                        activity.screenRequires = list ?: emptyList()
                    }
                }
            }
            // This runs after screenRequires is updated, so the redraw sees the new list.
            activity.renderResult()
            // 优先使用响应中的 patientIndex，其次 patientsIndex，否则使用提交时的索引
            val patientIndex = data?.let { activity.stringOrNull(it, "patientIndex") }
                ?: data?.let { activity.stringOrNull(it, "patientsIndex") }
                ?: pIndex
            activity.loadQrCode(patientIndex)
        }
    }

    override fun onFailure(error: String) {
        Timber.e("提交申请失败: $error")
        activity.runOnUiThread {
            activity.submitting.set(false)
            activity.hideLoadingPop()
            activity.toast(AppStrings.get(R.string.crf_submit_failed, error))
        }
    }

    /**
     * On login timeout the activity closes without resetting submitting or hiding the loading
     * popup.
     */
    override fun onLoginTimeout() { activity.finish() }
}
