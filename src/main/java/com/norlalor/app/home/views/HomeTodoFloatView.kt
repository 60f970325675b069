/*
 * Floating, collapsible panel that lists team tasks under a header summarising how many are open.
 * setTasks and setHostVisible feed its state, and applyVisibility shows the panel only while the
 * host is visible and at least one task exists, fading and sliding it in or out. render rebuilds
 * every row, then updateListHeight caps the scroll area once layout has run. Tapping the header
 * toggles collapsed, which hides the scroll area and flips the chevron.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.norlalor.model.AiTaskStatus
import com.norlalor.model.AiTeamTask
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemHomeTodoFloatRowBinding
import com.garrivel.aiyiyun.databinding.ViewHomeTodoFloatBinding

class HomeTodoFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private var b: ViewHomeTodoFloatBinding? = null
    private var collapsed = false
    /**
     * Starts false, so the panel stays hidden until setHostVisible(true) is called, even if tasks
     * are set.
     */
    private var hostVisible = false
    private var tasks: List<AiTeamTask> = emptyList()
    /**
     * Lazy because it needs the display density, which is read on first use; for example, 102dp at
     * density 2 gives 204px.
     */
    private val maxListHeightPx by lazy { dp(MAX_LIST_HEIGHT_DP) }
    /**
     * null never equals a built key, so the first setTasks call always renders.
     */
    private var lastKey: String? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        b = ViewHomeTodoFloatBinding.bind(this)
        b?.floatHeader?.setOnClickListener { collapsed = !collapsed; applyCollapsed() }
        applyCollapsed()
        // No animation for the initial state, so the panel starts hidden immediately.
        applyVisibility(animate = false)
    }

    fun setHostVisible(visible: Boolean) {
        // A repeated value is ignored, so an animation already running is not restarted.
        if (hostVisible == visible) return
        hostVisible = visible; applyVisibility(animate = true)
    }

    // Skips re-rendering when id, status and subject of every task are unchanged.
    fun setTasks(list: List<AiTeamTask>) {
        // Example key: "1:pending:A|2:completed:B". Changes to any other task field produce the
        // same key and are not shown.
        val key = list.joinToString("|") { "${it.id}:${it.status}:${it.subject}" }
        if (key == lastKey) return
        lastKey = key; tasks = list; render(); applyVisibility(animate = true)
    }

    private fun render() {
        val v = b ?: return
        v.floatList.removeAllViews()
        // Returns before the icon is updated; with no tasks, applyVisibility hides the panel
        // anyway.
        if (tasks.isEmpty()) { v.tvFloatCount.text = ""; return }
        val open = tasks.count { AiTaskStatus.isOpen(it.status) }
        v.tvFloatCount.text = if (open > 0) context.getString(R.string.home_todo_float_open, open)
                              else context.getString(R.string.home_todo_float_done)
        v.ivFloatIcon.setImageResource(if (open > 0) R.drawable.ic_tab_todo else R.drawable.ic_check_green)
        v.ivFloatIcon.imageTintList = ColorStateList.valueOf(color(if (open > 0) R.color.home_gold else R.color.home_accent_bright))
        tasks.forEach { task ->
            val row = ItemHomeTodoFloatRowBinding.inflate(inflater, v.floatList, false)
            bindRow(row, task); v.floatList.addView(row.root)
        }
        // Runs after all rows are added, so the posted measurement sees the full list.
        updateListHeight()
    }

    private fun bindRow(row: ItemHomeTodoFloatRowBinding, task: AiTeamTask) {
        // Only the exact key "completed" shows the check mark; every other status shows the
        // coloured dot instead.
        val statusKey = task.statusKey; val isDone = statusKey == "completed"
        val terminal = AiTaskStatus.isTerminal(statusKey); val tone = toneOf(statusKey)
        // A null or blank subject falls back to the placeholder name.
        row.tvRowSubject.text = task.subject?.takeIf { it.isNotBlank() } ?: context.getString(R.string.home_todo_unnamed)
        // Terminal statuses are drawn in the dimmer text colour.
        row.tvRowSubject.setTextColor(color(if (terminal) R.color.home_text_3 else R.color.home_text_1))
        row.ivRowCheck.isVisible = isDone; row.vRowDot.isVisible = !isDone
        row.vRowDot.backgroundTintList = ColorStateList.valueOf(color(tone.fgRes))
        row.tvRowStatus.text = AiTaskStatus.label(statusKey)
        row.tvRowStatus.setTextColor(color(tone.fgRes))
        row.tvRowStatus.setBackgroundResource(tone.pillRes)
    }

    // Caps the scroll container at the measured list height, up to maxListHeightPx.
    private fun updateListHeight() {
        val v = b ?: return
        // Posting defers the measurement until after layout, so height reflects the newly added
        // rows.
        v.floatList.post {
            // The binding is read again inside the posted block, and the block exits if it is
            // null.
            val s = b ?: return@post
            // A height of zero means the list has not been laid out yet, so the scroll height is
            // left unchanged.
            val rowsHeight = s.floatList.height; if (rowsHeight <= 0) return@post
            // Example: rows 300px with a 204px cap give 204; rows 150px give 150.
            val target = rowsHeight.coerceAtMost(maxListHeightPx)
            val lp = s.floatScroll.layoutParams
            // Layout params are reassigned only on change, avoiding a needless layout request.
            if (lp.height != target) { lp.height = target; s.floatScroll.layoutParams = lp }
        }
    }

    private fun applyCollapsed() {
        val v = b ?: return
        v.floatScroll.isVisible = !collapsed
        v.ivFloatChevron.rotation = if (collapsed) 180f else 0f
    }

    private fun applyVisibility(animate: Boolean) {
        val shouldShow = hostVisible && tasks.isNotEmpty()
        // Stops any in-flight fade first, so a running show or hide cannot override the new state.
        animate().cancel()
        if (shouldShow) {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                // Entry starts transparent and 6dp lower, then rises and fades in over 180ms.
                if (animate) { alpha = 0f; translationY = dp(6).toFloat()
                    animate().alpha(1f).translationY(0f).setDuration(180L).start()
                } else { alpha = 1f; translationY = 0f }
            } else if (alpha != 1f || translationY != 0f) {
                if (animate) animate().alpha(1f).translationY(0f).setDuration(180L).start()
                else { alpha = 1f; translationY = 0f }
            }
        } else if (visibility == View.VISIBLE) {
            if (animate) {
                animate().alpha(0f).translationY(dp(6).toFloat()).setDuration(140L).withEndAction {
                    // Checks the state again when the fade ends; if the panel became showable
                    // meanwhile, it stays visible.
                    if (hostVisible && tasks.isNotEmpty()) return@withEndAction
                    // Alpha and offset are reset so the next show starts from known values.
                    visibility = View.GONE; alpha = 1f; translationY = 0f
                }.start()
            } else { visibility = View.GONE; alpha = 1f; translationY = 0f }
        }
    }

    private class Tone(val pillRes: Int, val fgRes: Int)
    /**
     * Exact string match; any unrecognised status gets the neutral tone.
     */
    private fun toneOf(statusKey: String): Tone = when (statusKey) {
        "in_progress" -> Tone(R.drawable.bg_home_tk_stat_run, R.color.home_accent_bright)
        "failed", "blocked", "stale", "in_review" -> Tone(R.drawable.bg_home_tk_stat_block, R.color.home_gold)
        "pending" -> Tone(R.drawable.bg_home_tk_stat_off, R.color.home_text_3)
        else -> Tone(R.drawable.bg_home_tk_stat_off, R.color.home_text_3)
    }

    private fun color(res: Int) = ContextCompat.getColor(context, res)
    /**
     * The result is truncated, for example 6dp at density 2.75 gives 16.5, which becomes 16px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
    private val inflater get() = LayoutInflater.from(context)

    companion object { private const val MAX_LIST_HEIGHT_DP = 102 }
}
