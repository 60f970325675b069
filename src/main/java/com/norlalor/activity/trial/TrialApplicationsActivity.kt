/*
 * Shows a paged list of trial members in one of two modes, recommended or received, with the mode
 * switched by a two-tab strip built in code. onCreate reads the mode, builds the tabs and an empty
 * list container under binding.llContent, and then starts the first load. loadPage asks
 * TrialService for the page at current. Its callback runs parse, which fills items and total, and
 * then render, which rebuilds every row. items, total, current and loading are shared by these
 * methods, and the loading flag lets only one request run at a time.
 */
package com.norlalor.activity.trial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.trial.TrialService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.trial.TrialMember
import com.norlalor.utils.AiResultDict
import com.norlalor.utils.AppStrings
import com.norlalor.utils.QueueStatusDict
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTrialApplicationsBinding

/**
 * 科室候选入组
 *
 * 两种模式:
 * - `recommended`(推荐候选)
 * - `received`(已接收)
 *
 * 两种模式都返回分页 `{records:[...], total}`,统一用 TrialMember 展示。
 */
class TrialApplicationsActivity : AyyBaseActivity() {

    /**
     * Assigned in onCreate before buildTabs or render read it.
     */
    private lateinit var binding: ActivityTrialApplicationsBinding

    companion object {
        const val EXTRA_MODE = "mode"
        const val MODE_RECOMMENDED = "recommended"
        const val MODE_RECEIVED = "received"

        /**
         * Any mode string other than MODE_RECOMMENDED makes loadPage call fetchDeptApplications,
         * but then no tab is shown as selected.
         */
        fun start(context: Context, mode: String) {
            val intent = Intent(context, TrialApplicationsActivity::class.java)
            intent.putExtra(EXTRA_MODE, mode)
            context.startActivity(intent)
        }
    }

    private var mode: String = MODE_RECOMMENDED
    /**
     * Keeps the rows of every page loaded so far; it is cleared only when a load starts with
     * reset.
     */
    private val items = mutableListOf<TrialMember>()
    /**
     * Total record count reported by the server; render compares items.size against it to decide
     * whether to offer more rows.
     */
    private var total: Long = 0
    /**
     * 1-based page number sent with each request, and raised by one before each "load more".
     */
    private var current: Int = 1
    private val pageSize: Int = 20
    /**
     * Set at the start of loadPage and cleared in onSuccess and onFailure; while it is true,
     * loadPage returns at once.
     */
    private var loading: Boolean = false
    /**
     * Raised on each tab switch; a callback whose request began under an older value is dropped.
     */
    private var generation: Int = 0

    private var tabsContainer: LinearLayout? = null
    /**
     * Stays null until buildTabs runs, and render draws nothing while it is null.
     */
    private var listContainer: LinearLayout? = null

    /**
     * Keyed by mode so that updateTabs can style each tab by comparing its key with the current
     * mode.
     */
    private val tabViews = mutableMapOf<String, TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrialApplicationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mode = intent.getStringExtra(EXTRA_MODE) ?: MODE_RECOMMENDED
        binding.navigationBar.tvTitle.text = AppStrings.get(R.string.clinical_trial_title)

        // buildTabs must run before loadPage, because the first render inside loadPage needs
        // listContainer to exist.
        buildTabs()
        loadPage(reset = true)
    }

    private fun buildTabs() {
        val content = binding.llContent
        val container = LinearLayout(this)
        container.orientation = LinearLayout.HORIZONTAL
        container.setBackgroundResource(R.drawable.dark_item_bg_10)
        container.setPadding(dp(4), dp(4), dp(4), dp(4))
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.topMargin = dp(12)
        container.layoutParams = lp
        tabsContainer = container

        // Each tab gets a width of 0 and a weight of 1, so the two tabs split the row evenly.
        for ((tabMode, title) in listOf(
            MODE_RECOMMENDED to AppStrings.get(R.string.trial_mode_recommended),
            MODE_RECEIVED to AppStrings.get(R.string.trial_mode_received)
        )) {
            val tv = TextView(this)
            tv.text = title
            tv.textSize = 14f
            tv.gravity = Gravity.CENTER
            tv.setPadding(0, dp(10), 0, dp(10))
            tv.setOnClickListener {
                // Tapping the tab that is already active does nothing, so no reload is started.
                if (mode == tabMode) return@setOnClickListener
                mode = tabMode
                updateTabs()
                generation += 1
                loading = false
                loadPage(reset = true)
            }
            tabViews[tabMode] = tv
            container.addView(tv, LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
            ))
        }
        content.addView(container)

        val listWrap = LinearLayout(this)
        listWrap.orientation = LinearLayout.VERTICAL
        listWrap.setPadding(0, dp(12), 0, 0)
        listContainer = listWrap
        content.addView(listWrap)

        updateTabs()
    }

    private fun updateTabs() {
        for ((tabMode, tv) in tabViews) {
            val selected = tabMode == mode
            tv.setTextColor(getColor(if (selected) R.color.home_accent_bright else R.color.home_text_2))
            tv.isSelected = selected
            // 选中加粗，非选常规
            tv.setTypeface(tv.typeface, if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            // 选中带背景，非选透明
            tv.setBackgroundResource(if (selected) R.drawable.bg_home_tab_item_on else 0)
        }
    }

    private fun loadPage(reset: Boolean) {
        if (loading) return
        loading = true
        // A reset clears the page, rows and total, so render shows the loading hint. A load
        // without reset keeps the rows and only relabels the more link as loading.
        if (reset) {
            current = 1
            items.clear()
            total = 0
            render()
        } else {
            render()
        }
        val gen = generation
        val cb = object : ApiCallback<JsonElement> {
            override fun onSuccess(data: JsonElement?) {
                // Fields and views are changed only on the UI thread, because the result can come
                // back on another thread.
                runOnUiThread {
                    if (gen != generation) return@runOnUiThread
                    loading = false
                    parse(data)
                    render()
                }
            }
            override fun onFailure(error: String) {
                runOnUiThread {
                    if (gen != generation) return@runOnUiThread
                    loading = false
                    if (!reset) current -= 1
                    render()
                    toast(AppStrings.get(R.string.privacy_config_load_failed, error))
                }
            }
            // The activity closes on login timeout, and the loading flag is left as it was.
            override fun onLoginTimeout() { finish() }
        }
        // Both endpoints take the same page and size (20) and return the same records and total
        // shape.
        if (mode == MODE_RECOMMENDED) {
            TrialService.fetchRecommendedMembers(current, pageSize, onResult = cb)
        } else {
            TrialService.fetchDeptApplications(current, pageSize, onResult = cb)
        }
    }

    private fun parse(data: JsonElement?) {
        // A null or non-object reply leaves items and total as they were, so after a reset the
        // list shows the empty hint.
        if (data == null || data.isJsonNull || !data.isJsonObject) return
        // 分页结构 `{records,total}`
        val o = data.asJsonObject
        // A missing or non-primitive total counts as 0, which hides the more link whatever rows
        // arrived.
        total = o.get("total")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
        // Without a records array, the method returns after total has already been updated.
        val array: JsonArray = o.getAsJsonArray("records") ?: return
        val gson = Gson()
        for (el in array) {
            // A record that Gson cannot map is skipped and the rest of the page is kept, so a page
            // can add fewer than 20 rows.
            runCatching { gson.fromJson(el, TrialMember::class.java) }.getOrNull()?.let { items.add(it) }
        }
    }

    /**
     * Clears the list and draws it again each time; there is no per-row update.
     */
    private fun render() {
        val container = listContainer ?: return
        container.removeAllViews()

        // The loading hint shows only while nothing has loaded; after that the rows stay and only
        // the more link changes.
        if (loading && items.isEmpty()) {
            container.addView(hint(AppStrings.get(R.string.follow_task_loading)))
            return
        }
        if (items.isEmpty()) {
            container.addView(hint(AppStrings.get(R.string.no_data)))
            return
        }

        // 卡片容纳所有行
        val card = LinearLayout(this)
        card.orientation = LinearLayout.VERTICAL
        card.setBackgroundResource(R.drawable.bg_follow_card)
        for ((i, m) in items.withIndex()) {
            card.addView(row(m))
            // Dividers go between rows only, so n rows get n−1 dividers.
            if (i < items.size - 1) card.addView(divider())
        }
        container.addView(card)

        // For example, with total 45 the link shows at 20 and at 40 rows and is gone at 45. With
        // total 0 it never shows.
        if (items.size < total) {
            val more = TextView(this)
            more.text = if (loading) AppStrings.get(R.string.follow_task_loading) else AppStrings.get(R.string.my_flow_load_more)
            more.textSize = 13f
            more.gravity = Gravity.CENTER
            more.setTextColor(getColor(R.color.home_accent_bright))
            more.setPadding(0, dp(14), 0, dp(6))
            more.isClickable = true
            more.isFocusable = true
            more.setOnClickListener {
                if (loading) return@setOnClickListener
                // The page number goes up before the request, so parse appends the next page's
                // rows after the current ones.
                current += 1
                loadPage(reset = false)
            }
            container.addView(more)
        }
    }

    private fun row(m: TrialMember): LinearLayout {
        val wrap = LinearLayout(this)
        wrap.orientation = LinearLayout.VERTICAL
        wrap.setPadding(dp(16), dp(14), dp(16), dp(14))
        // 点击进入试验详情
        wrap.isClickable = true
        wrap.isFocusable = true
        wrap.setOnClickListener { openDetail(m) }

        // header: patientName + queueStatus tag
        val header = LinearLayout(this)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL

        val nameLbl = TextView(this)
        // The name comes from patientName, then patientsName, then a generic unknown-patient
        // string.
        nameLbl.text = m.patientName ?: m.patientsName ?: AppStrings.get(R.string.follow_ai_unknown_patient)
        nameLbl.textSize = 16f
        nameLbl.setTypeface(nameLbl.typeface, android.graphics.Typeface.BOLD)
        nameLbl.setTextColor(getColor(R.color.home_text_1))
        header.addView(nameLbl, LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        ))

        val tag = TextView(this)
        // A blank status label is shown as "-", so the tag never collapses to nothing.
        tag.text = QueueStatusDict.label(m.queueStatus).ifBlank { "-" }
        tag.textSize = 12f
        tag.setTextColor(statusColor(m.queueStatus))
        header.addView(tag)
        wrap.addView(header)

        // trialTitle
        if (!m.trialTitle.isNullOrBlank()) {
            val tt = TextView(this)
            tt.text = m.trialTitle
            tt.textSize = 13f
            tt.setTextColor(getColor(R.color.home_text_2))
            tt.setPadding(0, dp(6), 0, 0)
            tt.maxLines = 2
            wrap.addView(tt)
        }

        // footer: 入组时间(有值时) · 筛选方式
        val enter = m.inDate?.takeIf { it.isNotBlank() }?.let {
            AppStrings.get(R.string.i18n_cohort_entry_time_2, formatDate(it))
        }
        val parts = listOfNotNull(
            enter,
            AppStrings.get(R.string.i18n_screening_method_2, screenSource(m))
        )
        val footer = TextView(this)
        footer.text = parts.joinToString("  ·  ")
        footer.textSize = 12f
        footer.setTextColor(getColor(R.color.home_text_3))
        footer.setPadding(0, dp(6), 0, 0)
        wrap.addView(footer)

        // AI 筛选结果 — 仅 aiEnrollResult 非空时显示
        if (m.aiEnrollResult != null) {
            val aiLbl = TextView(this)
            aiLbl.text = AppStrings.get(R.string.i18n_screening_result, AiResultDict.label(m.aiEnrollResult))
            aiLbl.textSize = 12f
            aiLbl.setTextColor(getColor(R.color.home_text_2))
            aiLbl.setPadding(0, dp(4), 0, 0)
            wrap.addView(aiLbl)
        }

        return wrap
    }

    private fun openDetail(m: TrialMember) {
        // A member with no trialId does not open anything when its row is tapped.
        val id = m.trialId ?: return
        val intent = Intent(this, TrialDetailActivity::class.java)
        intent.putExtra("trialId", id)
        startActivity(intent)
    }

    /** 根据 forceSubmit、aiScreenResult 得出筛选方式文案 */
    private fun screenSource(m: TrialMember): String {
        // forceSubmit == 1 wins over aiScreenResult, so a member with both set to 1 shows the
        // manual text. Any other combination gives "-".
        val fs = m.forceSubmit
        if (fs == 1) return AppStrings.get(R.string.trial_recommend_manual)
        val ai = m.aiScreenResult
        if (ai == 1) return AppStrings.get(R.string.trial_recommend_ai_pass)
        return "-"
    }

    /** 按 queueStatus 染色 */
    private fun statusColor(status: Int?): Int = when (status) {
        // 0 and -1 use the accent colour, -2 and 4 use red, and null or any other value uses the
        // secondary text colour.
        0, -1 -> getColor(R.color.home_accent_bright)
        -2, 4 -> getColor(R.color.ayy_text_red)
        else -> getColor(R.color.home_text_2)
    }

    /**
     * 把 "T" 换成空格后只取前 10 字符，不做 TimeZone 换算。
     */
    private fun formatDate(v: String): String {
        // Callers already skip blank values, so this branch only matters for other callers.
        if (v.isBlank()) return "-"
        // A value shorter than 10 characters is returned whole after the replace.
        return v.replace("T", " ").take(10)
    }

    private fun hint(text: String): TextView {
        val tv = TextView(this)
        tv.text = text
        tv.textSize = 14f
        tv.gravity = Gravity.CENTER
        tv.setTextColor(getColor(R.color.home_text_3))
        // The 60dp padding above and below centres the message in the empty list area.
        tv.setPadding(0, dp(60), 0, dp(60))
        return tv
    }

    private fun divider(): View {
        val v = View(this)
        v.setBackgroundColor(getColor(R.color.home_divider))
        // The 1dp height is converted through dp, so it stays as thin as one dp on every screen
        // density.
        v.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dp(1)
        )
        return v
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Every size on this screen goes through FormFields.dp.
     */
    private fun dp(v: Int): Int = FormFields.dp(v)
}
