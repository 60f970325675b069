/*
 * Carries quick-configuration parameters between screens as Intent extras. enable writes all three
 * extras on the outgoing intent, and the readers recover them on the receiving side, falling back
 * to defaults.
 */
package com.norlalor.setupGuide

import android.app.Activity
import android.content.Intent

/**
 * 快速配置流程：在 Intent 中携带的参数，以及完成后回到模块配置引导。
 */
object QuickConfigFlow {

    private const val EXTRA_ENABLED = "quickConfigEnabled"
    private const val EXTRA_MODULE_TYPE = "quickConfigModuleType"
    private const val EXTRA_IS_QUEUE = "quickConfigIsQueue"

    fun enable(intent: Intent, moduleType: Int, isQueue: Int) {
        intent.putExtra(EXTRA_ENABLED, true)
        intent.putExtra(EXTRA_MODULE_TYPE, moduleType)
        intent.putExtra(EXTRA_IS_QUEUE, isQueue)
    }

    fun isEnabled(intent: Intent): Boolean =
        intent.getBooleanExtra(EXTRA_ENABLED, false)

    /**
     * An intent without this extra reads as module type 1, which needsSolutionStep treats as
     * needing the solution step.
     */
    fun moduleType(intent: Intent): Int =
        intent.getIntExtra(EXTRA_MODULE_TYPE, 1)

    fun isQueue(intent: Intent): Int =
        intent.getIntExtra(EXTRA_IS_QUEUE, 0)

    /**
     * 打开模块配置引导（标记为新建后进入）并结束当前页面。
     */
    fun finishToSetupGuide(activity: Activity, moduleId: String, moduleType: Int, isQueue: Int) {
        startModuleSetupGuide(activity, moduleId, moduleType, isQueue, fromCreation = true)
        activity.finish()
    }

    /**
     * Only module type 0 skips the solution step.
     */
    fun needsSolutionStep(moduleType: Int): Boolean = moduleType != 0
}
