/*
 * One instance per category in a round shares the pending counter with the others. Each result,
 * success or failure, goes through finish on the main thread.
 */
package com.norlalor.followAi.fragment

import com.norlalor.api.ApiCallback
import com.norlalor.followAi.model.DoctorTaskCategory
import com.norlalor.followAi.model.TaskIndicator
import java.util.concurrent.atomic.AtomicInteger

/**
 * 一个分类的统计数回调：把 [category] 的数量写进 [DoctorTaskFragment.statCounts]，
 * 同一轮（[seq]）的分类全部返回后重绘 chip；旧轮次的结果直接丢弃。
 */
internal class LoadStatsCallback(
    private val category: DoctorTaskCategory,
    private val fragment: DoctorTaskFragment,
    private val seq: Int,
    private val pending: AtomicInteger,
) : ApiCallback<Map<String, TaskIndicator>?> {

    override fun onSuccess(data: Map<String, TaskIndicator>?) {
        // A missing stat code, null data or no entry for the code gives null. The stored count is
        // then left unchanged, but the result still counts toward pending.
        finish(category.statCode?.let { data?.get(it) }?.getValue())
    }

    override fun onFailure(error: String) {
        finish(null)
    }

    private fun finish(count: Int?) {
        fragment.runOnMain {
            // Results from an older round return before decrementing, so they never trigger a
            // render.
            if (seq != fragment.statSeq) return@runOnMain
            count?.let { fragment.statCounts[category] = it }
            if (pending.decrementAndGet() == 0) fragment.renderFilterChips()
        }
    }
}
