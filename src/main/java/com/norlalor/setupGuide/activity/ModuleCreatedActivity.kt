/*
 * Shows the screen that follows creation of a module or queue and reports how far its setup has
 * got. onCreate reads the module id, type and queue flag from the intent, then sets the title,
 * chip text and enter button to match. It then starts five separate status requests. Each result
 * goes through markDone into doneMap, and markDone redraws the six chips and the progress bar on
 * the UI thread. There are three ways out: home with the auto-add-patient flag set, the setup
 * guide, or home without the flag. Back press takes the last path, and the companion start()
 * writes the same extra keys that onCreate reads.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.follow.FollowService
import com.norlalor.api.follow.SopService
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.api.solution.SolutionService
import com.norlalor.app.HomeActivity
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.RecordResponse
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.setupGuide.model.FormInfo
import com.norlalor.setupGuide.model.SolutionTypeItem
import com.norlalor.setupGuide.model.SopPage
import com.norlalor.setupGuide.model.SubtypeNode
import com.norlalor.setupGuide.startModuleSetupGuide
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityModuleCreatedBinding

/**
 * 模块/队列创建完成页
 *
 * 接收 moduleId/moduleType/isQueue，读取模块当前真实配置状态，
 * 让管理员选择：[立即去添加患者] / [继续配置，进入引导] / [稍后，直接进模块]。
 *
 * 6 项配置状态来源：
 * 1. 细分病组：`PatientCenterService.fetchDiseaseSubtypeTree` 节点数
 * 2. 方案：`SolutionService.fetchModuleSolutionTypes` 有服务项目（moduleType 不为 0 时）
 * 3. 跟踪时间点：`FollowService.fetchFollowWindows(VISIT)`
 * 4. ECRF：`EFormService.fetchEformLibrary` total>0
 * 5. SOP：`SopService.fetchList` total>0
 * 6. 数字员工：永远 todo
 */
class ModuleCreatedActivity : AyyBaseActivity() {

    /**
     * Assigned first thing in onCreate; every later view access goes through it.
     */
    private lateinit var binding: ActivityModuleCreatedBinding

    private var moduleId: String = ""
    /**
     * Defaults to 1 when the extra is missing, so the solution item is shown and counted.
     */
    private var moduleType: Int = 1   // 为 0 时不含方案项
    private var isQueue: Int = 0      // 0 普通模块 / 1 队列

    private val doneMap = LinkedHashMap<String, Boolean>()
    /** 顺序 = chip 展示顺序（数字员工虽可见但永远为 todo）。 */
    private val chips = LinkedHashMap<String, Pair<TextView, Int>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModuleCreatedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra leaves moduleId empty, and that empty id is still sent with every status
        // request.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        moduleType = intent.getIntExtra(EXTRA_MODULE_TYPE, 1)
        isQueue = intent.getIntExtra(EXTRA_IS_QUEUE, 0)

        val moduleName = AppContext.currentName
        binding.tvModuleChip.text = getString(
            if (isQueue == 1) R.string.queue_created_chip_fmt else R.string.module_created_chip_fmt,
            moduleName,
        )
        // The chip is hidden when the current name is blank, so the format string never shows an
        // empty name.
        binding.tvModuleChip.visibility =
            if (moduleName.isBlank()) View.GONE else View.VISIBLE

        binding.tvTitle.setText(
            if (isQueue == 1) R.string.queue_created_title else R.string.module_created_title,
        )
        binding.btnEnter.setText(
            if (isQueue == 1) R.string.module_created_enter_queue else R.string.module_created_enter_module,
        )

        bindChips()
        renderChips()
        loadProgress()
        bindBackToHome()

        // 立即去添加患者 → 主界面
        binding.btnAddPatient.setOnClickListener { goHome(autoAddPatient = true) }
        // 继续配置，进入引导
        binding.btnContinue.setOnClickListener {
            // The trailing false is passed as shown. finish() removes this page so back from the
            // guide does not return here.
            startModuleSetupGuide(this, moduleId, moduleType, isQueue, false)
            finish()
        }
        // 稍后，直接进模块 → 主界面
        binding.btnEnter.setOnClickListener { goHome(autoAddPatient = false) }

        // 🎁 入场动效：hero 轻微上浮淡入，操作带错峰入场
        binding.heroPanel.alpha = 0f
        // The hero starts 24px lower and fully transparent, then slides up to its place over 420
        // ms.
        binding.heroPanel.translationY = 24f
        binding.heroPanel.animate().alpha(1f).translationY(0f)
            .setDuration(420).start()
        binding.actions.alpha = 0f
        // The 160 ms delay makes the action buttons fade in after the hero has started moving.
        binding.actions.animate().alpha(1f).setStartDelay(160).setDuration(320).start()
    }

    /** 物理返回 = "稍后，直接进模块"（不自动添加患者）。 */
    private fun bindBackToHome() {
        // The callback is tied to this activity's lifecycle and is always enabled, so back never
        // just pops this screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goHome(autoAddPatient = false)
        })
    }

    /** 回到主界面（CLEAR_TOP | SINGLE_TOP），携带 autoAddPatient 标记。 */
    private fun goHome(autoAddPatient: Boolean) {
        startActivity(Intent(this, HomeActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and drops
            // everything above it, instead of stacking a second home screen.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The auto-add-patient button sends true; the enter button and back press send false.
            putExtra("extra_auto_add_patient", autoAddPatient)
        })
        finish()
    }

    private fun bindChips() {
        // Insertion order in the LinkedHashMap sets the render order. The keys are the same
        // strings markDone writes into doneMap.
        chips["subtype"] = binding.chipSubtype to R.string.module_setup_subtype
        chips["solution"] = binding.chipSolution to R.string.module_setup_solution
        chips["followPlan"] = binding.chipFollow to R.string.module_setup_follow_window
        chips["form"] = binding.chipForm to R.string.module_setup_eform
        chips["sop"] = binding.chipSop to R.string.module_setup_sop
        chips["agent"] = binding.chipAgent to R.string.module_setup_agent

        // Hides the solution chip for type 0, matching the filter in renderChips that leaves it
        // out of the count.
        binding.chipSolution.visibility = if (moduleType == 0) View.GONE else View.VISIBLE
    }

    /** 根据 doneMap 渲染 chip 状态 + 进度文案 + 进度条（moduleType 为 0 时 solution 不计入分母）。 */
    private fun renderChips() {
        // With moduleType 0 the denominator is 5; otherwise it is 6.
        val visibleKeys = chips.keys.filter { !(it == "solution" && moduleType == 0) }

        for (key in visibleKeys) {
            val (tv, labelRes) = chips[key] ?: continue
            val label = getString(labelRes)
            // Comparing to true treats a missing entry and false the same way.
            val done = doneMap[key] == true
            tv.text = if (done) getString(R.string.module_created_chip_done_fmt, label) else label
            tv.setBackgroundResource(
                if (done) R.drawable.bg_quick_chip_done else R.drawable.bg_quick_chip_todo
            )
            tv.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (done) R.color.home_accent_bright else R.color.home_text_3
                )
            )
        }

        val total = visibleKeys.size
        // The agent item is always false, so done can be at most total minus 1, for example 5 of
        // 6.
        val done = visibleKeys.count { doneMap[it] == true }
        binding.tvProgress.text = getString(
            R.string.module_created_progress_fmt, done, total
        )

        // 进度条：done/total 比例占填充区，余下为剩余区
        val ratio = if (total <= 0) 0f else done.toFloat() / total
        // Example: 2 of 6 done gives ratio 0.333, fill weight 33.3 and rest 66.7. With 0 done the
        // floor of 0.6 keeps a sliver visible and leaves 99.4 for the rest. With everything done
        // the rest weight is 0.
        val fillWeight = (ratio * 100f).coerceAtLeast(0.6f)
        val fillLp = binding.progressFill.layoutParams as LinearLayout.LayoutParams
        fillLp.weight = fillWeight
        // The params are assigned back so the LinearLayout lays out again with the new weights.
        binding.progressFill.layoutParams = fillLp
        val restLp = binding.progressRest.layoutParams as LinearLayout.LayoutParams
        restLp.weight = (100f - fillWeight).coerceAtLeast(0f)
        binding.progressRest.layoutParams = restLp
    }

    private fun markDone(key: String, value: Boolean) {
        // Every write to doneMap and every redraw goes through runOnUiThread. When markDone is
        // called on the main thread, as it is for solution and agent in loadProgress, the block
        // runs at once.
        runOnUiThread {
            doneMap[key] = value
            renderChips()
        }
    }

    /**
     * 6 项状态探测，独立异步，互不阻塞。请求失败时静默忽略。
     * 数字员工永远标记为 todo。
     */
    private fun loadProgress() {
        PatientCenterService.fetchDiseaseSubtypeTree(moduleId, object : ApiCallback<List<SubtypeNode>> {
            override fun onSuccess(data: List<SubtypeNode>?) {
                val nodeCount = (data ?: emptyList()).sumOf { it.countAllNodes() }
                markDone("subtype", nodeCount > 0)
            }
            override fun onFailure(error: String) {
            }
        })

        if (moduleType != 0) {
            SolutionService.fetchModuleSolutionTypes(moduleId, object : ApiCallback<List<SolutionTypeItem>> {
                override fun onSuccess(data: List<SolutionTypeItem>?) {
                    val hasService = (data ?: emptyList()).any { !it.typeName.isNullOrBlank() }
                    markDone("solution", hasService)
                }
                override fun onFailure(error: String) {
                }
            })
        } else {
            // No request is made for type 0. The value is stored, but the chip is hidden and left
            // out of the totals.
            markDone("solution", false)
        }

        FollowService.fetchFollowWindows(moduleId, "VISIT", object : ApiCallback<List<FollowWindow>> {
            override fun onSuccess(data: List<FollowWindow>?) {
                // A null or empty list of VISIT windows means not done.
                markDone("followPlan", !data.isNullOrEmpty())
            }
            override fun onFailure(error: String) {
            }
        })

        EFormService.fetchEformLibrary(moduleId, 1, 1, object : ApiCallback<RecordResponse<FormInfo>> {
            override fun onSuccess(data: RecordResponse<FormInfo>?) {
                markDone("form", (data?.total ?: 0) > 0)
            }
            override fun onFailure(error: String) {
            }
        })

        SopService.fetchList(moduleId, 1, 1, object : ApiCallback<SopPage> {
            override fun onSuccess(data: SopPage?) {
                // Same rule as the form item: done only when total is above 0.
                markDone("sop", (data?.total ?: 0) > 0)
            }
            override fun onFailure(error: String) {
            }
        })

        // 数字员工永远 todo，不发请求
        markDone("agent", false)
    }

    companion object {
        /**
         * These keys are private, so the intent extras are only written by start().
         */
        private const val EXTRA_MODULE_ID = "moduleId"
        private const val EXTRA_MODULE_TYPE = "moduleType"
        private const val EXTRA_IS_QUEUE = "isQueue"

        /**
         * moduleType 0 removes the solution item from the page, and isQueue 1 switches the wording
         * to queue.
         */
        fun start(context: Context, moduleId: String, moduleType: Int, isQueue: Int) {
            val intent = Intent(context, ModuleCreatedActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                putExtra(EXTRA_MODULE_TYPE, moduleType)
                putExtra(EXTRA_IS_QUEUE, isQueue)
            }
            context.startActivity(intent)
        }
    }
}
