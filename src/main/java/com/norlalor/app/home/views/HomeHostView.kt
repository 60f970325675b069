/*
 * Shows the user's dynamic host instances as a count, a buy button and one row per instance. Each
 * row has a status pill, spec text and either an expiry date or a countdown. Showing the tab
 * requests the first page of instances. Each response rebuilds all rows in render, then decides
 * whether to keep polling and reports whether any instance holds a running slot. Two
 * self-rescheduling runnables drive the updates while the view is visible: a poll that reloads the
 * list and a tick that updates the countdown text. Hiding the tab or detaching the view clears the
 * visible flag and cancels both runnables.
 */
package com.norlalor.app.home.views

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.dynamichost.DynamicHostService
import com.norlalor.dynamicHost.DynamicHostDetailActivity
import com.norlalor.dynamicHost.DynamicHostFormat
import com.norlalor.dynamicHost.DynamicHostPurchasePopup
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostPage
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemHomeHostEmptyBinding
import com.garrivel.aiyiyun.databinding.ItemHomeHostRowBinding
import com.garrivel.aiyiyun.databinding.ViewHomeHostBinding

/**
 * 主页-「动态主机」视图。
 *
 * 显示实例数量、购买按钮，以及各实例行的状态胶囊、规格、到期/倒计时药丸。
 *
 * 待创建（CREATING）实例每 POLL_INTERVAL_MS 静默轮询，隐藏或卸载时停止；运行名额倒计时
 * 每 30s 本地刷新（无需重请求）。
 */
class HomeHostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HomeTabPage {

    /**
     * Stays null until onFinishInflate binds the layout, so render and the response callbacks do
     * nothing before that.
     */
    private var b: ViewHomeHostBinding? = null
    /**
     * Gates both runnables: each one returns at once when this is false and does not reschedule.
     */
    private var visible = false
    /**
     * Prevents overlapping requests, so a poll tick, an expired countdown and a finished purchase
     * at the same moment start only one fetch.
     */
    private var loading = false
    /**
     * Set after the first response of either kind, so refresh only loads a hidden view until
     * something has been loaded once.
     */
    private var loadedOnce = false

    private val instances = mutableListOf<DynamicHostInstance>()
    /**
     * Comes from the server's total when the response has one, so it can exceed the rows shown on
     * the single page of PAGE_SIZE.
     */
    private var total = 0
    private var errorText: String? = null

    // 各实例行的 binding 与数据，用于倒计时刷新
    private val rows = mutableListOf<Pair<ItemHomeHostRowBinding, DynamicHostInstance>>()

    // 待创建静默轮询
    private val pollRunnable = Runnable { onPollTick() }
    /**
     * Keeps syncPolling and onPollTick from posting the poll runnable twice.
     */
    private var pollScheduled = false

    // 30s 自动刷新倒计时（无需重请求）
    private val tickRunnable = object : Runnable {
        // Clears its flag first so that scheduleTick can post the next tick 30 s later.
        override fun run() {
            tickScheduled = false
            if (!visible) return
            refreshCountdowns()
            scheduleTick()
        }
    }
    private var tickScheduled = false

    /** 有无运行名额实例的回调。 */
    private var onRunningChanged: ((Boolean) -> Unit)? = null
    /**
     * Called after every successful load, even if the value has not changed.
     */
    fun setOnRunningChanged(listener: (Boolean) -> Unit) { onRunningChanged = listener }

    private val inflater get() = LayoutInflater.from(context)

    /**
     * Renders at once, so before any data arrives the empty state shows with no buy button at the
     * top.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        b = ViewHomeHostBinding.bind(this)
        b!!.btnHostBuy.setOnClickListener { openPurchase() }
        render()
    }

    /** 卸载时停止轮询与倒计时。 */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visible = false
        stopPolling()
        stopTick()
    }

    // ── 显隐（HomeTabPage） ──

    override fun onTabShown() {
        // Repeated show events cause no duplicate request or second tick while the tab stays
        // visible.
        if (visible) return
        visible = true
        requestList()
        // 30s 自动刷新倒计时（本地计时，无需重请求）
        scheduleTick()
    }

    override fun onTabHidden() {
        visible = false
        stopPolling()
        stopTick()
    }

    /**
     * Does nothing for a hidden view that has already loaded; the next onTabShown reloads it
     * anyway.
     */
    fun refresh() {
        if (visible || !loadedOnce) requestList()
    }

    // ── 数据加载 ──

    private fun requestList() {
        if (loading) return
        loading = true
        DynamicHostService.fetchInstancePage(1, PAGE_SIZE, object : ApiCallback<DynamicHostPage?> {
            override fun onSuccess(data: DynamicHostPage?) {
                post {
                    // Responses that arrive before inflation are dropped; the loading flag then
                    // stays set.
                    if (b == null) return@post
                    loading = false
                    loadedOnce = true
                    errorText = null
                    instances.clear()
                    instances.addAll(data?.records ?: emptyList())
                    // For example, a null total with 3 records gives 3.
                    total = data?.total?.toInt() ?: instances.size
                    render()
                    syncPolling()
                    notifyRunning()
                }
            }

            override fun onFailure(error: String) {
                post {
                    if (b == null) return@post
                    loading = false
                    loadedOnce = true
                    errorText = error
                    render()
                    // Failure keeps the old instances list but drops any pending poll.
                    stopPolling()
                }
            }
        })
    }

    // ── 待创建静默轮询 ──

    private fun isCreating(inst: DynamicHostInstance): Boolean =
        inst.getStatusInt() == STATUS_CREATING || inst.getStatusInt() == STATUS_INITING

    /**
     * Polling continues only while the view is visible and at least one instance is CREATING or
     * INITING.
     */
    private fun syncPolling() {
        if (visible && instances.any { isCreating(it) }) schedulePoll() else stopPolling()
    }

    private fun schedulePoll() {
        if (pollScheduled) return
        pollScheduled = true
        postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    private fun stopPolling() {
        pollScheduled = false
        removeCallbacks(pollRunnable)
    }

    /**
     * The request is async, so the check below still sees the list from before this tick.
     * syncPolling on the response then makes the final decision, and the flag prevents a double
     * post.
     */
    private fun onPollTick() {
        pollScheduled = false
        if (!visible) return
        requestList()
        if (instances.any { isCreating(it) }) schedulePoll()
    }

    /** 通知有无处于运行名额状态的实例。 */
    private fun notifyRunning() {
        // Counts CREATING and INITING as running too; bindRow's highlight instead uses
        // DynamicHostFormat.isRunningInstance.
        val hasRunning = instances.any {
            it.getStatusInt() == STATUS_WORKING ||
                    it.getStatusInt() == STATUS_CREATING ||
                    it.getStatusInt() == STATUS_INITING
        }
        onRunningChanged?.invoke(hasRunning)
    }

    // ── 30s 倒计时刷新 ──

    private fun scheduleTick() {
        // Not posted while hidden, so the only tick chain starts from onTabShown.
        if (tickScheduled || !visible) return
        tickScheduled = true
        postDelayed(tickRunnable, TICK_MS)
    }

    private fun stopTick() {
        tickScheduled = false
        removeCallbacks(tickRunnable)
    }

    private fun refreshCountdowns() {
        if (rows.isEmpty()) return
        val now = System.currentTimeMillis()
        for ((rb, inst) in rows) {
            // Only rows that bindExpire gave a countdown pill are updated; rows showing a date are
            // left alone.
            if (rb.hostCountdownPill.visibility != View.VISIBLE) continue
            val ms = DynamicHostFormat.parseReleaseTimeMs(inst) ?: continue
            val remaining = ms - now
            // An expired countdown triggers a reload, and the loading flag collapses several
            // expired rows into one request.
            if (remaining <= 0) {
                requestList()
                continue
            }
            rb.tvHostCountdown.text =
                context.getString(R.string.home_host_expire_in, durationText(remaining))
        }
    }

    /** 剩余时长文：≥1h → 时+分，否则 → 分（向上取整，至少 1 分钟）。 */
    private fun durationText(remainingMs: Long): String {
        // Rounds up to whole minutes with a minimum of one. For example, 3,660,001 ms gives 62
        // minutes, shown as 1 h 2 m; 1 ms or 59,000 ms gives 1 minute.
        val totalMin = ((remainingMs + 60_000L - 1L) / 60_000L).toInt().coerceAtLeast(1)
        return if (totalMin >= 60) {
            context.getString(R.string.home_host_dur_hm, totalMin / 60, totalMin % 60)
        } else context.getString(R.string.home_host_dur_m, totalMin)
    }

    // ── 渲染 ──

    private fun render() {
        // Rebuilds every row from scratch, so each call discards earlier row bindings and click
        // handlers.
        val root = b ?: return
        // Cleared here so refreshCountdowns never touches views that were removed.
        rows.clear()
        root.hostList.removeAllViews()
        val hasList = instances.isNotEmpty()
        root.tvHostCount.text = if (hasList) context.getString(R.string.home_host_count, total) else ""
        root.tvHostCount.visibility = if (hasList) View.VISIBLE else View.GONE
        // With no instances and no error, the top button hides because the empty view shows its
        // own centred buy button.
        root.btnHostBuy.visibility = if (hasList || errorText != null) View.VISIBLE else View.GONE

        // Both the empty state and the failure state go through buildEmptyView; a failure with
        // cached instances still shows the rows.
        if (!hasList) {
            root.tvHostNote.visibility = View.GONE
            root.hostEmptyBox.visibility = View.VISIBLE
            root.hostEmptyBox.removeAllViews()
            root.hostEmptyBox.addView(buildEmptyView())
            return
        }

        root.hostEmptyBox.visibility = View.GONE
        root.tvHostNote.visibility = View.VISIBLE

        for (inst in instances) {
            val rb = ItemHomeHostRowBinding.inflate(inflater, root.hostList, false)
            bindRow(rb, inst)
            rows += rb to inst
            root.hostList.addView(rb.root)
        }
    }

    /** 绑定实例行：状态胶囊、规格、到期/倒计时，并设置点击跳转详情。 */
    private fun bindRow(rb: ItemHomeHostRowBinding, inst: DynamicHostInstance) {
        // Running controls the row highlight and whether a countdown can show; the status tone is
        // chosen separately from the raw status code.
        val running = DynamicHostFormat.isRunningInstance(inst)
        val tone = toneOf(inst)

        // 运行名额 → 高亮行/图标；否则默认样式。
        rb.root.setBackgroundResource(
            if (running) R.drawable.bg_home_host_row_run else R.drawable.bg_home_host_row
        )
        rb.hostPic.setBackgroundResource(
            if (running) R.drawable.bg_home_host_pic_run else R.drawable.bg_home_host_pic
        )
        ImageViewCompat.setImageTintList(
            rb.ivHostIcon,
            ColorStateList.valueOf(color(if (running) R.color.home_accent_bright else R.color.home_text_3))
        )

        rb.tvHostTitle.text = DynamicHostFormat.gpuTitleOf(inst)

        val fg = color(tone.fgRes)
        rb.hostStatPill.setBackgroundResource(tone.pillRes)
        rb.tvHostStat.setTextColor(fg)
        rb.tvHostStat.text = context.getString(DynamicHostFormat.statusTextRes(inst))
        rb.vHostStatDot.backgroundTintList = ColorStateList.valueOf(fg)

        val spec = DynamicHostFormat.specTextOf(inst)
        rb.tvHostSpec.visibility = if (spec.isBlank()) View.GONE else View.VISIBLE
        rb.tvHostSpec.text = spec

        bindExpire(rb, inst, running)

        // Rows with a blank realId are tappable but open nothing.
        rb.root.setOnClickListener {
            if (inst.realId.isNotBlank()) DynamicHostDetailActivity.start(context, inst.realId, inst)
        }
    }

    /** 到期/倒计时：运行中且未到期 → 「X 后到期」药丸；否则 → 「到期日期」文本。 */
    private fun bindExpire(rb: ItemHomeHostRowBinding, inst: DynamicHostInstance, running: Boolean) {
        // No parseable release time means neither the countdown nor the date is shown.
        val ms = DynamicHostFormat.parseReleaseTimeMs(inst)
        if (ms == null) {
            rb.hostCountdownPill.visibility = View.GONE
            rb.tvHostExpire.visibility = View.GONE
            return
        }
        val remaining = ms - System.currentTimeMillis()
        // A running instance past its release time falls back to the date text, as does any
        // non-running one.
        if (running && remaining > 0) {
            rb.hostCountdownPill.visibility = View.VISIBLE
            rb.tvHostExpire.visibility = View.GONE
            rb.tvHostCountdown.text = context.getString(R.string.home_host_expire_in, durationText(remaining))
        } else {
            rb.hostCountdownPill.visibility = View.GONE
            rb.tvHostExpire.visibility = View.VISIBLE
            rb.tvHostExpire.text =
                context.getString(R.string.home_host_expire_at, DynamicHostFormat.formatDateTime(ms))
        }
    }

    // ── 空/失败态 ──

    private fun buildEmptyView(): View {
        // Inflated without a parent because render adds the view to hostEmptyBox itself.
        val e = ItemHomeHostEmptyBinding.inflate(inflater, null, false)
        val err = errorText
        if (err != null) {
            e.ivEmptyIcon.setImageResource(R.drawable.ic_msg_failed)
            ImageViewCompat.setImageTintList(e.ivEmptyIcon, ColorStateList.valueOf(color(R.color.home_gold)))
            e.tvEmptyTitle.text = context.getString(R.string.home_load_failed, err)
            // 失败态不重复购买按钮（已前置在上方）
            e.tvEmptyDesc.visibility = View.GONE
            e.btnHostBuyCenter.visibility = View.GONE
        } else {
            e.ivEmptyIcon.setImageResource(R.drawable.ic_tab_host)
            ImageViewCompat.setImageTintList(e.ivEmptyIcon, ColorStateList.valueOf(color(R.color.home_text_4)))
            e.tvEmptyTitle.setText(R.string.home_host_empty_title)
            e.tvEmptyDesc.setText(R.string.home_host_empty_desc)
            // 空态「去购买」居中 CTA：打开购买弹层（与顶栏 btnHostBuy 同效）
            e.btnHostBuyCenter.visibility = View.VISIBLE
            e.btnHostBuyCenter.setOnClickListener { openPurchase() }
        }
        return e.root
    }

    /** 打开购买弹层，购买完成后重新加载列表。 */
    private fun openPurchase() {
        // The purchase popup needs an Activity context; with any other context the buy buttons do
        // nothing.
        val activity = context as? Activity ?: return
        DynamicHostPurchasePopup.show(activity) {
            requestList()
        }
    }

    private class Tone(val pillRes: Int, val fgRes: Int)

    /**
     * Expired and deleted share the blocked pill and gold text with creating and initing; every
     * other status code gets the off style.
     */
    private fun toneOf(inst: DynamicHostInstance): Tone =
        when (inst.getStatusInt()) {
            STATUS_WORKING -> Tone(R.drawable.bg_home_tk_stat_run, R.color.home_accent_bright)
            STATUS_EXPIRED, STATUS_DELETED ->
                Tone(R.drawable.bg_home_tk_stat_block, R.color.home_gold)
            STATUS_CREATING, STATUS_INITING ->
                Tone(R.drawable.bg_home_tk_stat_block, R.color.home_gold)
            else -> Tone(R.drawable.bg_home_tk_stat_off, R.color.home_text_3)
        }

    private fun color(id: Int): Int = ContextCompat.getColor(context, id)

    companion object {
        // Only page 1 is requested, so at most this many rows are shown.
        private const val PAGE_SIZE = 50
        private const val POLL_INTERVAL_MS = 5_000L
        private const val TICK_MS = 30_000L
        private const val STATUS_CREATING = 0
        private const val STATUS_INITING = 1
        private const val STATUS_WORKING = 2
        private const val STATUS_DELETED = 6
        private const val STATUS_EXPIRED = 4
    }
}
