/*
 * Edits two rule maps, one for storing and one for exporting, as a two-step panel that shows the
 * map of the current step as a table of dimension rows. setConfig parses JSON into both maps and
 * returns to the storing step, while the getters serialize them back. renderStep restyles the tabs
 * and calls renderRows, which rebuilds every row from the active map. The rule dialog writes the
 * chosen code into that same map and re-renders. A separate effect dialog lists both maps side by
 * side.
 */
package com.norlalor.privacy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.garrivel.aiyiyun.R

/**
 * 隐私规则 tab 面板：两步流程（存储 → 导出）+ 维度表格。
 * 配置通过 [setConfig] 灌入、通过 [getSaveRulesJson]/[getExportRulesJson] 取回；
 * 切换步骤或修改规则时触发 [onChange]。
 */
class PrivacyRulesPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Invoked only after a real step change or a rule pick in the dialog, never by setConfig or
     * init.
     */
    var onChange: (() -> Unit)? = null
    /**
     * The JvmName is needed because the var above already generates a JVM setter setOnChange
     * taking the same function type, so without a distinct name the two declarations would clash.
     */
    @JvmName("setOnChangeListener") fun setOnChange(listener: () -> Unit) { onChange = listener }

    /**
     * Only 0 or 1 is ever assigned; every check treats anything but 0 as the export step.
     */
    private var step = 0 // 0 = 存储, 1 = 导出
    private var saveRules = PrivacyRules.defaultRules()
    private var exportRules = PrivacyRules.defaultExportRules()
    /**
     * Cleared and refilled on each renderRows, so it holds the holders of the rows currently
     * shown, in display order.
     */
    private val rowHolders = mutableListOf<RowHolder>()

    private val tabSave: LinearLayout
    private val tabExport: LinearLayout
    private val ivStepSaveCheck: ImageView
    private val ivStepExportCheck: ImageView
    private val tvStepHint: TextView
    private val tvDimensionCount: TextView
    private val tvPrev: TextView
    private val tvNext: TextView
    private val llRows: LinearLayout

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_privacy_rules_panel, this, true)

        tabSave = findViewById(R.id.ll_privacy_step_save)
        tabExport = findViewById(R.id.ll_privacy_step_export)
        ivStepSaveCheck = findViewById(R.id.iv_privacy_step_save_check)
        ivStepExportCheck = findViewById(R.id.iv_privacy_step_export_check)
        tvStepHint = findViewById(R.id.tv_privacy_step_hint)
        tvDimensionCount = findViewById(R.id.tv_privacy_dimension_count)
        tvPrev = findViewById(R.id.tv_privacy_prev)
        tvNext = findViewById(R.id.tv_privacy_next)
        llRows = findViewById(R.id.ll_privacy_rows)

        tabSave.setOnClickListener { showStep(0) }
        tabExport.setOnClickListener { showStep(1) }
        tvPrev.setOnClickListener { showStep(0) }
        tvNext.setOnClickListener { showStep(1) }
        findViewById<TextView>(R.id.tv_privacy_effect).setOnClickListener { showEffectDialog() }

        // Runs after every view field is assigned, so the default rules are shown before any
        // setConfig call.
        renderStep()
    }

    /** 灌入配置并回到存储步骤。 */
    fun setConfig(saveRulesJson: String?, exportRulesJson: String?) {
        saveRules = PrivacyRules.parseSave(saveRulesJson)
        exportRules = PrivacyRules.parseExport(exportRulesJson)
        // The step is reset even if export was showing, and onChange is not fired because the
        // values come from the caller.
        step = 0
        renderStep()
    }

    fun getSaveRulesJson(): String = PrivacyRules.stringifySave(saveRules)

    fun getExportRulesJson(): String = PrivacyRules.stringifyExport(exportRules)

    /**
     * Returns the live map rather than a copy, so writes made through it change saveRules or
     * exportRules directly.
     */
    private fun activeRules(): LinkedHashMap<String, String> =
        if (step == 0) saveRules else exportRules

    private fun showStep(target: Int) {
        // Tapping the current tab or button does nothing, so no rebuild and no onChange.
        if (step == target) return
        step = target
        renderStep()
        onChange?.invoke()
    }

    private fun renderStep() {
        val saveStep = step == 0
        applyStepStyle(tabSave, ivStepSaveCheck, saveStep)
        applyStepStyle(tabExport, ivStepExportCheck, !saveStep)
        tvStepHint.setText(
            if (saveStep) R.string.privacy_step_save_hint else R.string.privacy_step_export_hint
        )
        // Prev appears only on the export step and Next only on the save step, so each step offers
        // one way to the other.
        tvPrev.visibility = if (saveStep) View.GONE else View.VISIBLE
        tvNext.visibility = if (saveStep) View.VISIBLE else View.GONE
        renderRows()
    }

    /** 步骤 tab 选中态，并切换 ✓ 图标显隐。 */
    private fun applyStepStyle(tab: View, check: View, active: Boolean) {
        tab.isSelected = active
        // INVISIBLE rather than GONE keeps the icon's space, so the tab does not shift when it is
        // selected.
        check.visibility = if (active) View.VISIBLE else View.INVISIBLE
    }

    private fun renderRows() {
        val rules = activeRules()
        llRows.removeAllViews()
        rowHolders.clear()

        // 存储步骤不展示仅导出的维度
        val dims = if (step == 0) {
            // The two steps can show different counts: with one exportOnly dimension among five,
            // the save step shows 4 and the export step shows 5.
            PrivacyRules.dimensions.filterNot { it.exportOnly }
        } else {
            PrivacyRules.dimensions
        }
        tvDimensionCount.text = context.getString(R.string.privacy_dimension_count_format, dims.size)

        dims.forEachIndexed { index, dim ->
            val row = LayoutInflater.from(context)
                .inflate(R.layout.item_privacy_rule_row, llRows, false)
            val holder = RowHolder(
                label = row.findViewById(R.id.tv_privacy_dimension),
                rule = row.findViewById(R.id.tv_privacy_rule),
                desc = row.findViewById(R.id.tv_privacy_desc),
                sample = row.findViewById(R.id.tv_privacy_sample),
                divider = row.findViewById(R.id.v_privacy_divider)
            )
            holder.label.text = context.getString(dim.labelRes)
            holder.desc.text = context.getString(dim.descRes)

            row.setOnClickListener { showRuleDialog(dim) }
            // The last row has no divider; with a single dimension, index 0 equals lastIndex 0, so
            // the divider is hidden.
            holder.divider.visibility = if (index == dims.lastIndex) View.GONE else View.VISIBLE

            llRows.addView(row)
            rowHolders.add(holder)
            // The value is null when the map lacks the key, and renderRow handles that case.
            renderRow(dim, holder, rules[dim.key])
        }
    }

    private fun renderRow(dim: PrivacyDimension, holder: RowHolder, code: String?) {
        // When no option matches the code, including a null code, the label falls back to the keep
        // string. The sample still looks up the raw code.
        val opt = dim.option(code)
        val ruleLabel = opt?.let { context.getString(it.labelRes) }
            ?: context.getString(R.string.privacy_rule_keep)
        holder.rule.text = "$ruleLabel  ›"
        val sampleStr = context.getString(PrivacyRules.sampleRes(dim.key, code))
        holder.sample.text = context.getString(R.string.privacy_sample_format, sampleStr)
    }

    private fun showRuleDialog(dim: PrivacyDimension) {
        val rules = activeRules()
        val options = dim.options.map {
            context.getString(
                R.string.privacy_rule_option_format,
                context.getString(it.labelRes),
                context.getString(it.sampleRes)
            )
        }.toTypedArray()
        // Gives -1 when the stored code matches no option, which leaves no item preselected.
        val checked = dim.options.indexOfFirst { it.code == rules[dim.key] }

        AlertDialog.Builder(context)
            .setTitle(context.getString(dim.labelRes))
            .setSingleChoiceItems(options, checked) { dialog, which ->
                rules[dim.key] = dim.options[which].code
                renderRows()
                onChange?.invoke()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun showEffectDialog() {
        // The view is inflated with no parent because the dialog is what attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_effect, null)
        val storedBox = view.findViewById<LinearLayout>(R.id.ll_effect_stored)
        val exportBox = view.findViewById<LinearLayout>(R.id.ll_effect_export)

        // The stored column skips exportOnly dimensions, while the export column lists every
        // dimension.
        for (dim in PrivacyRules.dimensions) {
            if (!dim.exportOnly) {
                addEffectRow(
                    storedBox,
                    context.getString(dim.labelRes),
                    context.getString(PrivacyRules.storedSampleRes(dim.key, saveRules[dim.key]))
                )
            }
            addEffectRow(
                exportBox,
                context.getString(dim.labelRes),
                context.getString(
                    PrivacyRules.sampleRes(dim.key, PrivacyRules.exportRuleOf(dim.key, exportRules[dim.key]))
                )
            )
        }

        AlertDialog.Builder(context)
            .setTitle(R.string.privacy_effect_title)
            .setView(view)
            .setPositiveButton(R.string.privacy_effect_close, null)
            .show()
    }

    /** 效果对比行：左=字段名（定宽 96dp）、右=规则后结果（占满剩余宽度）。 */
    private fun addEffectRow(container: LinearLayout, label: String, sample: String) {
        val row = LinearLayout(context).apply {
            orientation = HORIZONTAL
            setPadding(0, dp(5), 0, dp(5))
        }
        val name = TextView(context).apply {
            text = label
            textSize = 13f
            setTextColor(ContextCompat.getColor(context, R.color.home_text_3))
            // Fixed 96dp width keeps the labels aligned down the column.
            layoutParams = LinearLayout.LayoutParams(dp(96), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        val value = TextView(context).apply {
            text = sample
            textSize = 13f
            setTextColor(ContextCompat.getColor(context, R.color.home_text_1))
            // Zero width with weight 1 lets the value take all the width left after the label.
            layoutParams = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            )
        }
        row.addView(name)
        row.addView(value)
        container.addView(row)
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(5) gives 13.75 + 0.5 = 14.25, which
     * truncates to 14.
     */
    private fun dp(v: Int): Int =
        (v * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Caches the views of one inflated row so renderRow can set its texts without looking them up
     * again.
     */
    private data class RowHolder(
        val label: TextView,
        val rule: TextView,
        val desc: TextView,
        val sample: TextView,
        val divider: View
    )
}
