/*
 * Creates or edits one follow-up time window for a module. `start` packs the module id, an
 * optional existing window, a default order, a category and a quick-add flag into an Intent.
 * `onCreate` reads them, settles the category, adapts the title and visible sections, then fills
 * the form from the window or clears it. Chip clicks update three selection fields (`unit`,
 * `selectedReference`, `selectedType`) and restyle their group. `submit` validates the text
 * fields, builds a map from the form and selection state, and hands it to
 * `FollowService.saveFollowWindow`; success closes the page.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.model.FollowActivityCategory
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.setupGuide.model.FollowWindowTimeUtils
import com.norlalor.utils.format.LocaleManager
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFollowWindowEditBinding
import java.io.Serializable

/**
 * 【方案设置】随访时间窗编辑。
 *
 * 表单字段：
 * 窗口标题、英文标题、时间段（数字 + 天/月/年）、有效期（天）、窗口排序、
 * 时间点参照、就诊类型、随访项目、术前准备。
 *
 * 选中值与提交字段绑定：
 *  - 时间段：数字 + 单位（天/月/年）→ intervalCode；
 *  - 时间点参照：referenceTime → `END` / `START` / `START_SET`；
 *  - 就诊类型：followType（可不选）。
 */
class FollowWindowEditActivity : AyyBaseActivity() {

    /**
     * The unit integers live only in `unit`; they are mapped to 天/月/年 labels in `fillForm`
     * (parsing) and `submit` (building), so both mappings must change together.
     */
    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        const val EXTRA_WINDOW = "window"
        const val EXTRA_DEFAULT_ORDER = "defaultOrder"
        const val EXTRA_ACTIVITY_CATEGORY = "activityCategory"
        /** 新增时是否展示「快速添加」入口。 */
        const val EXTRA_SHOW_QUICK_ENTRY = "showQuickEntry"
        /**
         * The reference strings are sent unchanged as `referenceTime` in `submit`.
         */
        private const val REFERENCE_END = "END"
        private const val REFERENCE_START = "START"
        private const val REFERENCE_START_SET = "START_SET"
        private const val UNIT_DAY = 0
        private const val UNIT_MONTH = 1
        private const val UNIT_YEAR = 2

        /** @param category 新增时：二级菜单「新增」按钮对应大类（默认 VISIT）；
         *  编辑已有窗口时以窗口自身 activityCategory 为准。 */
        fun start(
            context: Context,
            moduleId: String,
            window: FollowWindow? = null,
            defaultOrder: Int = 1,
            activityCategory: String = "VISIT",
            showQuickEntry: Boolean = true
        ) {
            // The window extra is put only when non-null, so `onCreate` reads null and treats the
            // page as a new window.
            Intent(context, FollowWindowEditActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                putExtra(EXTRA_DEFAULT_ORDER, defaultOrder)
                putExtra(EXTRA_ACTIVITY_CATEGORY, activityCategory)
                putExtra(EXTRA_SHOW_QUICK_ENTRY, showQuickEntry)
                // FollowWindow implements Serializable, so it is passed as a Serializable extra.
                window?.let { putExtra(EXTRA_WINDOW, it) }
                context.startActivity(this)
            }
        }
    }

    /**
     * Assigned in `onCreate` before any listener or selection method runs; every chip method reads
     * it, so none may be called earlier.
     */
    private lateinit var binding: ActivityFollowWindowEditBinding

    /**
     * Empty when the extra is missing, which triggers the tip in `onCreate`.
     */
    private var moduleId: String = ""

    /** 编辑时携带的原窗口（保留 uuid 等） */
    private var window: FollowWindow? = null

    /** 时间单位：0=天 1=月 2=年 */
    private var unit = UNIT_DAY

    /** 时间点参照：END / START / START_SET */
    private var selectedReference: String = REFERENCE_END

    /** 就诊类型文案 / null（未选） */
    private var selectedType: String? = null

    /**
     * Used only by `clearForm` to prefill the order field of a new window.
     */
    private var defaultOrder: Int = 1

    /** 当前二级菜单大类；效能评估 EFFICACY 时隐藏就诊类型/随访项目/术前准备。 */
    private var category: String = "VISIT"

    /**
     * Derived from `category`, so it is only meaningful after `onCreate` has resolved the
     * category; the title, section hiding and quick-entry checks all read it afterwards.
     */
    private val isEfficacy: Boolean get() = category == "EFFICACY"

    // 快速添加成功后关闭当前编辑页
    private val quickAddLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { if (it.resultCode == RESULT_OK) finish() }

    /**
     * Order matters: extras and category are read first, because the title, hidden sections, quick
     * entry and the choice between `clearForm` and `fillForm` all depend on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFollowWindowEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        // Both branches cast with `as?`, so a missing extra or any non-FollowWindow object yields
        // null and the page opens in add mode.
        window = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra(EXTRA_WINDOW, Serializable::class.java) as? FollowWindow
        else @Suppress("DEPRECATION") intent.getSerializableExtra(EXTRA_WINDOW) as? FollowWindow
        // Order falls back to 1. For the category below, a window whose activityCategory is not in
        // FollowActivityCategory.all falls through to the extra; if that is also absent or
        // unknown, "VISIT" is used.
        defaultOrder = intent.getIntExtra(EXTRA_DEFAULT_ORDER, 1)
        // 大类：编辑已有窗口以其 activityCategory 为准；新增沿用 EXTRA_ACTIVITY_CATEGORY
        category = (window?.activityCategory?.takeIf { it in FollowActivityCategory.all }
            ?: intent.getStringExtra(EXTRA_ACTIVITY_CATEGORY)
                ?.takeIf { it in FollowActivityCategory.all }
            ?: "VISIT")

        // The tip only finishes the page on confirm; there is no return here, so setup below still
        // runs.
        if (moduleId.isBlank()) {
            showSimpleTip(
                content = getString(R.string.module_setup_module_missing),
                onConfirm = { finish() }
            )
        }

        // 标题：按新增/编辑及是否效能评估选择文案
        binding.navigationBar.tvTitle.text = if (window == null && isEfficacy)
            // Four titles: add/efficacy, add, edit/efficacy, edit, chosen by whether a window was
            // passed and by `isEfficacy`.
            getString(R.string.follow_window_add_efficacy)
        else if (window == null) getString(R.string.follow_window_add)
        else if (isEfficacy) getString(R.string.follow_window_edit_title_efficacy)
        else getString(R.string.follow_window_edit_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { submit() }

        // 时间段单位 → TextView 单选高亮
        binding.tvUnitDay.setOnClickListener { selectUnit(UNIT_DAY) }
        binding.tvUnitMonth.setOnClickListener { selectUnit(UNIT_MONTH) }
        binding.tvUnitYear.setOnClickListener { selectUnit(UNIT_YEAR) }

        // 时间点参照 → TextView 单选高亮
        binding.tvReferenceEnd.setOnClickListener { selectReference(REFERENCE_END) }
        binding.tvReferenceStart.setOnClickListener { selectReference(REFERENCE_START) }
        binding.tvReferenceStartSet.setOnClickListener {
            selectReference(REFERENCE_START_SET)
        }

        // 就诊类型 → TextView 单选高亮
        binding.tvTypeAfter.setOnClickListener { selectType(getString(R.string.follow_window_type_after)) }
        // The type chips pass the localized label itself, so followType is stored as whatever
        // these strings resolve to in the current locale, and `fillForm` recognises only the same
        // strings.
        binding.tvTypeTreat.setOnClickListener { selectType(getString(R.string.follow_window_type_treat)) }
        binding.tvTypeResearch.setOnClickListener { selectType(getString(R.string.follow_window_type_research)) }

        // 效能评估（EFFICACY）：隐藏就诊类型/随访项目/术前准备，排序标签与提示换为效能评估文案。
        if (isEfficacy) {
            // Hiding alone does not clear these fields; `submit` sends them as empty strings when
            // `isEfficacy` is true.
            binding.llTypeSection.visibility = View.GONE
            binding.llItemSection.visibility = View.GONE
            binding.llPreparationSection.visibility = View.GONE
            binding.tvOrderLabel.setText(R.string.follow_window_order_label_efficacy)
            binding.edOrder.setHint(R.string.follow_window_order_hint_efficacy)
        }

        // 新增时（window==null）、非效能评估且显式允许时展示「快速添加」入口。
        val showQuick = intent.getBooleanExtra(EXTRA_SHOW_QUICK_ENTRY, true)
        // Shown only in add mode, outside EFFICACY, and when the caller did not pass false.
        if (window == null && !isEfficacy && showQuick) {
            binding.navigationBar.llNavAction.visibility = View.VISIBLE
            binding.navigationBar.ivNavAction.visibility = View.GONE
            binding.navigationBar.tvNavAction.text = getString(R.string.follow_window_quick_add_action)
            // 非中文 UI 下按钮文字更长：标题 END 改挂到该按钮左侧，避免标题被遮挡。
            if (!LocaleManager.isChineseUi(this)) {
                (binding.navigationBar.tvTitle.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    // Re-anchors the title's end from the parent to the action button. The margin
                    // is 8dp converted to pixels, e.g. density 2.0 gives 16px.
                    it.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    it.endToStart = R.id.ll_nav_action
                    it.marginEnd = (8 * resources.displayMetrics.density).toInt()
                    binding.navigationBar.tvTitle.layoutParams = it
                }
            }
            // The launcher's callback finishes this page when the quick-add screen returns
            // RESULT_OK.
            binding.navigationBar.llNavAction.setOnClickListener {
                // 携带当前大类，快速添加时写入对应 activityCategory。
                quickAddLauncher.launch(
                    FollowUpWindowActivity.quickAddIntent(this, moduleId, category)
                )
            }
        }

        if (window == null) {
            // Also sets the default chips: days, END and no type.
            clearForm()
        } else {
            // `window` is a mutable property, so the null check above cannot smart-cast it and
            // `!!` is needed.
            fillForm(window!!)
        }
    }

    /**
     * `selectType(null)` leaves the type unselected because the toggle maps null == null to null.
     */
    private fun clearForm() {
        binding.edTitle.setText("")
        binding.edEnglishTitle.setText("")
        binding.edInterval.setText("")
        binding.edDeviation.setText("")
        binding.edOrder.setText(defaultOrder.toString())
        binding.edItem.setText("")
        binding.edPreparation.setText("")
        selectUnit(UNIT_DAY)
        selectReference(REFERENCE_END)
        selectType(null)
    }

    private fun fillForm(w: FollowWindow) {
        binding.edTitle.setText(w.windowTitle)
        binding.edEnglishTitle.setText(w.englishTitle)
        // A null showOrder leaves the field blank, and `submit` then sends 0.
        binding.edOrder.setText(w.showOrder?.toString() ?: "")
        binding.edItem.setText(w.followItem)
        binding.edPreparation.setText(w.preparation)

        // 有效期（effectiveTime，天） → 偏离天数
        binding.edDeviation.setText(w.effectiveTime?.toString() ?: "")

        // 时间点参照：取 referenceTime，为空时回退 END
        val ref = w.referenceTime?.takeIf { it.isNotBlank() } ?: REFERENCE_END
        // Any non-blank value is kept, even one outside the three constants: no chip is
        // highlighted, but the value is sent back unchanged unless the user taps a chip.
        selectReference(ref)

        // 时间段：intervalCode 解析为 数字 + 单位
        val (num, u) = FollowWindowTimeUtils.parseInterval(w.intervalCode)
        // Any unit other than 月 or 年, including an empty one, is shown as days.
        binding.edInterval.setText(num)
        selectUnit(
            when (u) {
                "月" -> UNIT_MONTH
                "年" -> UNIT_YEAR
                else -> UNIT_DAY
            }
        )

        // 就诊类型：仅识别三种已知类型
        val followType = w.followType.orEmpty()
        // Built from the same strings the chips use, so the comparison follows the current locale.
        val known = setOf(
            getString(R.string.follow_window_type_after),
            getString(R.string.follow_window_type_treat),
            getString(R.string.follow_window_type_research)
        )
        // `selectedType` is still null at this point, so the toggle selects a known type; an
        // unknown type becomes null.
        selectType(followType.takeIf { it in known })
    }

    // -------- 选择态 --------

    /** 设置单选 TextView 的选中/未选样式。 */
    private fun styleChip(view: TextView, selected: Boolean) {
        // Selected chips get the primary background and on-brand text; unselected ones get the
        // secondary background and white text.
        view.setBackgroundResource(
            if (selected) R.drawable.bg_setup_action_primary else R.drawable.bg_setup_action_secondary
        )
        view.setTextColor(
            ContextCompat.getColor(
                this, if (selected) R.color.ds_text_on_brand else R.color.ayy_pure_white
            )
        )
    }

    /**
     * Restyles all three chips after each change, so exactly one is highlighted for values 0 to 2.
     */
    private fun selectUnit(u: Int) {
        unit = u
        styleChip(binding.tvUnitDay, unit == UNIT_DAY)
        styleChip(binding.tvUnitMonth, unit == UNIT_MONTH)
        styleChip(binding.tvUnitYear, unit == UNIT_YEAR)
    }

    /**
     * An unknown ref highlights none of the three chips, but it is still stored.
     */
    private fun selectReference(ref: String) {
        selectedReference = ref
        styleChip(binding.tvReferenceEnd, selectedReference == REFERENCE_END)
        styleChip(binding.tvReferenceStart, selectedReference == REFERENCE_START)
        styleChip(binding.tvReferenceStartSet, selectedReference == REFERENCE_START_SET)
    }

    /** 点击同一项取消选择（就诊类型可不选）。 */
    private fun selectType(type: String?) {
        // Tapping the selected chip clears it: with "after" selected, tapping "after" gives null,
        // and tapping "treat" switches to "treat".
        selectedType = if (selectedType == type) null else type
        styleChip(binding.tvTypeAfter, selectedType == getString(R.string.follow_window_type_after))
        styleChip(binding.tvTypeTreat, selectedType == getString(R.string.follow_window_type_treat))
        styleChip(binding.tvTypeResearch, selectedType == getString(R.string.follow_window_type_research))
    }

    // -------- 提交 --------

    private fun submit() {
        // Checks run in order (title, interval present, interval a whole number, validity days),
        // and the first failure shows a toast and stops. Input is trimmed, so " 12 " passes while
        // "3.5" fails.
        val title = binding.edTitle.text.toString().trim()
        if (title.isEmpty()) {
            toast(getString(R.string.follow_window_title_required)); return
        }
        val num = binding.edInterval.text.toString().trim()
        if (num.isEmpty()) {
            toast(getString(R.string.follow_window_interval_required)); return
        }
        if (num.toIntOrNull() == null) {
            toast(getString(R.string.follow_window_interval_invalid)); return
        }
        // Reverses the mapping in `fillForm`; any other `unit` value falls back to 天.
        val unitLabel = when (unit) {
            UNIT_MONTH -> "月"
            UNIT_YEAR -> "年"
            else -> "天"
        }
        val deviation = binding.edDeviation.text.toString().trim()
        // An empty field also fails here, because toIntOrNull returns null for an empty string.
        if (deviation.toIntOrNull() == null) {
            toast(getString(R.string.follow_window_deviation_required)); return
        }

        val map = mutableMapOf<String, Any>()
        // A new window has no uuid, so an empty string is sent.
        map["uuid"] = window?.uuid ?: ""
        map["windowTitle"] = title
        map["englishTitle"] = binding.edEnglishTitle.text.toString().trim()
        // Combines the validated number string with the unit label, for example "3" and "月".
        map["intervalCode"] = FollowWindowTimeUtils.buildIntervalCode(num, unitLabel)
        // 有效期（天）单独传递
        map["effectiveTime"] = deviation.toIntOrNull() ?: 0
        // A blank or non-numeric order is sent as 0 rather than rejected.
        map["showOrder"] = binding.edOrder.text.toString().trim().toIntOrNull() ?: 0
        // 二级菜单大类随窗口保存（新增沿用入口携带；编辑回传原值）。
        map["activityCategory"] = category
        // 时间点参照写入 referenceTime
        map["referenceTime"] = selectedReference
        // 就诊类型（可不选→空；效能评估不适用→空）
        map["followType"] = if (isEfficacy) "" else selectedType.orEmpty()
        // 随访项目 / 术前准备（效能评估不适用→空）
        map["followItem"] = if (isEfficacy) "" else binding.edItem.text.toString().trim()
        map["preparation"] = if (isEfficacy) "" else binding.edPreparation.text.toString().trim()

        // Both callbacks switch to the UI thread with runOnUiThread before touching toasts or
        // finishing.
        FollowService.saveFollowWindow(moduleId, map, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.save_success))
                    finish()
                }
            }

            override fun onFailure(error: String) {
                // On failure the page stays open with the form intact, so the user can retry.
                runOnUiThread { toast(error) }
            }
        })
    }

    /**
     * A short toast on this activity, used for validation errors and save results.
     */
    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
