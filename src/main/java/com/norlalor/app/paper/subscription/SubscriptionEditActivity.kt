/*
 * Lets the user create a literature subscription or edit one on a single screen. An id extra
 * selects edit mode, which loads the stored detail and shows the delete action. The form lives in
 * plain fields: topics, year floor, excluded types, push mode, hour, weekday, day, language and
 * on/off. Every picker or toggle writes a field and then calls a refresh method, which repaints
 * its views from those fields alone. Topic names come from a separate topic-tree request that is
 * flattened into an id map. Save builds a form from the fields, blocks double submission and
 * closes the screen after success; delete runs only after a confirmation dialog.
 */
package com.norlalor.app.paper.subscription

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.SubscriptionService
import com.norlalor.app.paper.PaperDisplay
import com.norlalor.app.paper.subscription.views.PaperOptionListPopup
import com.norlalor.app.paper.subscription.views.SubscriptionPreviewPopup
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.PubMedSubscriptionDetail
import com.norlalor.model.PubMedSubscriptionForm
import com.norlalor.model.PubMedTopicNode
import com.norlalor.utils.format.LocaleManager
import com.google.android.flexbox.FlexboxLayout
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySubscriptionEditBinding
import java.util.Calendar
import java.util.LinkedHashSet

/**
 * 订阅编辑页(新建/编辑合一)。
 * 导航栏上的单开关控制推送启停,关闭即暂停推送;删除走统一确认弹窗。
 */
class SubscriptionEditActivity : AyyBaseActivity() {

    /**
     * Entry points. startNew sends no extra, so subId stays null and the screen works in create
     * mode. startEdit stores the id under EXTRA_ID, and onCreate reads it back from there.
     */
    companion object {
        private const val EXTRA_ID = "SUB_ID"
        /**
         * Oldest year offered by pickYear. The list runs from the current calendar year down to
         * this value inclusive, so it has (current year − 1989) options.
         */
        private const val MIN_YEAR = 1990

        fun startNew(context: Context) {
            context.startActivity(Intent(context, SubscriptionEditActivity::class.java))
        }

        fun startEdit(context: Context, id: String) {
            context.startActivity(
                Intent(context, SubscriptionEditActivity::class.java).putExtra(EXTRA_ID, id)
            )
        }
    }

    private lateinit var binding: ActivitySubscriptionEditBinding

    /**
     * Null in create mode. Its value is sent as the form id on save and is required by
     * confirmDelete.
     */
    private var subId: String? = null
    /**
     * True while a save request is in flight and cleared in both callbacks. save returns early
     * while it is set, so repeated taps or the preview's auto-save cannot send a second request.
     */
    private var saving = false

    // ---- 表单状态 ----
    private var topicNodes: Map<String, PubMedTopicNode> = emptyMap()
    /**
     * A LinkedHashSet drops duplicate ids and keeps selection order. That order is used for the
     * chips, the picker's initial selection and the saved topicIds.
     */
    private val checkedTopics = LinkedHashSet<String>()
    /**
     * Null means no lower year bound. It is shown with the "any" label and sent as null.
     */
    private var yearFrom: Int? = null
    private val excludeTypes = LinkedHashSet<String>()
    /**
     * Local push on/off state, saved as status 1 or 0. The defaults below are the create-mode
     * values until applyDetail overwrites them.
     */
    private var enabled = true
    /**
     * The segmented buttons only set DAILY, WEEKLY or MONTHLY. A stored OFF is converted by
     * applyDetail.
     */
    private var pushMode = "WEEKLY"
    private var pushHour = 8
    /**
     * 1..7 as offered by pickWeekday; the name comes from SubscriptionFormat.weekdayName.
     */
    private var pushWeekday = 1
    /**
     * 1..28 as offered by pickDay.
     */
    private var pushDay = 1
    /**
     * ZH or SOURCE. refreshLang highlights ZH for any value other than SOURCE.
     */
    private var pushLanguage = "ZH"

    /**
     * Registered as a property initializer because the activity result API requires registration
     * before the activity reaches STARTED.
     */
    private val topicPicker = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        if (res.resultCode != RESULT_OK) return@registerForActivityResult
        // The picker returns the whole selection, so the set is replaced, not merged. A non-OK
        // result returns above and keeps the old selection; an OK result without the extra clears
        // it.
        checkedTopics.clear()
        checkedTopics.addAll(
            res.data?.getStringArrayListExtra("TOPIC_RESULT_IDS").orEmpty()
        )
        refreshDirection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        // A null id selects create mode for the title, the delete link and the detail load.
        subId = intent.getStringExtra(EXTRA_ID)
        binding.navigationBar.tvTitle.setText(
            if (subId == null) R.string.paper_sub_edit_new else R.string.paper_sub_edit_title
        )
        // 推送开关复用导航栏位;非中文界面收窄标题,避免顶到开关
        binding.navigationBar.llNavSwitch.visibility = View.VISIBLE
        // Re-anchors the title's end to the switch with an 8dp gap; at density 3 that gap is 24
        // px.
        if (!LocaleManager.isChineseUi(this)) {
            (binding.navigationBar.tvTitle.layoutParams as? ConstraintLayout.LayoutParams)
                ?.let { lp ->
                    lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    lp.endToStart = R.id.ll_nav_switch
                    lp.marginEnd = (8 * resources.displayMetrics.density).toInt()
                    binding.navigationBar.tvTitle.layoutParams = lp
                }
        }

        // Clicks are bound and defaults painted before any request starts, so the screen is
        // complete immediately. The topic and detail requests then run independently, and each
        // refreshes only what it owns.
        bindClicks()
        refreshAll()
        loadTopics()
        applyBottomBarInsets()

        subId?.let {
            // The delete link is only shown in edit mode; confirmDelete also returns when subId is
            // null.
            binding.tvDelete.visibility = View.VISIBLE
            loadDetail(it)
        }
    }

    /**
     * 预览/保存底栏在原有底部 padding 上叠加系统栏底部 inset,
     * 使按钮不被全面屏手势区/虚拟键遮挡。
     */
    private fun applyBottomBarInsets() {
        // The original padding is captured once. The listener adds the inset to this base, not to
        // the current padding, so repeated dispatches do not accumulate: a base of 12 plus an
        // inset of 48 gives 60 every time.
        val base = binding.bottomBar.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomBar) { v, insets ->
            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val b = base + sys.bottom
            // Padding is only reset when it differs, avoiding a relayout on every dispatch.
            if (v.paddingBottom != b) v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, b)
            // Insets are returned unconsumed so other views still receive them.
            insets
        }
        // The request is posted so it runs once the view is attached and the listener gets the
        // current insets.
        binding.bottomBar.post { ViewCompat.requestApplyInsets(binding.bottomBar) }
    }

    private fun bindClicks() {
        binding.llDirection.setOnClickListener { pickTopics() }
        binding.llYear.setOnClickListener { pickYear() }
        binding.llHour.setOnClickListener { pickHour() }
        binding.llWeekday.setOnClickListener { pickWeekday() }
        binding.llDay.setOnClickListener { pickDay() }
        binding.llExcludeTypes.setOnClickListener { pickExcludeTypes() }
        binding.tvModeDaily.setOnClickListener { setMode("DAILY") }
        binding.tvModeWeekly.setOnClickListener { setMode("WEEKLY") }
        binding.tvModeMonthly.setOnClickListener { setMode("MONTHLY") }
        // Toggling only changes local state; nothing reaches the server until save.
        binding.navigationBar.llNavSwitch.setOnClickListener {
            enabled = !enabled
            refreshSwitch()
            refreshMode()   // 同步更新推送提示文案
        }
        binding.tvLangZh.setOnClickListener { setLang("ZH") }
        binding.tvLangSource.setOnClickListener { setLang("SOURCE") }
        binding.btnPreview.setOnClickListener { preview() }
        binding.btnSave.setOnClickListener { save() }
        binding.tvDelete.setOnClickListener { confirmDelete() }
    }

    /**
     * Repaints every section from the fields. It is used at startup and after a detail is applied.
     */
    private fun refreshAll() {
        refreshSwitch()
        refreshDirection()
        refreshYear()
        refreshMode()
        refreshTime()
        refreshLang()
        refreshTypes()
    }

    private fun loadTopics() {
        SubscriptionService.loadTopics(callback = object : ApiCallback<List<PubMedTopicNode>> {
            override fun onSuccess(data: List<PubMedTopicNode>?) {
                runOnUiThread {
                    // Callbacks can arrive after the screen is closing, so views are left
                    // untouched then; the same guard is used in every callback below.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // 展平为 id → 节点 的映射,供标签展示
                    topicNodes = SubscriptionFormat.flatten(data.orEmpty())
                    // Chips need topic names, so the direction section is redrawn once the map
                    // exists.
                    refreshDirection()
                }
            }

            // topicNodes stays empty on failure, so chips stay hidden and pickTopics refuses to
            // open.
            override fun onFailure(error: String) { /* 静默;选择方向时会重新加载 */ }
        })
    }

    private fun loadDetail(id: String) {
        // The loading indicator is hidden in both callbacks.
        showLoading()
        SubscriptionService.fetchDetail(id, object : ApiCallback<PubMedSubscriptionDetail> {
            override fun onSuccess(data: PubMedSubscriptionDetail?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    applyDetail(data)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    showSimpleTip(error)
                }
            }
        })
    }

    private fun applyDetail(detail: PubMedSubscriptionDetail?) {
        // A null detail or subscription leaves the defaults on screen without any tip.
        val d = detail ?: return
        val sub = d.subscription ?: return
        binding.etName.setText(sub.subName ?: "")
        checkedTopics.clear()
        // Topics with a null id are skipped.
        d.topics.orEmpty().forEach { n -> n.topicId?.let { checkedTopics.add(it) } }
        yearFrom = sub.yearFrom
        excludeTypes.clear()
        excludeTypes.addAll(SubscriptionFormat.excludeTypes(sub))
        // A null status counts as enabled; only 0 disables. A stored OFF mode below overrides
        // this.
        enabled = (sub.status ?: 1) != 0
        sub.pushMode?.let { pushMode = it }
        // 推送模式 OFF 视为关闭开关
        if (pushMode == "OFF") {
            enabled = false
            // A subscription stored as OFF reloads as enabled=false with WEEKLY mode. Saving it
            // again sends WEEKLY with status 0.
            pushMode = "WEEKLY"
        }
        // The fallbacks match the field defaults, so a missing value shows the same as in create
        // mode.
        pushHour = sub.pushHour ?: 8
        pushWeekday = sub.pushWeekday ?: 1
        pushDay = sub.pushDay ?: 1
        sub.pushLanguage?.let { pushLanguage = it }
        // Terms are joined with an ASCII comma, which parseExcludeTerms splits on again when
        // saving.
        binding.etExclude.setText(SubscriptionFormat.excludeTerms(sub).joinToString(","))
        refreshAll()
    }

    // ---- 下钻控件 ----

    private fun refreshDirection() {
        val n = checkedTopics.size
        if (n == 0) {
            binding.tvDirection.setText(R.string.paper_sub_field_direction_hint)
            binding.tvDirection.setTextColor(ContextCompat.getColor(this, R.color.home_text_4))
        } else {
            // 已选方向以标签方式展示(下方 flTopics);此处只显示计数摘要
            binding.tvDirection.text = getString(R.string.paper_sub_topic_count_fmt, n)
            binding.tvDirection.setTextColor(ContextCompat.getColor(this, R.color.home_accent))
        }
        // Chips are redrawn on every selection change together with the count.
        refreshTopicTags()
    }

    /** 在方向箭头下流式排列已选方向标签(只读 chip,长名自然换行) */
    private fun refreshTopicTags() {
        // The chips are rebuilt from scratch each time, so repeated refreshes never stack
        // duplicates.
        binding.flTopics.removeAllViews()
        // Chips stay hidden until names are loaded, even when ids are already selected.
        if (topicNodes.isEmpty() || checkedTopics.isEmpty()) {
            binding.flTopics.visibility = View.GONE
            return
        }
        binding.flTopics.visibility = View.VISIBLE
        val inflater = layoutInflater
        for (id in checkedTopics) {
            // An id missing from the map gets no chip but is still counted, so the count can
            // exceed the number of chips.
            val name = topicNodes[id]?.topicName ?: continue
            // Inflated with the parent but not attached, so the layout params are FlexboxLayout
            // ones; the cast below relies on this.
            val chip = inflater.inflate(
                R.layout.item_paper_topic_tag, binding.flTopics, false
            ) as TextView
            chip.text = name
            val lp = chip.layoutParams as FlexboxLayout.LayoutParams
            // Adds a 7dp gap to the right and below each chip.
            lp.setMargins(0, 0, dp(7f), dp(7f))
            chip.layoutParams = lp
            binding.flTopics.addView(chip)
        }
    }

    private fun refreshYear() {
        binding.tvYear.text = yearFrom?.let { getString(R.string.paper_sub_year_fmt, it) }
            ?: getString(R.string.paper_sub_year_any)
        binding.tvYear.setTextColor(
            ContextCompat.getColor(
                this,
                if (yearFrom == null) R.color.home_text_4 else R.color.home_text_1
            )
        )
    }

    // ---- 推送设置 ----

    private fun setMode(mode: String) {
        pushMode = mode
        refreshMode()
    }

    /**
     * Background, label, color, thumb side and accessibility text all derive from enabled alone.
     */
    private fun refreshSwitch() {
        with(binding.navigationBar) {
            llNavSwitch.setBackgroundResource(
                if (enabled) R.drawable.bg_nav_switch_on else R.drawable.bg_nav_switch_off
            )
            tvNavSwitchLabel.setText(
                if (enabled) R.string.paper_sub_switch_on else R.string.paper_sub_switch_off
            )
            tvNavSwitchLabel.setTextColor(
                ContextCompat.getColor(
                    this@SubscriptionEditActivity,
                    if (enabled) R.color.home_accent else R.color.home_text_3
                )
            )
            flNavSwitchTrack.setBackgroundResource(
                if (enabled) R.drawable.bg_nav_switch_track_on else R.drawable.bg_nav_switch_track_off
            )
            val lp = vNavSwitchThumb.layoutParams as FrameLayout.LayoutParams
            // The thumb sits at the end when enabled and at the start when paused.
            lp.gravity =
                if (enabled) Gravity.CENTER_VERTICAL or Gravity.END
                else Gravity.CENTER_VERTICAL or Gravity.START
            vNavSwitchThumb.layoutParams = lp
            llNavSwitch.contentDescription =
                getString(if (enabled) R.string.paper_sub_switch_on else R.string.paper_sub_switch_off)
        }
    }

    private fun refreshMode() {
        styleSeg(binding.tvModeDaily, pushMode == "DAILY")
        styleSeg(binding.tvModeWeekly, pushMode == "WEEKLY")
        styleSeg(binding.tvModeMonthly, pushMode == "MONTHLY")
        // The note depends on enabled, which is why the switch toggle and preview also call
        // refreshMode.
        binding.tvModeNote.setText(
            if (enabled) R.string.paper_sub_push_note else R.string.paper_sub_push_paused_note
        )
        // The mode decides which time rows are visible, so the time section is refreshed too.
        refreshTime()
    }

    private fun refreshTime() {
        // DAILY shows only the hour, WEEKLY adds the weekday and MONTHLY adds the day. Hidden rows
        // still get fresh text, so switching modes shows the kept values.
        val weekly = pushMode == "WEEKLY"
        val monthly = pushMode == "MONTHLY"
        binding.llWeekday.visibility = if (weekly) View.VISIBLE else View.GONE
        binding.llDay.visibility = if (monthly) View.VISIBLE else View.GONE
        binding.tvHour.text = SubscriptionFormat.hourText(pushHour)
        binding.tvWeekday.text = getString(
            R.string.paper_weekday_fmt, SubscriptionFormat.weekdayName(this, pushWeekday)
        )
        binding.tvDay.text = getString(R.string.paper_sub_day_fmt, pushDay)
    }

    private fun setLang(lang: String) {
        pushLanguage = lang
        refreshLang()
    }

    private fun refreshLang() {
        // Any value other than SOURCE highlights ZH, while the value itself is saved unchanged.
        styleSeg(binding.tvLangZh, pushLanguage != "SOURCE")
        styleSeg(binding.tvLangSource, pushLanguage == "SOURCE")
    }

    private fun refreshTypes() {
        binding.tvExcludeTypes.text = if (excludeTypes.isEmpty()) {
            getString(R.string.paper_sub_types_none)
        } else {
            getString(R.string.paper_sub_types_n_fmt, excludeTypes.size)
        }
        binding.tvExcludeTypes.setTextColor(
            ContextCompat.getColor(
                this,
                if (excludeTypes.isEmpty()) R.color.home_text_4 else R.color.home_text_1
            )
        )
    }

    /** 分段按钮的选中/未选中样式 */
    private fun styleSeg(view: TextView, selected: Boolean) {
        view.setBackgroundResource(
            if (selected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg
        )
        view.setTextColor(
            ContextCompat.getColor(
                this, if (selected) R.color.home_accent else R.color.home_text_2
            )
        )
        view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    // ---- 选择弹层 ----

    private fun pickTopics() {
        // Without names the picker cannot be shown, so a tip appears and the load is retried.
        if (topicNodes.isEmpty()) {
            showSimpleTip(getString(R.string.paper_sub_topic_load_failed))
            loadTopics()
            return
        }
        // The current selection is passed as the picker's starting state.
        topicPicker.launch(TopicPickerActivity.intent(this, checkedTopics))
    }

    private fun pickYear() {
        val now = Calendar.getInstance().get(Calendar.YEAR)
        val options = (now downTo MIN_YEAR).map { y ->
            PaperOptionListPopup.PaperOption(y.toString(), getString(R.string.paper_sub_year_fmt, y))
        }
        // Single choice with an "any" entry. In the callback, an empty selection or a key that
        // does not parse clears yearFrom back to no bound.
        PaperOptionListPopup.show(
            host = this,
            title = getString(R.string.paper_sub_year_pick_title),
            options = options,
            initialSelected = yearFrom?.let { setOf(it.toString()) } ?: emptySet(),
            multiSelect = false,
            anyLabel = getString(R.string.paper_sub_year_any)
        ) { selected ->
            yearFrom = selected.firstOrNull()?.toIntOrNull()
            refreshYear()
        }
    }

    private fun pickHour() {
        val options = (0..23).map { h ->
            PaperOptionListPopup.PaperOption(h.toString(), SubscriptionFormat.hourText(h))
        }
        // In the callback, an empty or non-numeric selection leaves pushHour unchanged;
        // pickWeekday and pickDay below behave the same way.
        PaperOptionListPopup.show(
            host = this,
            title = getString(R.string.paper_sub_hour_pick_title),
            options = options,
            initialSelected = setOf(pushHour.toString()),
            multiSelect = false,
            anyLabel = null
        ) { selected ->
            selected.firstOrNull()?.toIntOrNull()?.let { pushHour = it }
            refreshTime()
        }
    }

    private fun pickWeekday() {
        val options = (1..7).map { w ->
            PaperOptionListPopup.PaperOption(
                w.toString(), getString(R.string.paper_weekday_fmt, SubscriptionFormat.weekdayName(this, w))
            )
        }
        PaperOptionListPopup.show(
            host = this,
            title = getString(R.string.paper_sub_weekday_pick_title),
            options = options,
            initialSelected = setOf(pushWeekday.toString()),
            multiSelect = false,
            anyLabel = null
        ) { selected ->
            selected.firstOrNull()?.toIntOrNull()?.let { pushWeekday = it }
            refreshTime()
        }
    }

    private fun pickDay() {
        // Only days 1..28 are offered.
        val options = (1..28).map { d ->
            PaperOptionListPopup.PaperOption(d.toString(), getString(R.string.paper_sub_day_fmt, d))
        }
        PaperOptionListPopup.show(
            host = this,
            title = getString(R.string.paper_sub_day_pick_title),
            options = options,
            initialSelected = setOf(pushDay.toString()),
            multiSelect = false,
            anyLabel = null
        ) { selected ->
            selected.firstOrNull()?.toIntOrNull()?.let { pushDay = it }
            refreshTime()
        }
    }

    private fun pickExcludeTypes() {
        val options = PaperDisplay.articleTypeKeys.map { key ->
            PaperOptionListPopup.PaperOption(key, PaperDisplay.articleTypeLabel(key))
        }
        // Multi-select; the callback replaces the whole set, and an empty result means nothing is
        // excluded.
        PaperOptionListPopup.show(
            host = this,
            title = getString(R.string.paper_sub_types_pick_title),
            options = options,
            initialSelected = excludeTypes.toSet(),
            multiSelect = true,
            anyLabel = getString(R.string.paper_sub_types_none)
        ) { selected ->
            excludeTypes.clear()
            excludeTypes.addAll(selected)
            refreshTypes()
        }
    }

    // ---- 预览 / 保存 / 删除 ----

    private fun preview() {
        // Preview needs at least one topic.
        if (checkedTopics.isEmpty()) {
            showSimpleTip(getString(R.string.paper_sub_topic_empty))
            return
        }
        // Applying the preview forces enabled on and calls save. If save rejects the name, the
        // switch stays on locally and a tip is shown.
        SubscriptionPreviewPopup.show(this, checkedTopics.toList()) {
            // 应用预览后自动开启推送并保存
            enabled = true
            refreshSwitch()
            refreshMode()
            save()
        }
    }

    private fun save() {
        if (saving) return
        val name = binding.etName.text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) { showSimpleTip(getString(R.string.paper_sub_name_empty)); return }
        // The limit applies after trimming; a 31-character name is rejected.
        if (name.length > 30) { showSimpleTip(getString(R.string.paper_sub_name_too_long)); return }
        if (checkedTopics.isEmpty()) { showSimpleTip(getString(R.string.paper_sub_topic_empty)); return }

        // Empty exclude lists are sent as null rather than as empty lists.
        val form = PubMedSubscriptionForm(
            id = subId,
            subName = name,
            topicIds = checkedTopics.toList(),
            yearFrom = yearFrom,
            excludeTerms = parseExcludeTerms(binding.etExclude.text?.toString()),
            excludeTypes = excludeTypes.toList().takeIf { it.isNotEmpty() },
            pushMode = pushMode,
            pushHour = pushHour,
            pushWeekday = pushWeekday,
            pushDay = pushDay,
            pushLanguage = pushLanguage,
            status = if (enabled) 1 else 0
        )
        // saving is set only after validation passes, so a rejected form never blocks later
        // attempts.
        saving = true
        showLoading()
        SubscriptionService.save(form, object : ApiCallback<PubMedSubscriptionDetail> {
            override fun onSuccess(data: PubMedSubscriptionDetail?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    saving = false
                    hideLoadingPop()
                    // The screen finishes only after the user confirms the tip.
                    showSimpleTip(getString(R.string.paper_sub_saved), onConfirm = { finish() })
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    saving = false
                    hideLoadingPop()
                    showSimpleTip(error)
                }
            }
        })
    }

    /**
     * Splits on ASCII and full-width commas, trims and drops blanks: "a, b，,c" becomes [a, b, c].
     * Null, empty or all-blank input gives null.
     */
    private fun parseExcludeTerms(raw: String?): List<String>? =
        (raw ?: "").split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }.takeIf { it.isNotEmpty() }

    private fun confirmDelete() {
        // Delete needs a saved id; in create mode this returns.
        val id = subId ?: return
        val name = binding.etName.text?.toString()
        // The current name field, not the loaded name, is shown in the message.
        showConfirmDialog(
            message = getString(R.string.paper_sub_delete_confirm, name ?: ""),
            title = getString(R.string.paper_sub_delete_title),
            confirmText = getString(R.string.paper_sub_delete),
            onConfirm = { doDelete(id) }
        )
    }

    private fun doDelete(id: String) {
        // The loading indicator is hidden in both callbacks.
        showLoading()
        SubscriptionService.delete(id, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    // The screen finishes only after the deletion tip is confirmed.
                    showSimpleTip(getString(R.string.paper_sub_deleted), onConfirm = { finish() })
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    showSimpleTip(error)
                }
            }
        })
    }

    /**
     * The pixel value is truncated: 7dp at density 2.75 is 19.25, giving 19 px.
     */
    private fun dp(v: Float): Int = (v * resources.displayMetrics.density).toInt()
}
