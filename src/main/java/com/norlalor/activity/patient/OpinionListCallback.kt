/*
 * First step of the plan data load. On success the opinion list is passed into a follow-up windows
 * request for the EFFICACY scheme, whose callback updates the activity. On failure it hides the
 * loading popup and shows a toast.
 */
package com.norlalor.activity.patient

import android.util.Log
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.model.OpinionInfo
import com.garrivel.aiyiyun.R

/**
 * seq ties each reply to the load that started it.
 */
internal class OpinionListCallback(
    private val seq: Int,
    private val activity: PatientOpinionListActivity,
    private val keepKey: String?,
) : ApiCallback<List<OpinionInfo>> {
    override fun onSuccess(data: List<OpinionInfo>?) {
        // Replies arriving after a newer load has started are dropped.
        if (seq != activity.dataLoadSeq) return
        val opinionList = data.orEmpty()
        // The loading popup stays up here; FollowWindowsCallback hides it once the plans arrive.
        FollowService.fetchFollowWindows(
            moduleId = activity.moduleId,
            moduleSchemeType = "EFFICACY",
            callback = FollowWindowsCallback(seq, activity, opinionList, keepKey),
        )
    }

    override fun onFailure(error: String) {
        if (seq != activity.dataLoadSeq) return
        Log.e("PatientEfficacy", "fetch opinion list failed: $error")
        activity.runOnUiThread {
            activity.hideLoadingPop()
            // 仅在完全无数据时才兜底空列表；已有旧数据时保留原地不清空
            if (activity.plans.isEmpty() && activity.opinions.isEmpty()) {
                activity.plans = emptyList()
                activity.opinions = emptyList()
                activity.rebuildPlanChips(null)
            }
            activity.toast(activity.getString(R.string.efficacy_load_failed))
        }
    }
}
