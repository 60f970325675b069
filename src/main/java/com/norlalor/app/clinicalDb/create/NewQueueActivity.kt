/*
 * Runs a step-by-step wizard that creates a research queue. Each step fragment validates its input
 * on Next and copies it into this activity's public fields, and the last step sends those fields
 * through ResearchQueueService.createQueue. When followIndex is 0 there are three steps, with a
 * privacy-rules step in the middle; otherwise there are two. An entitlement refresh started in
 * onCreate decides whether encryption is allowed, and fragments that need that answer queue
 * callbacks through whenPackageBenefitReady. An AtomicBoolean blocks a second submission while one
 * is in flight.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.widget.Toast
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.base.BaseActivity
import com.norlalor.model.PubOperationModule
import com.norlalor.model.QueueStrataFactor
import com.norlalor.privacy.PrivacyRules
import com.norlalor.setupGuide.parseCreatedId
import com.norlalor.setupGuide.startModuleOnboarding
import com.norlalor.utils.AppStrings
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.ViewUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityNewQueueBinding
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * 新增队列向导（队列库）。
 */
class NewQueueActivity : BaseActivity() {

    private lateinit var binding: ActivityNewQueueBinding

    // 跟踪/存储权限选择
    var followIndex = 0
    /**
     * submit maps this to the type code: 0 gives QZX, 1 gives HGX, and any other value gives SXX.
     */
    var typeIndex = 0
    var authIndex = 0
    var manageModeIndex = 0
    /**
     * A value of 1 means encrypted. It is reset to 0 when the entitlement denies encryption, and
     * submit refuses it while canSelectEncrypt is false.
     */
    var securityIndex = 0
    /** 是否可选择加密；缺省按无权限处理 */
    var canSelectEncrypt: Boolean = false
        private set
    var queueName = ""
    var queueEnglish = ""
    var about = ""
    /**
     * The default of -1 selects no module, so getOrNull returns null, moduleId is sent as "" and
     * moduleIcon as null.
     */
    var moduleIndex = -1
    var modules: List<PubOperationModule> = emptyList()
    /**
     * Both rule strings are sent only when followIndex is 0; otherwise null is passed.
     */
    var saveRules: String = PrivacyRules.defaultJson()
    var exportRules: String = PrivacyRules.defaultExportJson()
    /** 包能力权益是否已加载完成。 */
    var packageBenefitLoaded: Boolean = false
        private set

    /** 权益加载完成前登记的等待动作，完成后统一执行。 */
    private val packageWaiters = mutableListOf<() -> Unit>()

    // 分组设置（随机化=无 时不使用）
    var randomizationIndex = -1
    /**
     * The order of the tags sets both the "|"-joined tag string and the key order of the ratio
     * JSON; groupRatios is looked up by tag.
     */
    val groupTags = mutableListOf<String>()
    val groupRatios = linkedMapOf<String, Int>()
    /**
     * A blank coefficient is sent as null.
     */
    var groupCoefficient = ""

    // 分层因子（分层随机化时使用）
    val strataFactors = mutableListOf<StrataFactorInput>()

    /**
     * The step is 1-based and runs up to totalSteps().
     */
    private var currentStep = 1
    /**
     * Set on entry to submit and cleared only on the encryption refusal or on failure. After
     * success the activity finishes, so the flag stays set.
     */
    private val submitting = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewQueueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.dismissKeyboardOnBlankTouch(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.new_queue_popup_title)

        binding.btnNext.setOnClickListener { onNext() }
        binding.btnPrevious.setOnClickListener { onPrevious() }

        loadPackageBenefit()
        showStep(1)
    }

    private fun loadPackageBenefit() {
        // 每次进入重新拉取包能力授权
        EntitlementCache.refresh {
            // The callback may not run on the UI thread, which is why onPackageBenefitLoaded wraps
            // its work in runOnUiThread.
            onPackageBenefitLoaded(EntitlementCache.canUse("CAP_SECURITY"))
        }
    }

    /** 权益加载完成：更新加密许可并执行挂起的等待动作。 */
    private fun onPackageBenefitLoaded(supportsEncrypt: Boolean) = runOnUiThread {
        canSelectEncrypt = supportsEncrypt
        packageBenefitLoaded = true
        // Drops an encryption choice made before the entitlement arrived if that entitlement
        // denies it.
        if (securityIndex == 1 && !supportsEncrypt) securityIndex = 0
        // Copying and then clearing means a waiter can register or remove waiters without changing
        // the list being iterated, and each queued action runs only once.
        val waiters = packageWaiters.toList()
        packageWaiters.clear()
        waiters.forEach { it() }
    }

    /**
     * 权益已加载则立即执行；未加载则挂起，待加载完成后执行。
     */
    fun whenPackageBenefitReady(action: () -> Unit) {
        // Once loading is done, the action runs at once on the caller's thread; before that it
        // waits in packageWaiters.
        if (packageBenefitLoaded) action() else packageWaiters.add(action)
    }

    /** 移除此前登记的权益等待动作。 */
    fun removePackageBenefitWaiter(action: () -> Unit) {
        // Removal uses lambda identity, so the caller must pass the same instance it registered.
        packageWaiters.remove(action)
    }

    private fun onNext() {
        // This can be null before the first fragment transaction has run; the step then advances
        // without any validation or collection.
        val current = supportFragmentManager.findFragmentById(R.id.fl_content) as? BaseQueueStepFragment
        if (current != null) {
            if (!current.validate()) return
            current.collectInto(this)
        }
        // On the last step, Next submits instead of advancing.
        if (currentStep < totalSteps()) showStep(currentStep + 1) else submit()
    }

    private fun onPrevious() {
        val current = supportFragmentManager.findFragmentById(R.id.fl_content) as? BaseQueueStepFragment
        // Previous collects without validating, so partly entered values survive going back.
        current?.collectInto(this)
        if (currentStep > 1) showStep(currentStep - 1)
    }

    /** followIndex==0 时有「数据保存-权限规则」步 */
    private fun hasPrivacyStep(): Boolean = followIndex == 0

    /**
     * For example, followIndex 0 gives steps 1 (basic), 2 (privacy) and 3 (settings).
     */
    private fun totalSteps(): Int = if (hasPrivacyStep()) 3 else 2

    /**
     * 步骤：1 基本信息；有权限规则步时 2 为权限规则、3 为第二步设置；否则 2 为第二步设置。
     */
    private fun showStep(step: Int) {
        currentStep = step
        binding.tvStepIndicator.text = getString(R.string.new_database_step_indicator, step, totalSteps())
        binding.btnNext.text = getString(
            if (step == totalSteps()) R.string.new_database_btn_create else R.string.new_database_btn_next
        )
        val fragment = when (step) {
            1 -> NewQueueStep1Fragment()
            2 -> if (hasPrivacyStep()) NewQueuePrivacyFragment() else NewQueueStep2Fragment()
            else -> NewQueueStep2Fragment()
        }
        // replace creates a fresh fragment on every visit, so wizard state must live in the
        // activity fields, not in the fragments.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
        binding.btnPrevious.visibility = if (step == 1) android.view.View.GONE else android.view.View.VISIBLE
    }

    private fun submit() {
        // Only the first caller moves the flag from false to true; repeated taps return here.
        if (!submitting.compareAndSet(false, true)) return

        val type = when (typeIndex) { 0 -> "QZX"; 1 -> "HGX"; else -> "SXX" }
        val follow = if (followIndex == 0) 1 else 0
        var moduleId = ""
        var moduleType: Int? = null
        var moduleIcon: String? = null
        if (followIndex == 0) {
            // 以 manageModeIndex 作为 moduleType
            moduleType = manageModeIndex
        } else {
            val selected = modules.getOrNull(moduleIndex)
            moduleId = selected?.id ?: ""
            moduleIcon = selected?.moduleIcon
        }

        // 不可选择加密时拒绝创建加密队列
        if (securityIndex == 1 && !canSelectEncrypt) {
            submitting.set(false)
            toast(getString(R.string.new_database_security_encrypt_locked))
            return
        }

        // Only randomizationIndex 0 carries groups. Continuous randomization (1) sends its label
        // but null ratios, coefficient and strata; any other index sends no randomization at all.
        val hasGroup = randomizationIndex == 0
        val randomization = when (randomizationIndex) {
            0 -> AppStrings.get(R.string.new_queue_randomization_block)
            1 -> AppStrings.get(R.string.new_queue_randomization_continuous)
            else -> null
        }
        ResearchQueueService.createQueue(
            queueName,
            queueEnglish,
            about,
            groupTags.joinToString("|"),
            type,
            follow,
            moduleIcon,
            moduleId,
            moduleType,
            if (followIndex == 0) saveRules else null,
            if (followIndex == 0) exportRules else null,
            authIndex,
            null,
            randomization,
            if (hasGroup) buildGroupRatioJson() else null,
            if (hasGroup) groupCoefficient.takeIf { it.isNotBlank() } else null,
            securityIndex,
            if (hasGroup) buildStrataFactors() else null,
            object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        toast(getString(R.string.new_queue_created))
                        // If no id can be parsed, onboarding is skipped but the activity still
                        // finishes.
                        val createdId = parseCreatedId(data)
                        if (!createdId.isNullOrBlank()) {
                            val resolvedModuleType = if (followIndex == 0) {
                                manageModeIndex
                            } else {
                                // Falls back to module type 1 when moduleIndex does not select a
                                // module.
                                modules.getOrNull(moduleIndex)?.moduleType ?: 1
                            }
                            AppContext.setCurrentModuleInfo(
                                PubOperationModule(createdId, queueName, null, null, moduleIcon, resolvedModuleType, 1, randomization)
                            )
                            startModuleOnboarding(this@NewQueueActivity, createdId, resolvedModuleType, 1, queueName)
                        }
                        finish()
                    }
                }

                override fun onFailure(error: String) {
                    // Clearing the flag allows a retry after failure.
                    runOnUiThread { submitting.set(false); toast(getString(R.string.new_queue_create_failed, error)) }
                }

                // A login timeout closes the wizard without clearing the flag.
                override fun onLoginTimeout() { runOnUiThread { finish() } }
            }
        )
    }

    private fun buildGroupRatioJson(): String? {
        // Returns null for the whole map if there are no tags, or if any tag has no ratio or a
        // ratio ≤ 0. For example, tags [A, B] with ratios {A:1, B:2} give {"A":1,"B":2}, but with
        // B missing the result is null.
        if (groupTags.isEmpty()) return null
        val json = JSONObject()
        for (tag in groupTags) {
            val v = groupRatios[tag] ?: return null
            if (v <= 0) return null
            json.put(tag, v)
        }
        return json.toString()
    }

    private fun buildStrataFactors(): List<QueueStrataFactor> =
        strataFactors.map { QueueStrataFactor(it.name.trim(), it.value.trim(), it.code.trim(), it.ratioText.trim().toIntOrNull() ?: 1) }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
