/*
 * Edits the save and export masking rules of one module or one independent queue, chosen by intent
 * extras. onCreate fills the rules panel with defaults and disables saving, then load fetches the
 * user's module or queue list. onLoaded finds the matching item and fills the panel from it; for a
 * queue, a further target fetch supplies the case count before saving is enabled. save sends the
 * loaded item's fields back through the module or queue update call, taking only the two rule
 * strings from the panel. The source, queueCases and saving fields carry state between these
 * steps.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.pm.PmService
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.api.study.StudyService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.PubOperationModule
import com.norlalor.privacy.PrivacyRules
import com.norlalor.setupGuide.model.PlanTargetInfo
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPrivacyConfigBinding

/**
 * 脱敏配置页。
 *
 * `moduleId` = 要配置的项（模块/队列）id；`isQueue`=1 表示项来自独立队列。
 * 加载该项配置 → 填入 [com.norlalor.privacy.PrivacyRulesPanel] →
 * 「保存」写回：
 * - isQueue=1 → 队列：调 [ResearchQueueService.updateQueue] 回填，逐字段透传原值。
 * - isQueue=0 → 单个模块：调 [StudyService.saveModule] 更新 saveMask/exportMask。
 */
class PrivacyConfigActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        const val EXTRA_IS_QUEUE = "isQueue"

        /**
         * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because
         * starting an activity from such a context needs a new task.
         */
        fun start(context: Context, moduleId: String, isQueue: Int) {
            val intent = android.content.Intent(
                context,
                PrivacyConfigActivity::class.java
            )
            intent.putExtra(EXTRA_MODULE_ID, moduleId)
            intent.putExtra(EXTRA_IS_QUEUE, isQueue)
            if (context !is android.app.Activity) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityPrivacyConfigBinding
    private var moduleId = ""
    private var isQueue = 0
    /**
     * Holds the item matched in onLoaded; while it is null, save returns at once.
     */
    private var source: PubOperationModule? = null
    /** 队列目标例数，保存队列时回传。 */
    private var queueCases: Int? = null
    /**
     * Blocks a second save while one request is in flight; only the failure path clears it, since
     * success closes the page.
     */
    private var saving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        isQueue = intent.getIntExtra(EXTRA_IS_QUEUE, 0)
        // With no id nothing in the fetched list can match, so the page shows a tip and closes
        // before any request is made.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            return
        }

        binding.navigationBar.tvTitle.text =
            getString(if (isQueue == 1) R.string.privacy_config_queue_title else R.string.privacy_config_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        if (isQueue == 1) {
            binding.tvLead.setText(R.string.new_queue_privacy_lead)
        }

        // Seed the defaults before loading so the panel is non-empty even if the
        // config fetch is slow; the loaded config overrides on success.
        binding.privacyPanel.setConfig(
            PrivacyRules.defaultJson(),
            PrivacyRules.defaultExportJson()
        )

        binding.tvSave.setOnClickListener { save() }
        // Saving stays off until onLoaded has finished, and for a queue until the target fetch has
        // also returned, so a save always has a source and, for queues, a case count.
        setSaveEnabled(false)
        load()
    }

    private fun load() {
        val cb = object : ApiCallback<List<PubOperationModule>> {
            // Each result is posted with runOnUiThread before it touches views; a null list
            // becomes empty and so ends in the not-found tip.
            override fun onSuccess(data: List<PubOperationModule>?) = runOnUiThread { onLoaded(data ?: emptyList()) }
            override fun onFailure(error: String) = runOnUiThread {
                showSimpleTip(getString(R.string.privacy_config_load_failed, error)) { finish() }
            }
            override fun onLoginTimeout() = runOnUiThread { finish() }
        }
        if (isQueue == 1) ResearchQueueService.fetchMyQueueList(cb)
        else StudyService.fetchMyModuleList(cb)
    }

    private fun onLoaded(list: List<PubOperationModule>) {
        // Matched by id against the intent's moduleId; a queue that is missing gets the same
        // not-independent tip as one that exists but is not independent.
        val item = list.firstOrNull { it.id == moduleId }
        if (item == null) {
            val tip = if (isQueue == 1) R.string.privacy_config_queue_not_independent
                else R.string.privacy_config_module_missing
            showSimpleTip(getString(tip)) { finish() }
            return
        }
        // A queue can only be configured here when it is independent.
        if (isQueue == 1 && item.independent != 1) {
            showSimpleTip(getString(R.string.privacy_config_queue_not_independent)) { finish() }
            return
        }
        source = item
        // Null rules on the loaded item fall back to the defaults, so the panel always gets two
        // non-null JSON strings.
        binding.privacyPanel.setConfig(
            item.saveMaskRules ?: PrivacyRules.defaultJson(),
            item.exportMaskRules ?: PrivacyRules.defaultExportJson()
        )
        // 队列保存还需目标例数 → 再拉一次 target 取 cases。
        if (isQueue == 1) {
            PmService.fetchTarget(item.id, object : ApiCallback<PlanTargetInfo> {
                override fun onSuccess(data: PlanTargetInfo?) = runOnUiThread() {
                    // A null target gives 0 cases instead of blocking the save.
                    queueCases = data?.cases ?: 0
                    setSaveEnabled(true)
                }
                override fun onFailure(error: String) = runOnUiThread() {
                    showSimpleTip(getString(R.string.privacy_config_load_failed, error)) { finish() }
                }
                override fun onLoginTimeout() = runOnUiThread() { finish() }
            })
            return
        }
        setSaveEnabled(true)
    }

    private fun save() {
        val src = source ?: return
        if (saving) return
        saving = true
        // The button is disabled at once so that repeated taps cannot start more requests; the
        // failure callback enables it again.
        setSaveEnabled(false)
        val cb = object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) = runOnUiThread() {
                Toast.makeText(this@PrivacyConfigActivity, getString(R.string.privacy_config_saved), Toast.LENGTH_SHORT).show()
                finish()
            }
            override fun onFailure(error: String) = runOnUiThread() {
                saving = false
                setSaveEnabled(true)
                Toast.makeText(this@PrivacyConfigActivity, getString(R.string.privacy_config_save_failed, error), Toast.LENGTH_SHORT).show()
            }
            override fun onLoginTimeout() = runOnUiThread() { finish() }
        }
        if (isQueue == 1) saveQueue(src, cb) else saveModule(src, cb)
    }

    /**
     * Absent optional fields get fixed fallbacks here: empty English name and description,
     * isPublic 1, securityLevel 0, consent 1 and order 1.
     */
    private fun saveModule(src: PubOperationModule, cb: ApiCallback<Any>) {
        // Pass back every field from the loaded source, overriding only the
        // masking rules.
        StudyService.saveModule(
            moduleName = src.moduleTitle,
            enName = src.moduleEnglish ?: "",
            moduleExplain = src.about ?: "",
            classId = src.moduleType,
            classWeight = src.isPublic ?: 1,
            sensitiveWeight = src.securityLevel ?: 0,
            isInformedConsent = src.isInformedConsent ?: 1,
            moduleIcon = src.moduleIcon,
            uuid = src.id,
            isMask = binding.privacyPanel.getSaveRulesJson(),
            exportStrategy = binding.privacyPanel.getExportRulesJson(),
            showOrder = src.showOrder ?: 1,
            callback = cb
        )
    }

    /**
     * independent is always sent as 1, which onLoaded has already required, and queueModuleId
     * falls back to the item's own id when null. classId comes from queueType and queueType from
     * moduleType, while cases is the count from the target fetch.
     */
    private fun saveQueue(src: PubOperationModule, cb: ApiCallback<Any>) {
        // Pass back every field from the loaded source, overriding only the
        // masking rules.
        ResearchQueueService.updateQueue(
            id = src.id,
            title = src.moduleTitle,
            enTitle = src.moduleEnglish,
            titleDesc = src.about,
            groupName = src.groupName,
            classId = src.queueType,
            independent = 1,
            moduleIcon = src.moduleIcon,
            queueModuleId = src.queueModuleId ?: src.id,
            queueType = src.moduleType,
            saveMask = binding.privacyPanel.getSaveRulesJson(),
            exportMask = binding.privacyPanel.getExportRulesJson(),
            privateType = src.queueAuthType ?: 0,
            isInformedConsent = src.isInformedConsent ?: 1,
            cases = queueCases,
            isRandomSwitch = src.randomization,
            groupRatio = src.groupRatio,
            groupCoefficient = src.groupCoefficient,
            callback = cb
        )
    }

    /**
     * The disabled state is also shown as half opacity.
     */
    private fun setSaveEnabled(enabled: Boolean) {
        binding.tvSave.isEnabled = enabled
        binding.tvSave.alpha = if (enabled) 1f else 0.5f
    }
}
