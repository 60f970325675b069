/*
 * Builds a horizontal bar of three tabs in init, one inflated item binding per entry in specs, and
 * stores them in items in the same index order. selectedIndex is the single selection state. A tap
 * or a call to select updates it and restyles every tab through applySelection. A tap always
 * notifies the listener, while select notifies only when asked, and neither notifies when the
 * index is already selected. Badge setters address tabs through the TAB_ constants.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemHomeAgentTabBinding

/**
 * AI 助手 Tab 栏（3 格：新聊 / 主机代维 / 外包服务）。
 * 选中态：selected + 加粗；未选常规字重。
 * 仅做切换通知（[onTabSelected]），不持有子内容。
 */
class HomeAgentTabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Gives each tab its badge kind; setCountBadge checks this before showing a number.
     */
    private enum class Badge { NONE, COUNT, DOT }

    private data class TabSpec(
        val labelRes: Int,
        val iconRes: Int,
        val badge: Badge
    )

    /**
     * This list order defines the tab indices and must stay in step with TAB_CHAT, TAB_HOST and
     * TAB_OUT.
     */
    private val specs = listOf(
        TabSpec(R.string.home_tab_chat, R.drawable.ic_tab_chat, Badge.NONE),
        TabSpec(R.string.home_tab_host, R.drawable.ic_tab_host, Badge.DOT),
        TabSpec(R.string.home_tab_out, R.drawable.ic_tab_out, Badge.COUNT)
    )

    /**
     * Kept parallel to specs, so the same index finds both a tab's binding and its spec.
     */
    private val items = ArrayList<ItemHomeAgentTabBinding>(specs.size)

    /**
     * Starts at 0, so the chat tab is shown as selected right after init.
     */
    var selectedIndex: Int = 0
        private set

    private var onTabSelected: ((Int) -> Unit)? = null
    fun setOnTabSelected(listener: (Int) -> Unit) { onTabSelected = listener }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val inflater = LayoutInflater.from(context)
        specs.forEachIndexed { index, spec ->
            val binding = ItemHomeAgentTabBinding.inflate(inflater, this, false)
            binding.ivTabIcon.setImageResource(spec.iconRes)
            binding.tvTabLabel.setText(spec.labelRes)
            binding.root.setOnClickListener { onTabClicked(index) }
            addView(binding.root)
            items.add(binding)
        }
        // Sets the initial selected look without notifying anyone.
        applySelection()
    }

    fun select(index: Int, notify: Boolean = false) {
        // An out-of-range index is ignored without any error.
        if (index !in items.indices) return
        // Re-selecting the current tab only restyles it and never notifies, even with notify set
        // to true.
        if (index == selectedIndex) {
            applySelection()
            return
        }
        selectedIndex = index
        applySelection()
        if (notify) onTabSelected?.invoke(index)
    }

    private fun onTabClicked(index: Int) {
        // Tapping the tab that is already selected does nothing.
        if (index == selectedIndex) return
        selectedIndex = index
        applySelection()
        onTabSelected?.invoke(index)
    }

    private fun applySelection() {
        items.forEachIndexed { index, binding ->
            val on = index == selectedIndex
            binding.root.isSelected = on
            // Unselected labels are set back to NORMAL, because they may have been bold from an
            // earlier selection.
            binding.tvTabLabel.setTypeface(null, if (on) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    // —— 角标 API ——

    /** COUNT 型角标：>99 显示上限文案；<=0 隐藏。 */
    fun setCountBadge(index: Int, count: Int) {
        val binding = items.getOrNull(index) ?: return
        val spec = specs[index]
        // Only the tab with Badge.COUNT, which is TAB_OUT, accepts a count, so calls for the chat
        // or host tab do nothing.
        if (spec.badge != Badge.COUNT) return
        if (count <= 0) {
            binding.tvTabBadge.visibility = GONE
        } else {
            // A count of 100 shows the cap text, 99 shows "99", and zero or a negative count hides
            // the badge.
            binding.tvTabBadge.text = if (count > MAX_BADGE) context.getString(R.string.home_tab_badge_max) else count.toString()
            binding.tvTabBadge.visibility = VISIBLE
        }
    }

    /** 主机 DOT 提示。 */
    fun setHostDot(visible: Boolean) {
        // This does not check the spec's badge kind; it relies only on the TAB_HOST index.
        items.getOrNull(TAB_HOST)?.vTabDot?.visibility = if (visible) VISIBLE else GONE
    }

    /** 外包待办数。 */
    fun setOutBadge(count: Int) = setCountBadge(TAB_OUT, count)

    companion object {
        const val TAB_CHAT = 0
        const val TAB_HOST = 1
        const val TAB_OUT = 2
        // Matches the number of entries in specs.
        const val COUNT = 3
        private const val MAX_BADGE = 99
    }
}
