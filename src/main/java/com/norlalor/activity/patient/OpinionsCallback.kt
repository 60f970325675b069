/*
 * Handles the first step of loading opinions. On success it passes the opinion list, or an empty
 * list for null, to a follow-window fetch of type EFFICACY, carrying seq and keepKey forward.
 * Responses whose seq differs from dataLoadSeq are ignored.
 */
package com.norlalor.activity.patient

import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.model.OpinionInfo
import com.garrivel.aiyiyun.R
import timber.log.Timber

// 失败时只弹提示，不覆盖已展示的 chip/表单。
internal class OpinionsCallback(
    private val seq: Int,
    private val activity: PatientOpinionListActivity,
    private val keepKey: String?
) : ApiCallback<List<OpinionInfo>> {

    override fun onSuccess(data: List<OpinionInfo>?) {
        if (seq != activity.dataLoadSeq) return
        val opinions = data ?: emptyList()
        FollowService.fetchFollowWindows(
            activity.moduleId, "EFFICACY",
            FollowWindowsCallback(seq, activity, opinions, keepKey)
        )
    }

    override fun onFailure(error: String) {
        if (seq != activity.dataLoadSeq) return
        Timber.e("fetch opinion list failed: $error")
        activity.runOnUiThread {
            activity.hideLoadingPop()
            // The chips are rebuilt empty only when no plans or opinions were loaded before. A
            // failed reload therefore leaves the shown chips untouched, but it still hides the
            // loading pop and shows the toast.
            if (activity.plans.isEmpty() && activity.opinions.isEmpty()) {
                activity.plans = emptyList()
                activity.opinions = emptyList()
                activity.rebuildPlanChips(null)
            }
            activity.toast(activity.getString(R.string.efficacy_load_failed))
        }
    }
}
