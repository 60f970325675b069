/*
 * Handles the response to an enrollment submission from TrialRecruitActivity. Success and failure
 * both clear the submitting flag and close the popup on the UI thread. Success also marks the
 * application submitted, records progress, renders the result and loads a QR code.
 */
package com.norlalor.activity.trial

import android.util.Log

import com.norlalor.api.ApiCallback
import com.google.gson.Gson
import com.google.gson.JsonObject

class EnrollSubmitCallback(
    private val activity: TrialRecruitActivity,
    private val pIndex: String
) : ApiCallback<JsonObject> {
    override fun onSuccess(data: JsonObject?) {
        Log.d("TrialRecruit", "提交申请响应: $data")
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.submitting.set(false)
            activity.hasSubmitted = true
            activity.addProgress("入组申请已提交")
            // Only a non-empty screenRequires array replaces the list. A parse error is swallowed
            // by runCatching, so the previous list stays.
            data?.get("screenRequires")?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }?.let {
                runCatching {
                    activity.screenRequires = Gson().fromJson(it, ScreenRequireListToken().type) ?: emptyList()
                }
            }
            activity.renderResult()
            // Uses patientIndex first, then patientsIndex from the response, and falls back to the
            // index given at construction.
            val patientIndex = data?.let { activity.stringOrNull(it, "patientIndex") }
                ?: data?.let { activity.stringOrNull(it, "patientsIndex") }
                ?: pIndex
            activity.loadQrCode(patientIndex)
        }
    }

    override fun onFailure(error: String) {
        Log.e("TrialRecruit", "提交申请失败: $error")
        activity.runOnUiThread {
            activity.submitting.set(false)
            activity.hideLoadingPop()
            activity.toast("提交失败：$error")
        }
    }

    override fun onLoginTimeout() {
        activity.finish()
    }
}
