/*
 * Both results switch to the main thread, clear the activity's loadingPlan flag and end the
 * pull-to-refresh, which success marks as done and failure as failed.
 */
package com.norlalor.followAi.activity

import com.norlalor.api.ApiCallback
import com.norlalor.followAi.model.FollowClinicalPlan
import com.garrivel.aiyiyun.R

/**
 * 临床计划列表回调：结果填入 [FollowAiTaskDetailActivity.planAdapter]，
 * 列表为空时显示「暂无诊疗计划」，失败时保留原列表并提示错误。
 */
internal class ClinicalPlansCallback(
    private val activity: FollowAiTaskDetailActivity
) : ApiCallback<List<FollowClinicalPlan>> {

    override fun onSuccess(data: List<FollowClinicalPlan>?) {
        activity.runOnMain {
            activity.loadingPlan = false
            // A null list counts as empty, so the adapter is cleared and the empty text is shown.
            val plans = data.orEmpty()
            activity.planAdapter.setNewInstance(plans.toMutableList())
            activity.renderEmpty(if (plans.isEmpty()) activity.getString(R.string.follow_ai_empty_plan) else null)
            activity.binding.refreshLayout.finishRefresh()
        }
    }

    override fun onFailure(error: String) {
        activity.runOnMain {
            activity.loadingPlan = false
            // After a failure the existing rows stay, and the empty text appears only when nothing
            // had been loaded.
            if (activity.planAdapter.data.isEmpty()) activity.renderEmpty(activity.getString(R.string.follow_ai_empty_plan))
            activity.binding.refreshLayout.finishRefresh(false)
            activity.toast(error)
        }
    }
}
