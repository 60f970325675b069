/*
 * Second step of the plan data load. When the follow-up windows arrive, it stores them with the
 * opinion list carried over from the first step and rebuilds the plan chips. keepKey is passed on
 * to that rebuild.
 */
package com.norlalor.activity.patient

import com.norlalor.api.ApiCallback
import com.norlalor.model.OpinionInfo
import com.norlalor.setupGuide.model.FollowWindow

/** 回访计划加载后刷新计划标签 */
internal class FollowWindowsCallback(
    private val seq: Int,
    private val activity: PatientOpinionListActivity,
    private val opinionList: List<OpinionInfo>,
    private val keepKey: String?,
) : ApiCallback<List<FollowWindow>> {
    override fun onSuccess(planData: List<FollowWindow>?) {
        // A newer load has bumped dataLoadSeq, so this stale reply is dropped without touching the
        // UI.
        if (seq != activity.dataLoadSeq) return
        activity.runOnUiThread {
            activity.hideLoadingPop()
            activity.plans = planData.orEmpty()
            activity.opinions = opinionList
            activity.rebuildPlanChips(keepKey)
        }
    }

    override fun onFailure(error: String) {
        if (seq != activity.dataLoadSeq) return
        activity.runOnUiThread {
            activity.hideLoadingPop()
            // Failure still shows the opinions, just with no plans.
            activity.plans = emptyList()
            activity.opinions = opinionList
            activity.rebuildPlanChips(keepKey)
        }
    }
}
