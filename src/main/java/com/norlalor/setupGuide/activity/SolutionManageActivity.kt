/*
 * Lists a module's configured solution types grouped by category, and lets the user add new ones
 * in another screen or delete one after confirmation. In normal mode, onResume calls loadData, and
 * render turns the response into header and item rows for the adapter; each delete reloads the
 * list. In quick-config mode the list is hidden: loadQuickData fires two requests, tryRenderQuick
 * waits for both, preselects the saved options and draws chips, and submitQuick sends only the
 * newly ticked options one at a time before goToFollow. The quickSubmitting flag gates the next
 * button across all of these steps.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.solution.SolutionService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.QuickConfigFlow
import com.norlalor.setupGuide.adapter.SolutionManageAdapter
import com.norlalor.setupGuide.adapter.SolutionRow
import com.norlalor.setupGuide.model.SolutionTypeItem
import com.norlalor.setupGuide.model.SolutionTypeOption
import com.norlalor.utils.withPositionFlags
import com.norlalor.utils.format.DataLabel
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySolutionManageBinding
import com.lxj.xpopup.XPopup

/**
 * 安装向导·已加配置的解决方案管理页
 *
 * 按 typeCategory 分组列表 + 「添加」按钮（→ [SolutionAddActivity]）；
 * 删除单个解决方案需二次确认。
 *
 * 队列模块快捷配置引导（[QuickConfigFlow]）：选解决方案（第 2 步）。
 * 快捷态隐藏列表/添加，平铺分组预选框：进入时自动勾选已有，
 * "下一步"=提交勾选增量 addSolutionType → 进 [FollowUpWindowActivity]。
 */
class SolutionManageActivity : AyyBaseActivity() {

    private lateinit var binding: ActivitySolutionManageBinding
    private lateinit var adapter: SolutionManageAdapter
    /**
     * Empty when the extra is missing; the add button, onResume and every request path read this
     * value.
     */
    private var moduleId: String = ""

    // ── 队列模块快捷配置引导 ──
    private var navigating = false
    /**
     * Read once from the intent in onCreate; it decides whether onResume loads the list or
     * setupQuickConfig loads the chip form.
     */
    private var quickConfig = false
    /**
     * Used for the step total in the header and passed on to FollowUpWindowActivity together with
     * quickIsQueue.
     */
    private var quickModuleType = 1
    private var quickIsQueue = 0
    // 下一步校验锁：两路数据（选项库 + 已有方案）齐之前禁用，防抢跳
    private var quickOptions: List<SolutionTypeOption>? = null
    /**
     * Null means this request has not succeeded yet; loadQuickData resets both to null.
     */
    private var quickSavedItems: List<SolutionTypeItem>? = null
    // 可选项（uuid 非空）· 已存档 uuid · 当前勾选
    private var quickValidOptions: List<SolutionTypeOption> = emptyList()
    /**
     * Insertion-ordered sets with no duplicates; saved ids also grow after each successful add, so
     * a retry after a partial failure skips options already stored.
     */
    private val quickSavedIds = linkedSetOf<String>()
    /**
     * Starts as a copy of quickSavedIds; unticking a saved option sends no delete, because
     * submitQuick only adds.
     */
    private val quickSelected = linkedSetOf<String>()
    /**
     * True while the add chain runs; setQuickNextEnabled ANDs it in, so chip clicks cannot
     * re-enable the button mid-submit.
     */
    private var quickSubmitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySolutionManageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        quickConfig = QuickConfigFlow.isEnabled(intent)
        quickModuleType = QuickConfigFlow.moduleType(intent)
        quickIsQueue = QuickConfigFlow.isQueue(intent)
        // The tip finishes the screen after it is dismissed, but onCreate keeps running, so later
        // paths also guard against a blank id.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text = getString(R.string.module_setup_solution)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // Delete taps from rows go through the confirmation dialog first.
        adapter = SolutionManageAdapter { item -> confirmDelete(item) }
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        binding.tvAdd.setOnClickListener {
            if (moduleId.isBlank()) return@setOnClickListener
            SolutionAddActivity.start(this, moduleId)
        }

        // 快捷态：隐藏列表/添加，展示预选表单 + 下一步
        if (quickConfig) setupQuickConfig()
    }

    override fun onResume() {
        super.onResume()
        // 快捷态由 setupQuickConfig 一次性加载两路数据，不走普通加载
        if (!quickConfig && moduleId.isNotBlank()) loadData()
    }

    private fun loadData() {
        SolutionService.fetchModuleSolutionTypes(moduleId, object : ApiCallback<List<SolutionTypeItem>?> {
            override fun onSuccess(data: List<SolutionTypeItem>?) {
                // A null body is treated as an empty list, so the empty label appears.
                val list = data ?: emptyList()
                // Views are only touched on the main thread; runOnUiThread runs at once if already
                // there, otherwise it posts.
                runOnUiThread { render(list) }
            }

            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    /** 按 typeCategory 分组展开成带分组头的列表（分类有序，保证渲染稳定）*/
    private fun render(items: List<SolutionTypeItem>) {
        val rows = mutableListOf<SolutionRow>()
        // A null category is grouped under the empty string. toSortedMap orders keys naturally, so
        // for categories "B", null and "A" the headers come out as "", "A", "B".
        val groups = items.groupBy { it.typeCategory.orEmpty() }
        for ((category, list) in groups.toSortedMap()) {
            rows.add(SolutionRow.Header(category))
            // 给分组内每条标上位置标记
            val base = list.map { SolutionRow.Item(it) }
            // The flags that withPositionFlags computes for each row within this group are copied
            // onto the Item with copy.
            rows.addAll(base.withPositionFlags { row, isFirst, isLast, isMiddle, isSingle ->
                row.copy(isFirst = isFirst, isLast = isLast, isMiddle = isMiddle, isSingle = isSingle)
            })
        }
        adapter.setList(rows)
        // Only an empty response leaves rows empty, since every group adds at least a header.
        binding.tvEmpty.isVisible = rows.isEmpty()
    }

    // ════════════ 队列模块快捷配置引导 ════════════

    /**
     * 快捷配置态：隐藏列表/添加，页脚"下一步"可见，平铺预选表单，两路数据（选项库 +
     * 模块已配）到齐前禁用下一步（防抢跳跳过已有勾选）。
     */
    private fun setupQuickConfig() {
        binding.llNormalHeader.visibility = View.GONE
        binding.rvList.visibility = View.GONE
        binding.tvEmpty.visibility = View.GONE
        binding.tvAdd.visibility = View.GONE
        binding.quickScroll.visibility = View.VISIBLE
        binding.glowTeal.visibility = View.VISIBLE
        binding.glowGold.visibility = View.VISIBLE
        // Fills "step 2 of N": N is 4 when needsSolutionStep is true for the module type,
        // otherwise 3.
        binding.tvStep.text = getString(
            R.string.quick_upload_step_fmt,
            2,
            (if (QuickConfigFlow.needsSolutionStep(quickModuleType)) 1 else 0) + 3
        )
        binding.tvNext.visibility = View.VISIBLE
        binding.tvNext.setOnClickListener { submitQuick() }
        // Stays disabled until tryRenderQuick has both results.
        setQuickNextEnabled(false)
        loadQuickData()
    }

    /** 拉两路数据（选项库 + 模块已配），任一失败禁用下一步并提示。*/
    private fun loadQuickData() {
        // Clearing both first stops a stale result from pairing with a new one.
        quickOptions = null
        quickSavedItems = null
        SolutionService.fetchSolutionTypeOptions(object : ApiCallback<List<SolutionTypeOption>?> {
            override fun onSuccess(data: List<SolutionTypeOption>?) {
                // Whichever response arrives second triggers the render, so the order of arrival
                // doesn't matter.
                runOnUiThread { quickOptions = data ?: emptyList(); tryRenderQuick() }
            }

            // After a failure that slot stays null, so tryRenderQuick keeps returning early and
            // the error text stays visible.
            override fun onFailure(error: String) {
                runOnUiThread { showQuickError(error) }
            }
        })
        SolutionService.fetchModuleSolutionTypes(moduleId, object : ApiCallback<List<SolutionTypeItem>?> {
            override fun onSuccess(data: List<SolutionTypeItem>?) {
                runOnUiThread { quickSavedItems = data ?: emptyList(); tryRenderQuick() }
            }

            override fun onFailure(error: String) {
                runOnUiThread { showQuickError(error) }
            }
        })
    }

    /** 加载失败：提示错误并禁用下一步。*/
    private fun showQuickError(error: String) {
        binding.tvQuickState.visibility = View.VISIBLE
        binding.tvQuickState.text = error
        setQuickNextEnabled(false)
    }

    /** 两路数据到齐才渲染预选：无可选项则提示+禁用下一步（不放行）。*/
    private fun tryRenderQuick() {
        val opts = quickOptions ?: return
        val saved = quickSavedItems ?: return
        // Options without a uuid are dropped because submission and selection are keyed by uuid.
        quickValidOptions = opts.filter { !it.uuid.isNullOrBlank() }
        // With nothing selectable, no groups are drawn and the button stays disabled.
        if (quickValidOptions.isEmpty()) {
            binding.tvQuickState.visibility = View.VISIBLE
            binding.tvQuickState.setText(R.string.solution_quick_empty)
            setQuickNextEnabled(false)
            return
        }
        // 已存档（按 typeId 或 typeName 匹配存量）→ 预选并记下防重复
        quickSavedIds.clear()
        quickSavedIds.addAll(quickValidOptions
            .filter { o -> saved.any { it.typeId == o.uuid || it.typeName == o.typeName } }
            .mapNotNull { it.uuid })
        // Every successful load resets the ticks to exactly the saved set.
        quickSelected.clear()
        quickSelected.addAll(quickSavedIds)
        binding.tvQuickState.visibility = View.GONE
        renderQuickGroups()
        // Enabled even with nothing ticked; submitQuick then just moves on.
        setQuickNextEnabled(true)
    }

    /** 平铺分组预选：分组面板 + Flex 可换行自适应胶囊。*/
    private fun renderQuickGroups() {
        val host = binding.llQuickGroups
        host.removeAllViews()
        // Truncates to whole pixels: 14 dp at density 2.75 gives 38.5, which becomes 38 px.
        fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
        // groupBy keeps the order in which each category label first appears, unlike render, which
        // sorts.
        for ((category, options) in quickValidOptions.groupBy { it.categoryLabel }) {
            // 分组面板：金色标题 + 下方 Flex 胶囊区
            val panel = android.widget.LinearLayout(this).apply {
                orientation = android.widget.LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.bg_quick_file_row)
                setPadding(dp(14), dp(13), dp(14), dp(6))
                layoutParams = android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = dp(12) }
            }
            panel.addView(android.widget.TextView(this).apply {
                text = category
                setTextColor(androidx.core.content.ContextCompat.getColor(this@SolutionManageActivity, R.color.home_gold_a))
                textSize = 12f
                typeface = android.graphics.Typeface.DEFAULT_BOLD
                letterSpacing = 0.03f
                includeFontPadding = false
            })
            val flex = com.google.android.flexbox.FlexboxLayout(this).apply {
                flexWrap = com.google.android.flexbox.FlexWrap.WRAP
                layoutParams = android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = dp(10) }
            }
            // Passes the local dp function as a reference so every chip uses the same density
            // conversion.
            for (o in options) flex.addView(buildOptionChip(o, ::dp))
            panel.addView(flex)
            host.addView(panel)
        }
    }

    /** 单个可勾选胶囊：按选中态着色，点击切换并刷新。*/
    private fun buildOptionChip(option: SolutionTypeOption, dp: (Int) -> Int): View {
        // Filtered options always have a uuid, so this placeholder only guards the type.
        val uuid = option.uuid ?: return View(this)
        // Captured when the chip is built; each click rebuilds every group, so the captured value
        // never goes stale.
        val selected = quickSelected.contains(uuid)
        return android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER
            setPadding(dp(14), 0, dp(14), 0)
            // 按选中态切换背景
            setBackgroundResource(
                if (selected) R.drawable.bg_setup_chip_on else R.drawable.bg_setup_chip
            )
            layoutParams = com.google.android.flexbox.FlexboxLayout.LayoutParams(
                com.google.android.flexbox.FlexboxLayout.LayoutParams.WRAP_CONTENT, dp(34)
            ).apply { setMargins(0, 0, dp(8), dp(8)) }
            isClickable = true
            isFocusable = true
            if (selected) {
                addView(android.widget.ImageView(this@SolutionManageActivity).apply {
                    setImageResource(R.drawable.ic_check_teal_small)
                    layoutParams = android.widget.LinearLayout.LayoutParams(dp(12), dp(12)).apply { marginEnd = dp(6) }
                })
            }
            addView(android.widget.TextView(this@SolutionManageActivity).apply {
                text = DataLabel.of(this@SolutionManageActivity, option.englishTitle, option.typeName)
                textSize = 13f
                includeFontPadding = false
                setTextColor(androidx.core.content.ContextCompat.getColor(
                    this@SolutionManageActivity, if (selected) R.color.home_accent_bright else R.color.home_text_2
                ))
                if (selected) typeface = android.graphics.Typeface.DEFAULT_BOLD
            })
            setOnClickListener {
                // Toggles the id, then redraws everything, because each chip's look and listener
                // depend on the old state.
                if (selected) quickSelected.remove(uuid) else quickSelected.add(uuid)
                renderQuickGroups()
                setQuickNextEnabled(true)
            }
        }
    }

    private fun setQuickNextEnabled(enabled: Boolean) {
        // A disabled button is dimmed to half opacity.
        val on = enabled && !quickSubmitting
        binding.tvNext.isEnabled = on
        binding.tvNext.alpha = if (on) 1f else 0.5f
    }

    /** 下一步：新增勾选且未存档的 → addSolutionType 逐条 → 进 FollowUpWindow。*/
    private fun submitQuick() {
        if (quickSubmitting) return
        // With no ticks, no request is sent.
        if (quickSelected.isEmpty()) { goToFollow(); return }
        // Keeps quickValidOptions order and only options not yet saved: saved {a} with selected
        // {a, b} gives [b].
        val toAdd = quickValidOptions.filter { o ->
            val id = o.uuid ?: return@filter false
            id in quickSelected && id !in quickSavedIds
        }
        // If everything ticked is already saved, the screen moves on without any request.
        if (toAdd.isEmpty()) { goToFollow(); return }
        quickSubmitting = true
        setQuickNextEnabled(false)
        binding.tvNext.setText(R.string.quick_config_saving)
        // Starts the one-at-a-time chain at the first option.
        addQuickSolutions(toAdd, 0)
    }

    private fun addQuickSolutions(list: List<SolutionTypeOption>, index: Int) {
        // Reached only after every add has succeeded: it restores the button and then navigates.
        if (index >= list.size) {
            quickSubmitting = false
            binding.tvNext.setText(R.string.next)
            setQuickNextEnabled(true)
            toast(getString(R.string.save_success))
            goToFollow()
            return
        }
        val item = list[index]
        // Skips an entry with no uuid and continues with the next index.
        val id = item.uuid ?: return addQuickSolutions(list, index + 1)
        // Each request starts only after the previous one succeeds, so a failure stops the chain
        // with earlier adds already recorded.
        SolutionService.addSolutionType(moduleId, id, null, null, null, null,
            object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread { quickSavedIds.add(id); addQuickSolutions(list, index + 1) }
                }
                override fun onFailure(error: String) {
                    runOnUiThread {
                        // Restores the button so the user can retry; the retry only sends the
                        // options still missing from quickSavedIds.
                        quickSubmitting = false
                        binding.tvNext.setText(R.string.next)
                        setQuickNextEnabled(true)
                        toast(error)
                    }
                }
            })
    }

    /** 删除确认 */
    private fun confirmDelete(item: SolutionTypeItem) {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                "",
                getString(R.string.solution_delete_confirm),
                getString(R.string.cancel),
                getString(R.string.ok),
                { doDelete(item) },
                { },
                false
            )
            .show()
    }

    private fun doDelete(item: SolutionTypeItem) {
        val typeId = item.typeId
        // Items without a typeId cannot be deleted, so the user sees a toast and no request is
        // sent.
        if (typeId.isNullOrBlank()) {
            toast(getString(R.string.solution_name_required))
            return
        }
        SolutionService.deleteSolutionType(moduleId, typeId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.save_success))
                    // Reloads from the server rather than removing the row locally.
                    loadData()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    /** 跳转 FollowUpWindowActivity 并关闭本页；防重复跳转。*/
    private fun goToFollow() {
        // Guards against a second start, for example a double tap before finish takes effect.
        if (navigating) return
        navigating = true
        FollowUpWindowActivity.start(this, moduleId, "VISIT", quickModuleType, quickIsQueue)
        finish()
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        // The same key is written by start and read in onCreate.
        const val EXTRA_MODULE_ID = "moduleId"

        /**
         * 跳转入口。@param moduleId 当前配置模块 ID
         * @param quickModuleType 非 null = 队列快捷配置引导：下一步选完方案进 FollowUpWindowActivity；null = 普通单页。
         */
        fun start(context: Context, moduleId: String, quickModuleType: Int? = null, quickIsQueue: Int = 0) {
            context.startActivity(Intent(context, SolutionManageActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                // Quick-mode values are attached to the intent only when quickModuleType is given;
                // otherwise the screen opens in normal mode.
                if (quickModuleType != null) QuickConfigFlow.enable(this, quickModuleType, quickIsQueue)
            })
        }
    }
}
