/*
 * Drives a five-step wizard that gathers the settings for a new module into this activity's public
 * fields, then sends them through StudyService.saveModule on the last step. Each step fragment is
 * rebuilt on every move, so it reads its starting values from these fields. It writes them back
 * through collectInto before Next or Previous, or directly on click as Step3 does. An entitlement
 * refresh started in onCreate sets canSelectEncrypt later, and any Step3 shown before then queues
 * a callback that runs when the result arrives. A guard flag keeps only one save request pending,
 * and a successful save makes the new module current, opens its onboarding and closes the wizard.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.study.StudyService
import com.norlalor.base.BaseActivity
import com.norlalor.model.PubOperationModule
import com.norlalor.privacy.PrivacyRules
import com.norlalor.setupGuide.parseCreatedId
import com.norlalor.setupGuide.startModuleOnboarding
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.ViewUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityNewDatabaseBinding
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 新建专病专表库：分 Step1–5 填写，最后一步提交建库。
 */
class NewDatabaseActivity : BaseActivity() {

    private lateinit var binding: ActivityNewDatabaseBinding

    /**
     * Step number from 1 to TOTAL_STEPS; only showStep changes it, and onNext and onPrevious read
     * it to decide where to go.
     */
    private var currentStep = 1

    /**
     * Wizard state written by the step fragments and read by submit; securityIndex 0 means no
     * encryption and 1 means encryption, matching the Step3 cards.
     */
    var moduleTitle = ""
    var moduleEnglish = ""
    var about = ""
    var manageModeIndex = 0
    var publicIndex = 1
    var securityIndex = 0
    /** Step4 输出的隐私规则。 */
    var saveRules: String = PrivacyRules.defaultJson()
    /**
     * Export-side rules, paired with saveRules; Step4 replaces both together on every panel
     * change.
     */
    var exportRules: String = PrivacyRules.defaultExportJson()
    /** 1=DB管理知情同意 0=离线知情同意。 */
    var isInformedConsent = 1
    /**
     * Icon key; after a successful save it becomes the path /image/<key>.png of the new current
     * module.
     */
    var moduleIcon: String = ModuleIcons.DEFAULT

    /**
     * Step3「知情同意与安全」加密卡是否可选（包标授权 CAP_SECURITY）。false 时加密卡置灰，提交前兜底拦截。
     * 由 [loadPackageBenefit] 在建库页创建时异步拉取；到达后置 [packageBenefitLoaded]，并通知所有
     * 等待中的 Step3 实例刷新锁态。
     */
    var canSelectEncrypt: Boolean = false
        private set

    /** 包标权益是否已异步到达（true 后 [canSelectEncrypt] 才可信）。 */
    var packageBenefitLoaded: Boolean = false
        private set

    /** 等待权益到达的 Step3 刷新回调（到达后逐个触发并清空）。 */
    private val packageWaiters = mutableListOf<() -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewDatabaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewUtils.dismissKeyboardOnBlankTouch(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.new_special_db)

        binding.btnNext.setOnClickListener { onNext() }
        binding.btnPrevious.setOnClickListener { onPrevious() }

        // Started before the first step is shown, so the entitlement result can arrive while the
        // earlier steps are being filled in.
        loadPackageBenefit()
        showStep(1)
    }

    /** 刷新包标授权缓存，得知 CAP_SECURITY。 */
    private fun loadPackageBenefit() {
        // canUse is read inside the refresh callback, so it sees the refreshed cache rather than
        // the state before the refresh.
        EntitlementCache.refresh { onPackageBenefitLoaded(EntitlementCache.canUse("CAP_SECURITY")) }
    }

    /** 权益异步到达（可能任意线程）：落回主线程，置可用性、通知等待中的 Step3 刷新锁态。 */
    private fun onPackageBenefitLoaded(encryptAllowed: Boolean) {
        runOnUiThread {
            canSelectEncrypt = encryptAllowed
            packageBenefitLoaded = true
            // 若当前已选加密但无权，回退到不使用加密，免提交时被拦
            if (securityIndex == 1 && !canSelectEncrypt) securityIndex = 0
            // The list is copied and cleared before any callback runs, so each waiter fires once,
            // and a callback that adds or removes waiters cannot disturb the loop.
            val waiters = packageWaiters.toList()
            packageWaiters.clear()
            waiters.forEach { it() }
        }
    }

    /** Step3 onCreateView 调用：权益已到达即直接执行；否则注册，待到达后统一刷新。 */
    fun whenPackageBenefitReady(action: () -> Unit) {
        // Once packageBenefitLoaded is true nothing is queued again, so a queued action runs at
        // most once.
        if (packageBenefitLoaded) action() else packageWaiters.add(action)
    }

    /** Step3 onDestroyView 调用：移除该 Step3 实例的等待回调，免引用已销毁 View。 */
    fun removePackageBenefitWaiter(action: () -> Unit) {
        // Removal matches by reference, so the caller must pass the same lambda instance it
        // registered; after the waiters have run the list is empty and this does nothing.
        packageWaiters.remove(action)
    }

    /**
     * A failed validate keeps the user on the current step and nothing is collected; otherwise the
     * values are copied out before showStep replaces the fragment and drops its views.
     */
    private fun onNext() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_content)
        if (fragment is BaseStepFragment) {
            if (!fragment.validate()) return
            fragment.collectInto(this)
        }
        // On the last step Next becomes the create action instead of moving on.
        if (currentStep < TOTAL_STEPS) {
            showStep(currentStep + 1)
        } else {
            submit()
        }
    }

    /**
     * Going back collects without validating, so half-filled values survive the trip; on step 1
     * the values are collected but the step stays the same.
     */
    private fun onPrevious() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_content)
        if (fragment is BaseStepFragment) fragment.collectInto(this)
        if (currentStep > 1) showStep(currentStep - 1)
    }

    private fun showStep(step: Int) {
        currentStep = step
        binding.tvStepIndicator.text = getString(R.string.new_database_step_indicator, step, TOTAL_STEPS)

        // Any step above 4 maps to Step5, so step 5 and any larger value both show it.
        val f = when (step) {
            1 -> NewDatabaseStep1Fragment()
            2 -> NewDatabaseStep2Fragment()
            3 -> NewDatabaseStep3Fragment()
            4 -> NewDatabaseStep4Fragment()
            else -> NewDatabaseStep5Fragment()
        }
        // replace drops the previous fragment, which is why all wizard state lives in this
        // activity's fields.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, f)
            .commit()

        // Previous is hidden on step 1 and Next reads as the create label only on step 5.
        binding.btnPrevious.visibility = if (step == 1) View.GONE else View.VISIBLE
        binding.btnNext.text = getString(
            if (step == TOTAL_STEPS) R.string.new_database_btn_create else R.string.new_database_btn_next
        )
    }

    /**
     * True while a save is pending; it is cleared on the locked-encryption path and on failure so
     * Create can be tapped again.
     */
    private val submitting = AtomicBoolean(false)

    private fun submit() {
        // A second tap while a request is pending returns here, so only one save is sent at a
        // time.
        if (!submitting.compareAndSet(false, true)) return
        // 选了加密却无包标授权：不提交。
        if (securityIndex == 1 && !canSelectEncrypt) {
            submitting.set(false)
            toast(getString(R.string.new_database_security_encrypt_locked))
            return
        }
        // publicIndex is sent inverted: 0 is sent as 1, while 1 or any other value is sent as 0.
        StudyService.saveModule(
            moduleTitle = moduleTitle,
            moduleEnglish = moduleEnglish,
            about = about,
            manageModeIndex = manageModeIndex,
            publicIndex = if (publicIndex == 0) 1 else 0,
            securityIndex = securityIndex,
            isInformedConsent = isInformedConsent,
            moduleIcon = moduleIcon,
            saveRules = saveRules,
            exportRules = exportRules,
            callback = object : ApiCallback<Any> {
                override fun handlePackageGate(): Boolean {
                    return super.handlePackageGate()
                }

                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        toast(getString(R.string.new_database_created))
                        // 建成后解析新 moduleId，同步 AppContext 当前模块并进入新模块导览。
                        val createdId = parseCreatedId(data)
                        // With a blank or missing id the module is not made current and onboarding
                        // is skipped, but the activity still closes.
                        if (!createdId.isNullOrBlank()) {
                            AppContext.setCurrentModuleInfo(
                                PubOperationModule(
                                    createdId,
                                    moduleTitle,
                                    moduleEnglish,
                                    null,
                                    "/image/$moduleIcon.png",
                                    manageModeIndex,
                                    0
                                )
                            )
                            startModuleOnboarding(this@NewDatabaseActivity, createdId, manageModeIndex, 0, moduleTitle)
                        }
                        finish()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        // Cleared on the UI thread before the toast, so the user can retry
                        // straight away.
                        submitting.set(false)
                        toast(getString(R.string.new_database_create_failed, error))
                    }
                }

                override fun onLoginTimeout() {
                    runOnUiThread { finish() }
                }
            }
        )
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val TOTAL_STEPS = 5
    }
}
