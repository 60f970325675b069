package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.QuickConfigFlow
import com.norlalor.setupGuide.fragment.CrfFormGenFragment
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityEformUploadBinding

/**
 * 电子表格上传（EForm Upload）Activity。
 *
 * 承载 [CrfFormGenFragment]；快速配置模式下保存成功或点击跳过后返回配置引导。
 */
class EFormUploadActivity : AyyBaseActivity() {

    /**
     * Intent extra keys; only EXTRA_MODULE_ID is public, and the other keys are private, so within
     * this class only start writes them.
     */
    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_HIDE_INPUT = "hideInput"
        private const val EXTRA_SESSION_ID = "sessionId"
        private const val EXTRA_TASK_ID = "taskId"

        /**
         * 启动电子表格上传 Activity。
         * @param moduleId 数据模块 ID（必填）
         * @param quickModuleType 快速配置的模块类型（可选），非空时启用快速配置流程
         * @param hideInput 是否隐藏 E表格输入区域（默认 false，显示）
         * @param sessionId 会话 ID（可选）
         * @param taskId 任务 ID（可选）
         */
        fun start(
            context: Context,
            moduleId: String,
            quickModuleType: Int? = null,
            quickIsQueue: Int = 0,
            hideInput: Boolean = false,
            sessionId: String? = null,
            taskId: String? = null
        ) {
            // QuickConfigFlow.enable is called only when quickModuleType is non-null, so
            // quickIsQueue is ignored outside quick-config mode.
            val intent = Intent(context, EFormUploadActivity::class.java)
            intent.putExtra(EXTRA_MODULE_ID, moduleId)
            intent.putExtra(EXTRA_HIDE_INPUT, hideInput)
            intent.putExtra(EXTRA_SESSION_ID, sessionId)
            intent.putExtra(EXTRA_TASK_ID, taskId)
            if (quickModuleType != null) {
                QuickConfigFlow.enable(intent, quickModuleType, quickIsQueue)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityEformUploadBinding

    /**
     * These fields are read from the launching intent in onCreate, so the initial values here only
     * hold until then.
     */
    private var moduleId: String = ""
    private var quickConfig: Boolean = false
    private var quickModuleType: Int = 1
    private var quickIsQueue: Int = 0
    /**
     * This guard lets finishToSetupGuide run its flow step only once, e.g. when a skip tap and a
     * save success both arrive.
     */
    private var completed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEformUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        quickConfig = QuickConfigFlow.isEnabled(intent)
        quickModuleType = QuickConfigFlow.moduleType(intent)
        quickIsQueue = QuickConfigFlow.isQueue(intent)
        // A blank module ID shows a tip that finishes the activity when it is dismissed, but
        // onCreate keeps going, so the UI and a fragment with an empty ID are still set up.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text = getString(R.string.eform_landing_upload_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        // The navigation action acts as a text-only skip button, and it is shown only in
        // quick-config mode.
        if (quickConfig) {
            binding.navigationBar.llNavAction.visibility = android.view.View.VISIBLE
            binding.navigationBar.ivNavAction.visibility = android.view.View.GONE
            binding.navigationBar.tvNavAction.text = getString(R.string.quick_config_skip)
            binding.navigationBar.llNavAction.setOnClickListener { finishToSetupGuide() }
        }

        // After recreation, the fragment manager restores the fragment, so the save callback is
        // attached again to point at this activity instance.
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container)
        val existingFragment = f as? CrfFormGenFragment
        if (existingFragment != null) {
            if (quickConfig) {
                existingFragment.setOnSaveSuccess { runOnUiThread { finishToSetupGuide() } }
            }
            // Returning here keeps a second fragment from being added on top of the restored one.
            return
        }

        // With saved state but no matching fragment, nothing is added.
        if (savedInstanceState == null) {
            val fragment = CrfFormGenFragment.newInstance(
                moduleId,
                intent.getBooleanExtra(EXTRA_HIDE_INPUT, false),
                intent.getStringExtra(EXTRA_SESSION_ID),
                intent.getStringExtra(EXTRA_TASK_ID)
            )
            if (quickConfig) {
                // runOnUiThread keeps finishToSetupGuide on the main thread, whichever thread the
                // fragment reports the save from.
                fragment.setOnSaveSuccess { runOnUiThread { finishToSetupGuide() } }
            }
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }
    }

    /**
     * Skip and save success both end here, and each passes this activity's module and quick-config
     * values to QuickConfigFlow.
     */
    private fun finishToSetupGuide() {
        if (completed) return
        completed = true
        QuickConfigFlow.finishToSetupGuide(this, moduleId, quickModuleType, quickIsQueue)
    }

}
