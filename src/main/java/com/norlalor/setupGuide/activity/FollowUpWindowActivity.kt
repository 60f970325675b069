/*
 * Lists, deletes and adds follow-up windows for one module and category, and in quick-config mode
 * generates a ticked set of preset windows. onCreate reads the extras and sets up the views, and
 * onResume calls loadData, whose result replaces the shared windows list. In quick mode that
 * result also rebuilds the presets, so codes already present are greyed out and cannot be
 * selected. Next runs saveQuickPresets, which saves one preset per request and moves on only after
 * the previous request succeeds. finishQuickStep then ends the step once: it returns to the caller
 * in quick-add mode, or opens EFormQuickUploadActivity in the guided flow.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.QuickConfigFlow
import com.norlalor.setupGuide.adapter.FollowWindowAdapter
import com.norlalor.setupGuide.adapter.FollowWindowRow
import com.norlalor.setupGuide.model.FollowActivityCategory
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.utils.withPositionFlags
import com.google.android.flexbox.FlexboxLayout
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFollowWindowBinding
import com.garrivel.aiyiyun.databinding.ItemQuickFollowExistingBinding
import com.garrivel.aiyiyun.databinding.ItemQuickFollowPresetBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 随访窗口管理：列表 / 删除 / 新建 / 快速配置。
 * activityCategory: VISIT(随访 / Follow-up) or EFFICACY(疗效评估 / Efficacy evaluation).
 */
class FollowUpWindowActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityFollowWindowBinding
    private lateinit var adapter: FollowWindowAdapter
    /**
     * Empty when the extra is missing; onCreate then shows a tip whose callback finishes the
     * screen.
     */
    private var moduleId = ""
    /**
     * Sent with every fetch and save and picks the efficacy or follow-up wording; only values in
     * FollowActivityCategory.all are kept.
     */
    private var category = "VISIT"
    /**
     * quickAdd and guidedQuick never both hold, because guidedQuick requires !quickAdd;
     * quickConfig is true when either holds.
     */
    private var quickAdd = false
    private var quickConfig = false
    private var guidedQuick = false
    /**
     * Set after the first successful load in quick mode; after that, load failures only toast
     * instead of showing the retry dialog.
     */
    private var quickLoaded = false
    /**
     * True while a save chain runs; it blocks generateSelectedAndNext and keeps Next disabled
     * through setQuickNextEnabled.
     */
    private var quickSaving = false
    /**
     * Keeps at most one load-failure dialog open before the first successful load; the dialog's
     * retry clears it.
     */
    private var quickLoadFailPrompted = false
    /**
     * The two flags let render seed quickReferenceTime from server data at most once, and never
     * after the user has tapped a chip.
     */
    private var referenceInitialized = false
    private var referenceUserPicked = false
    /**
     * Makes finishQuickStep run once, so skip, done and a late callback cannot launch or finish
     * twice.
     */
    private var navigating = false
    /**
     * Only read from the intent and forwarded to EFormQuickUploadActivity.
     */
    private var quickIsQueue = 0
    /**
     * The last loaded windows; the source for existing interval codes and for the next showOrder.
     */
    private val windows = mutableListOf<FollowWindow>()

    /** 数据侧仅存 START/END；展示文案见 [labelRes]。 */
    private data class ReferenceOption(val value: String, @StringRes val labelRes: Int)

    /**
     * Also serves as the whitelist for a server-supplied referenceTime in render.
     */
    private val referenceOptions = listOf(
        ReferenceOption("END", R.string.quick_config_reference_end),
        ReferenceOption("START", R.string.quick_config_reference_start),
    )

    /** 快速配置当前选择的流程起始时间，默认 END。 */
    private var quickReferenceTime = "END"
    /**
     * Decides whether the step counter includes the solution step, and is forwarded to the next
     * step.
     */
    private var quickModuleType = 1
    /**
     * Span in months; changing it rebuilds the preset list.
     */
    private var quickMonths = DEFAULT_QUICK_MONTHS
    private var quickPresets: List<FollowPreset> = emptyList()
    /**
     * Codes the user has ticked; saving iterates quickPresets rather than this set, so save order
     * follows preset order, not tick order.
     */
    private val quickChecked = linkedSetOf<String>()

    /** 已存在窗口的非空 intervalCode。 */
    private fun getQuickExistingCodes(): Set<String> =
        windows.mapNotNull { it.intervalCode?.takeIf { code -> code.isNotBlank() } }.toSet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFollowWindowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read before any view setup so the blank check below can finish the screen; the rest of
        // onCreate still runs.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        // 缺省或无效时为 VISIT。
        category = intent.getStringExtra(EXTRA_ACTIVITY_CATEGORY)
            ?.takeIf { it in FollowActivityCategory.all }
            ?: "VISIT"
        // Example: quickAdd true gives guidedQuick false and quickConfig true; no extra and an
        // enabled QuickConfigFlow gives guidedQuick true.
        quickAdd = intent.getBooleanExtra(EXTRA_QUICK_ADD, false)
        guidedQuick = !quickAdd && QuickConfigFlow.isEnabled(intent)
        quickConfig = quickAdd || guidedQuick
        quickModuleType = QuickConfigFlow.moduleType(intent)
        quickIsQueue = QuickConfigFlow.isQueue(intent)

        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        // Checked in order: quick-add title first, then the quick-config title, then efficacy
        // versus plain management.
        binding.navigationBar.tvTitle.text = getString(
            when {
                quickAdd -> R.string.follow_window_quick_add_title
                quickConfig -> R.string.follow_quick_nav_title
                isEfficacy() -> R.string.follow_window_manage_title_efficacy
                else -> R.string.follow_window_manage_title
            },
        )
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // Both list callbacks reuse the same confirm-delete and edit paths as the quick panel.
        adapter = FollowWindowAdapter(
            onDelete = { confirmDelete(it) },
            onEdit = {
                FollowWindowEditActivity.start(this, moduleId, it, activityCategory = category)
            },
        )
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        binding.tvAdd.text = getString(
            if (isEfficacy()) R.string.follow_window_add_efficacy else R.string.follow_window_add,
        )
        // A new window is given nextOrder, one past the highest current showOrder.
        binding.tvAdd.setOnClickListener {
            FollowWindowEditActivity.start(this, moduleId, null, nextOrder(), category)
        }

        // Quick mode replaces the plain list with the preset panel; the list itself stays bound
        // but hidden.
        if (quickConfig) {
            setupQuickConfig()
        }
    }

    /**
     * Next starts disabled and is enabled when the first load finishes, whether it succeeds or
     * fails, through loadData in onResume.
     */
    private fun setupQuickConfig() {
        binding.rvList.visibility = View.GONE
        binding.quickScroll.visibility = View.VISIBLE
        binding.tvAdd.visibility = View.GONE
        binding.glowTeal.visibility = View.VISIBLE
        binding.glowGold.visibility = View.VISIBLE
        binding.navigationBar.llNavAction.visibility = View.GONE
        binding.tvNext.visibility = View.VISIBLE
        binding.tvNext.text = getString(nextButtonLabel())
        setQuickNextEnabled(false)
        binding.tvNext.setOnClickListener { generateSelectedAndNext() }
        if (guidedQuick) {
            binding.cardExisting.visibility = View.GONE
            binding.llManualAdd.visibility = View.GONE
            // Example: if needsSolutionStep is true, the chip reads step 3 of 4; otherwise it
            // reads step 2 of 3.
            val total = 3 + if (QuickConfigFlow.needsSolutionStep(quickModuleType)) 1 else 0
            val index = if (QuickConfigFlow.needsSolutionStep(quickModuleType)) 3 else 2
            binding.stepChip.visibility = View.VISIBLE
            binding.tvStep.text = getString(R.string.quick_upload_step_fmt, index, total)
        } else {
            binding.stepChip.visibility = View.GONE
            // The manual entry is only wired outside the guided flow, where it is visible.
            binding.llManualAdd.setOnClickListener {
                FollowWindowEditActivity.start(this, moduleId, null, nextOrder(), category, false)
            }
        }
        // Toggles selection: if every selectable code is already ticked, all ticks are cleared,
        // otherwise every selectable code is added. Example: presets 14d, 30d and 1m with 30d
        // existing give selectable [14d, 1m].
        binding.tvCheckAll.setOnClickListener {
            val selectable = quickPresets.filter { it.intervalCode !in getQuickExistingCodes() }
                .map { it.intervalCode }
            if (selectable.isNotEmpty() &&
                quickChecked.containsAll(selectable)
            ) {
                quickChecked.clear()
            } else {
                quickChecked.addAll(selectable)
            }
            renderQuickPresets()
        }
        renderReferenceChips()
        updateQuickYearChips()
        // windows is still empty here, so every preset starts ticked; the first load then drops
        // codes that already exist, using retain mode.
        rebuildQuickPresets(checkAll = true)
    }

    /**
     * 跨度选项（月数）：18 / 60 / 120 / 180 / 240。
     */
    private fun updateQuickYearChips() {
        // 18 is the only span that is not a whole number of years, so it takes the separate
        // 18-month label.
        val options = listOf(
            binding.tvYear18 to 18,
            binding.tvYear5 to 60,
            binding.tvYear10 to 120,
            binding.tvYear15 to 180,
            binding.tvYear20 to 240,
        )
        options.forEach { (view, months) ->
            val selected = quickMonths == months
            // Example: 60 gives 60 / 12 = 5 in the years format; 18 falls to the else branch.
            view.text = if (months % 12 == 0) {
                getString(R.string.quick_config_years_fmt, months / 12)
            } else {
                getString(R.string.quick_config_years_18m)
            }
            styleChoiceChip(view, selected)
            // Tapping the chip that is already selected does nothing; a new span re-ticks all
            // available presets.
            view.setOnClickListener {
                if (quickMonths == months) return@setOnClickListener
                quickMonths = months
                updateQuickYearChips()
                rebuildQuickPresets(checkAll = true)
            }
        }
        // The section title repeats the selected span in words.
        binding.tvWindowTitle.text = getString(
            R.string.quick_config_window_title_fmt,
            getString(yearWordRes(quickMonths)),
        )
    }

    /**
     * Maps each offered span to its title word; any other value falls to the else branch.
     */
    private fun yearWordRes(months: Int): Int = when (months) {
        18 -> R.string.quick_config_year_18m
        60 -> R.string.quick_config_year_5
        120 -> R.string.quick_config_year_10
        180 -> R.string.quick_config_year_15
        240 -> R.string.quick_config_year_20
        else -> R.string.quick_config_years_18m
    }

    /**
     * Shared by the year chips and the reference chips so that selected and unselected look the
     * same in both.
     */
    private fun styleChoiceChip(view: TextView, selected: Boolean) {
        view.setBackgroundResource(if (selected) R.drawable.bg_setup_chip_on else R.drawable.bg_setup_chip)
        view.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) R.color.home_accent_bright else R.color.home_text_2,
            ),
        )
        view.setTypeface(
            if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT,
        )
    }

    /** 流程起始时间选项。 */
    private fun renderReferenceChips() {
        // The chips are rebuilt from scratch on each call; sizes are dp scaled by density, e.g.
        // density 3 gives height 102 px and gap 24 px.
        val host = binding.llReferenceChips
        host.removeAllViews()
        val density = resources.displayMetrics.density
        val height = (34 * density).toInt()
        val gap = (8 * density).toInt()
        referenceOptions.forEach { option ->
            val selected = option.value == quickReferenceTime
            val view = TextView(this).apply {
                text = getString(option.labelRes)
                textSize = 12.5f
                gravity = Gravity.CENTER
                includeFontPadding = false
                setPadding((14 * density).toInt(), 0, (14 * density).toInt(), 0)
                layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    height,
                ).apply {
                    setMargins(0, 0, gap, gap)
                }
                // Re-tapping the current option does nothing; a new pick sets referenceUserPicked
                // so a later load cannot overwrite it.
                setOnClickListener {
                    if (quickReferenceTime != option.value) {
                        referenceUserPicked = true
                        quickReferenceTime = option.value
                        renderReferenceChips()
                    }
                }
            }
            styleChoiceChip(view, selected)
            host.addView(view)
        }
    }

    /**
     * 快速配置的随访预设；intervalCode 形如 14d / 3m / 2y。
     * 有效期：14天=3，30天=5，月=7，年 / 18月=14。
     */
    private data class FollowPreset(
        val title: String,
        val intervalCode: String,
        val effectiveTime: Int,
        val englishTitle: String,
    )

    /**
     * Five fixed early presets, one per whole year, and one extra month preset when months is not
     * a multiple of 12. Example: 18 gives wholeYears 1 and remainder 6, adding 1y and "18m"; 60
     * adds 1y to 5y.
     */
    private fun buildQuickPresets(months: Int): List<FollowPreset> {
        val presets = mutableListOf(
            FollowPreset(getString(R.string.follow_preset_14d), "14d", 3, "Day 14 Follow-up"),
            FollowPreset(getString(R.string.follow_preset_30d), "30d", 5, "Day 30 Follow-up"),
            FollowPreset(getString(R.string.follow_preset_1m), "1m", 7, "Month 1 Follow-up"),
            FollowPreset(getString(R.string.follow_preset_3m), "3m", 7, "Month 3 Follow-up"),
            FollowPreset(getString(R.string.follow_preset_6m), "6m", 7, "Month 6 Follow-up"),
        )
        val wholeYears = months / 12
        for (year in 1..wholeYears) {
            presets += FollowPreset(
                getString(R.string.follow_preset_years, year),
                "${year}y",
                14,
                "Year $year Follow-up",
            )
        }
        if (months % 12 != 0) {
            presets += FollowPreset(
                getString(R.string.follow_preset_18m),
                "${months}m",
                14,
                "18-Month Follow-up",
            )
        }
        /**
         * Duplicate codes are removed first. 30d and 1m both count as 30 days, and the stable sort
         * keeps 30d ahead of 1m.
         */
        return presets.distinctBy { it.intervalCode }.sortedBy { presetDays(it.intervalCode) }
    }

    /**
     * Approximates days for ordering: d counts as days, m as 30, y as 365; codes that do not match
     * sort last. Example: "18m" is 540, between "1y" (365) and "2y" (730).
     */
    private fun presetDays(code: String): Int {
        val match = Regex("^(\\d+)([dmy])$").find(code) ?: return Int.MAX_VALUE
        // toIntOrNull turns a digit run too long for Int into the sort-last value instead of
        // throwing.
        val n = match.groupValues[1].toIntOrNull() ?: return Int.MAX_VALUE
        return when (match.groupValues[2]) {
            "d" -> n
            "m" -> n * 30
            else -> n * 365 // y 节点也要让年排在月之后
        }
    }

    /**
     * Existing codes are excluded up front, so they can never be ticked.
     */
    private fun rebuildQuickPresets(checkAll: Boolean) {
        quickPresets = buildQuickPresets(quickMonths)
        val availableCodes = quickPresets
            .map { it.intervalCode }
            .filter { it !in getQuickExistingCodes() }
        // 跨度改变时重置勾选；只保留新预设里仍可用的勾选项。
        if (checkAll) {
            quickChecked.clear()
            quickChecked.addAll(availableCodes)
        } else {
            // Keeps the user's ticks after a reload, but drops codes that now exist or are no
            // longer offered.
            quickChecked.retainAll(availableCodes.toSet())
        }
        renderQuickPresets()
        renderQuickExisting()
    }

    /**
     * Rebuilt on each call, ordered by showOrder with null treated as 0; delete uses the same
     * confirmation as the plain list.
     */
    private fun renderQuickExisting() {
        val list = binding.llExistingWindows
        list.removeAllViews()
        val ordered = windows.sortedBy { it.showOrder ?: 0 }
        ordered.forEach { window ->
            val row = ItemQuickFollowExistingBinding.inflate(
                LayoutInflater.from(this),
                list,
                false,
            )
            row.tvTitle.text = window.windowTitle ?: ""
            row.tvDelete.setOnClickListener { confirmDelete(window) }
            list.addView(row.root)
        }
        binding.tvExistingEmpty.visibility =
            if (ordered.isEmpty()) View.VISIBLE else View.GONE
        binding.tvExistingTitle.text =
            getString(R.string.quick_config_existing_title_fmt, ordered.size)
    }

    /**
     * The whole panel is redrawn on every tap, and each row takes its state from quickChecked and
     * the current windows.
     */
    private fun renderQuickPresets() {
        val list = binding.llPresetCandidates
        list.removeAllViews()
        val inflater = LayoutInflater.from(this)
        quickPresets.forEach { preset ->
            val row = ItemQuickFollowPresetBinding.inflate(inflater, list, false)
            row.tvTitle.text = preset.title
            row.tvEnglish.text = preset.englishTitle
            row.tvTiming.text = getString(R.string.quick_config_timing_fmt, preset.effectiveTime)
            val existing = preset.intervalCode in getQuickExistingCodes()
            // An existing code always shows unticked, even if it is still in quickChecked.
            val checked = !existing && preset.intervalCode in quickChecked
            row.vCheck.setBackgroundResource(
                if (checked) R.drawable.bg_quick_check_on else R.drawable.bg_quick_check_off,
            )
            row.tvCheck.visibility = if (checked) View.VISIBLE else View.GONE
            row.root.setBackgroundResource(
                if (checked) R.drawable.bg_quick_candidate_on else R.drawable.bg_quick_file_row,
            )
            row.tvTitle.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (existing) R.color.home_text_3 else R.color.home_text_1,
                ),
            )
            row.tvEnglish.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (existing) R.color.home_text_4 else R.color.home_text_3,
                ),
            )
            row.tvExisting.visibility = if (existing) View.VISIBLE else View.GONE
            row.root.alpha = if (existing) 0.55f else 1f
            // Existing rows get no click listener and are disabled and faded.
            row.root.isEnabled = !existing
            if (!existing) {
                row.root.setOnClickListener {
                    if (preset.intervalCode in quickChecked) {
                        quickChecked.remove(preset.intervalCode)
                    } else {
                        quickChecked.add(preset.intervalCode)
                    }
                    renderQuickPresets()
                }
            }
            list.addView(row.root)
        }
        // The label switches to uncheck-all once the ticked count reaches the selectable count;
        // with nothing selectable it stays on check-all.
        val selectableCount = quickPresets.count { it.intervalCode !in getQuickExistingCodes() }
        binding.tvQuickCount.text =
            getString(R.string.quick_config_preset_selected_fmt, quickChecked.size)
        binding.tvCheckAll.text = getString(
            if (selectableCount > 0 && quickChecked.size >= selectableCount) {
                R.string.quick_config_uncheck_all
            } else {
                R.string.quick_config_check_all
            },
        )
    }

    /**
     * While saving, the button stays disabled whatever is passed; the save path passes true and
     * still leaves it disabled until quickSaving clears.
     */
    private fun setQuickNextEnabled(enabled: Boolean) {
        val value = enabled && !quickSaving
        binding.tvNext.isEnabled = value
        binding.tvNext.alpha = if (value) 1f else 0.5f
    }

    /**
     * Only the label changes here; enabling is handled by setQuickNextEnabled.
     */
    private fun setQuickLoading(loading: Boolean) {
        binding.tvNext.text = getString(
            if (loading) R.string.quick_config_generating else nextButtonLabel(),
        )
    }

    private fun nextButtonLabel(): Int = if (quickAdd) R.string.quick_config_done else R.string.next

    /**
     * The guard stops double taps during a save or after leaving. With nothing ticked and new, the
     * step finishes with zero saved.
     */
    private fun generateSelectedAndNext() {
        if (quickSaving || navigating) return
        val selected = quickPresets.filter {
            it.intervalCode in quickChecked &&
                it.intervalCode !in getQuickExistingCodes()
        }
        if (selected.isEmpty()) {
            finishQuickStep(0)
            return
        }
        quickSaving = true
        setQuickLoading(true)
        setQuickNextEnabled(true)
        // New windows go after the current maximum. Example: a maximum of 4 and three presets
        // gives showOrder 5, 6 and 7.
        val baseOrder = windows.maxOfOrNull { it.showOrder ?: 0 } ?: 0
        saveQuickPresets(selected, baseOrder, 0, 0)
    }

    /**
     * Saves one preset per request by calling itself from the callback; index is the next preset,
     * and saved counts the successes so far.
     */
    private fun saveQuickPresets(
        selected: List<FollowPreset>,
        baseOrder: Int,
        index: Int,
        saved: Int,
    ) {
        // All presets are done: state is reset, a count toast is shown if any were saved, and the
        // step is left.
        if (index >= selected.size) {
            quickSaving = false
            setQuickLoading(false)
            setQuickNextEnabled(true)
            if (saved > 0) {
                toast(getString(R.string.quick_config_generated_fmt, saved))
            }
            finishQuickStep(saved)
            return
        }
        val preset = selected[index]
        // showOrder depends only on the index, so a retry at the same index reuses the same order.
        val payload = mapOf(
            "uuid" to "",
            "windowTitle" to preset.title,
            "intervalCode" to preset.intervalCode,
            "effectiveTime" to preset.effectiveTime,
            "showOrder" to baseOrder + index + 1,
            "activityCategory" to category,
            "referenceTime" to quickReferenceTime,
            "englishTitle" to preset.englishTitle,
            "followType" to "",
            "followItem" to "",
            "preparation" to "",
        )
        FollowService.saveFollowWindow(moduleId, payload, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    // The next request starts only after success and on the UI thread, since it
                    // touches activity state and views.
                    saveQuickPresets(selected, baseOrder, index + 1, saved + 1)
                }
            }

            // Stops the chain, reloads so saved windows show as existing, and offers retry from
            // the same index with the same count, or skip with the count so far.
            override fun onFailure(error: String) {
                runOnUiThread {
                    quickSaving = false
                    setQuickLoading(false)
                    setQuickNextEnabled(true)
                    loadData()
                    promptQuickGenerateFailed(
                        getString(R.string.quick_config_generate_failed, error),
                        saved,
                    ) {
                        quickSaving = true
                        setQuickLoading(true)
                        setQuickNextEnabled(true)
                        saveQuickPresets(selected, baseOrder, index, saved)
                    }
                }
            }

            // Same as a failure, but without reloading the list.
            override fun onLoginTimeout() {
                runOnUiThread {
                    quickSaving = false
                    setQuickLoading(false)
                    setQuickNextEnabled(true)
                    promptQuickGenerateFailed(getString(R.string.doc_login_timeout), saved) {
                        quickSaving = true
                        setQuickLoading(true)
                        setQuickNextEnabled(true)
                        saveQuickPresets(selected, baseOrder, index, saved)
                    }
                }
            }
        })
    }

    /**
     * No dialog once the activity is finishing; skip passes the saved count on so quick-add can
     * still report success.
     */
    private fun promptQuickGenerateFailed(message: String, saved: Int, onRetry: () -> Unit) {
        if (isFinishing) return
        showConfirmDialog(
            message,
            getString(R.string.quick_config_step_failed_title),
            getString(R.string.quick_config_retry),
            getString(R.string.quick_config_skip_step),
            { finishQuickStep(saved) },
            onRetry,
        )
    }

    /**
     * In quick-add mode, RESULT_OK is set only when something was saved; otherwise the guided flow
     * moves to the upload step.
     */
    private fun finishQuickStep(saved: Int) {
        if (navigating) return
        navigating = true
        if (quickAdd) {
            if (saved > 0) {
                setResult(RESULT_OK)
            }
            finish()
            return
        }
        EFormQuickUploadActivity.start(this, moduleId, quickModuleType, quickIsQueue)
        finish()
    }

    /**
     * Reloading on every resume refreshes the list after returning from the edit screen.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun isEfficacy(): Boolean = category == "EFFICACY"

    /**
     * A success replaces windows; quick mode skips the empty toast and re-renders the presets in
     * retain mode.
     */
    private fun loadData() {
        FollowService.fetchFollowWindows(moduleId, category, object : ApiCallback<List<FollowWindow>> {
            override fun onSuccess(data: List<FollowWindow>?) {
                runOnUiThread {
                    render(data.orEmpty(), notifyEmpty = !quickConfig)
                    if (quickConfig) {
                        quickLoaded = true
                        // The generating label is left in place while a save chain is still
                        // running.
                        if (!quickSaving) setQuickLoading(false)
                        setQuickNextEnabled(true)
                        rebuildQuickPresets(checkAll = false)
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { onQuickLoadFailed(error) }
            }

            override fun onLoginTimeout() {
                runOnUiThread { onQuickLoadFailed(getString(R.string.doc_login_timeout)) }
            }
        })
    }

    /**
     * Outside quick mode it only toasts. In quick mode it enables Next so the user can move on,
     * and shows the retry/skip dialog only before the first successful load, one at a time.
     */
    private fun onQuickLoadFailed(error: String) {
        if (!quickConfig) {
            toast(error)
            return
        }
        setQuickNextEnabled(true)
        if (quickLoaded) {
            toast(error)
            return
        }
        if (quickLoadFailPrompted) {
            toast(error)
            return
        }
        quickLoadFailPrompted = true
        showConfirmDialog(
            error,
            getString(R.string.quick_config_step_failed_title),
            getString(R.string.quick_config_retry),
            getString(R.string.quick_config_skip_step),
            { finishQuickStep(0) },
            {
                // Clearing the flag first lets a failed retry show the dialog again.
                quickLoadFailPrompted = false
                loadData()
            },
        )
    }

    /**
     * windows is replaced in place rather than reassigned, so every method reading it sees the new
     * data.
     */
    private fun render(items: List<FollowWindow>, notifyEmpty: Boolean) {
        windows.clear()
        windows.addAll(items)
        // Seeds the reference from the first window with a non-blank referenceTime, and only if it
        // matches an offered option.
        if (quickConfig && !referenceInitialized && !referenceUserPicked) {
            referenceInitialized = true
            items.firstOrNull { !it.referenceTime.isNullOrBlank() }
                ?.referenceTime
                ?.takeIf { ref -> referenceOptions.any { it.value == ref } }
                ?.let {
                    quickReferenceTime = it
                    renderReferenceChips()
                }
        }
        if (notifyEmpty && items.isEmpty()) {
            toast(
                getString(
                    if (isEfficacy()) R.string.follow_window_empty_efficacy else R.string.follow_window_empty,
                ),
            )
        }
        // Each row is copied with the first, last, middle and single flags that withPositionFlags
        // supplies.
        val rows = items.map { FollowWindowRow(it) }
            .withPositionFlags { row, isFirst, isLast, isMiddle, isSingle ->
                row.copy(isFirst = isFirst, isLast = isLast, isMiddle = isMiddle, isSingle = isSingle)
            }
        adapter.setList(rows)
    }

    private fun confirmDelete(window: FollowWindow) {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                "",
                getString(
                    if (isEfficacy()) R.string.follow_window_delete_confirm_efficacy
                    else R.string.follow_window_delete_confirm,
                ),
                getString(R.string.cancel),
                getString(R.string.ok),
                { doDelete(window) },
                { },
                false,
            )
            .show()
    }

    /**
     * A null uuid is sent as an empty string; on success the list is reloaded, which also
     * refreshes the quick panel.
     */
    private fun doDelete(window: FollowWindow) {
        FollowService.deleteFollowWindow(moduleId, window.uuid.orEmpty(), object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.save_success))
                    loadData()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    /**
     * Example: orders 1 and 3 give 4; an empty list, or all-null orders, gives 1.
     */
    private fun nextOrder(): Int = (windows.maxOfOrNull { it.showOrder ?: 0 } ?: 0) + 1

    private fun toast(msg: String) =
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        const val EXTRA_ACTIVITY_CATEGORY = "activityCategory"

        /** 快速添加模式：生成后直接返回调用方。 */
        const val EXTRA_QUICK_ADD = "quickAdd"

        // 默认跨度 5 年（60 个月）。
        private const val DEFAULT_QUICK_MONTHS = 60

        // The guided quick flow is enabled only when quickModuleType is given; otherwise the plain
        // management screen opens.
        fun start(
            context: Context,
            moduleId: String,
            activityCategory: String = "VISIT",
            quickModuleType: Int? = null,
            quickIsQueue: Int = 0,
        ) {
            context.startActivity(
                Intent(context, FollowUpWindowActivity::class.java)
                    .putExtra(EXTRA_MODULE_ID, moduleId)
                    .putExtra(EXTRA_ACTIVITY_CATEGORY, activityCategory)
                    .also { if (quickModuleType != null) QuickConfigFlow.enable(it, quickModuleType, quickIsQueue) },
            )
        }

        // Returns an intent for the caller to launch; finishQuickStep sets RESULT_OK only when at
        // least one preset was saved.
        fun quickAddIntent(context: Context, moduleId: String, activityCategory: String = "VISIT"): Intent =
            Intent(context, FollowUpWindowActivity::class.java)
                .putExtra(EXTRA_MODULE_ID, moduleId)
                .putExtra(EXTRA_ACTIVITY_CATEGORY, activityCategory)
                .putExtra(EXTRA_QUICK_ADD, true)
    }
}
