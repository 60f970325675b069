/*
 * Shows the success screen that follows a module's setup and sends the user on to the module's
 * help or subtype management. start() packs the module id, type, queue flag and title into extras,
 * and onCreate reads them back with the same defaults. When the id is blank, the screen only shows
 * a tip and closes. Otherwise it binds the header, then the step panel, then the click handlers.
 * The header wording depends on the title and on whether isQueue is 1, and the step count depends
 * on QuickConfigFlow.needsSolutionStep(moduleType).
 */
package com.norlalor.setupGuide.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.QuickConfigFlow
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityModuleOnboardingBinding

/**
 * 配置成功引导页。
 */
class ModuleOnboardingActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        const val EXTRA_MODULE_TYPE = "moduleType"

        const val EXTRA_IS_QUEUE = "isQueue"

        const val EXTRA_MODULE_TITLE = "moduleTitle"


        /**
         * Nulls become "" and type 1, the same defaults onCreate applies, so a null moduleId
         * arrives as blank and makes the screen close right after its tip.
         */
        fun start(
            context: Context,
            moduleId: String?,
            moduleType: Int?,
            isQueue: Int,
            moduleTitle: String?
        ) {
            val intent = Intent(context, ModuleOnboardingActivity::class.java)
            intent.putExtra(EXTRA_MODULE_ID, moduleId ?: "")
            intent.putExtra(EXTRA_MODULE_TYPE, moduleType ?: 1)
            intent.putExtra(EXTRA_IS_QUEUE, isQueue)
            intent.putExtra(EXTRA_MODULE_TITLE, moduleTitle ?: "")
            // A Context that is not an Activity has no task to start into, and startActivity from
            // it requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityModuleOnboardingBinding

    private var moduleId: String = ""
    private var moduleType: Int = 1
    /**
     * Used as a flag: only the value 1 selects the queue wording, and any other value gets the
     * database wording.
     */
    private var isQueue: Int = 0
    private var moduleTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModuleOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        moduleType = intent.getIntExtra(EXTRA_MODULE_TYPE, 1)
        isQueue = intent.getIntExtra(EXTRA_IS_QUEUE, 0)
        moduleTitle = intent.getStringExtra(EXTRA_MODULE_TITLE) ?: ""
        // The early return skips all binding, so no click listeners are set, and finish() runs
        // only when the tip's callback fires.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            return
        }

        bindHeader()
        bindCoreCapabilities()
        bindActions()
    }

    /** 需要解决方案步骤时共 4 步，否则 3 步。 */
    private fun bindCoreCapabilities() {
        // For example, true makes the star map show the solution, shows the solution chip and puts
        // 4 into both step strings; false hides the chip and uses 3.
        val hasSolution = QuickConfigFlow.needsSolutionStep(moduleType)
        binding.starMap.setShowSolution(hasSolution)
        binding.chipSolution.visibility = if (hasSolution) View.VISIBLE else View.GONE
        val steps = if (hasSolution) 4 else 3
        binding.tvPanelTitle.text = getString(R.string.module_onboarding_panel_title, steps)
        binding.tvBadgeSteps.text = getString(R.string.module_onboarding_badge_steps, steps)

    }

    private fun bindHeader() {
        // A non-blank title takes priority over the queue or database success text, while the
        // title and start button below follow isQueue alone.
        binding.tvSuccess.text = if (moduleTitle.isNotBlank()) {
            getString(R.string.module_onboarding_success_fmt, moduleTitle)
        } else if (isQueue == 1) {
            getString(R.string.module_onboarding_success_queue)
        } else {
            getString(R.string.module_onboarding_success_database)
        }

        val titleRes = if (isQueue == 1) {
            R.string.module_onboarding_title_queue
        } else {
            R.string.module_onboarding_title_database
        }
        binding.tvTitle.setText(titleRes)
        binding.btnStart.text = if (isQueue == 1) {
            getString(R.string.module_onboarding_quick_queue)
        } else {
            getString(R.string.module_onboarding_quick_database)
        }
    }

    private fun bindActions() {
        binding.tvHelp.setOnClickListener {
            ModuleSetupHelpActivity.start(this, moduleId, moduleType, isQueue)
        }

        binding.btnStart.setOnClickListener {
            SubtypeManageActivity.start(this, moduleId, moduleType, isQueue)
            // Finishing after the launch keeps back navigation from subtype management from
            // returning to this screen.
            finish()
        }
    }

}
