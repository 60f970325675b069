/*
 * Draws a horizontal floating tab bar from three pieces of state: a list of items, a selected
 * index and per-tab badge counts. setTabs, setSelected, setBadge and card taps each update that
 * state and then call render. render clears tab_container and inflates one card per item, styled
 * by selection and badge. Only a tap notifies onTabSelected, after the redraw. A setSelected call
 * changes the selection without notifying.
 */
package com.norlalor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.garrivel.aiyiyun.R

/**
 * 工作台自定义浮动 TabBar
 * 每个 Tab 用 CardView（tab_item_view.xml）渲染，
 * 选中态 = 选中背景卡片 + 强调色图标/文字；未选中 = 默认图标/未选中文字色 + 透明背景。
 */
class WorkbenchTabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    data class TabItem(val title: CharSequence, @DrawableRes val iconResId: Int)

    private val tabs = mutableListOf<TabItem>()
    private var selectedPosition = 0
    var onTabSelected: ((Int) -> Unit)? = null
    @JvmName("putOnTabSelected") fun setOnTabSelected(listener: (Int) -> Unit) { onTabSelected = listener }
    /**
     * Badge counts keyed by tab index. Only positive counts are ever stored.
     */
    private val badgeCounts = mutableMapOf<Int, Int>()

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.custom_floating_tabbar, this)
    }

    fun setTabs(items: List<TabItem>, selected: Int = 0) {
        tabs.clear()
        tabs.addAll(items)
        // Keeps the selection within the list range. With 3 items, selected 5 becomes 2. For an
        // empty list the upper bound is coerced to 0, so the selection is 0.
        selectedPosition = selected.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        render()
    }

    fun setSelected(position: Int) {
        // Repeating the current selection or passing an out-of-range position returns without
        // redrawing.
        if (position == selectedPosition || position !in tabs.indices) return
        selectedPosition = position
        render()
    }

    fun setBadge(position: Int, count: Int) {
        if (position !in tabs.indices) return
        // A zero or negative count removes the badge entry, which hides the badge on the next
        // render.
        if (count <= 0) {
            badgeCounts.remove(position)
        } else {
            badgeCounts[position] = count
        }
        render()
    }

    private fun render() {
        // Draws nothing if the inflated layout has no tab_container.
        val container = findViewById<LinearLayout>(R.id.tab_container) ?: return
        // Each render discards all cards and inflates fresh ones, so no view state carries over
        // between renders.
        container.removeAllViews()
        val selectedBgColor = ContextCompat.getColor(context, R.color.selected_background)
        val selectedTintColor = ContextCompat.getColor(context, R.color.home_accent_bright)
        val unselectedBgColor = ContextCompat.getColor(context, android.R.color.transparent)

        tabs.forEachIndexed { index, item ->
            val cardView = LayoutInflater.from(context)
                .inflate(R.layout.tab_item_view, container, false) as CardView

            val icon = cardView.findViewById<ImageView>(R.id.icon)
            val text = cardView.findViewById<TextView>(R.id.text)
            val tvBadge = cardView.findViewById<TextView>(R.id.tv_badge)

            icon.setImageResource(item.iconResId)
            text.text = item.title

            val count = badgeCounts[index] ?: 0
            if (count > 0) {
                tvBadge.visibility = VISIBLE
                // Counts above 99 are capped in the text, so 150 shows as "99+".
                tvBadge.text = if (count > 99) "99+" else count.toString()
            } else {
                tvBadge.visibility = GONE
            }

            if (index == selectedPosition) {
                icon.setColorFilter(selectedTintColor)
                text.setTextColor(selectedTintColor)
                cardView.setCardBackgroundColor(selectedBgColor)
            } else {
                icon.clearColorFilter()
                text.setTextColor(ContextCompat.getColor(context, R.color.ds_tab_fg_unselected))
                cardView.setCardBackgroundColor(unselectedBgColor)
            }
            // Tapping the already selected tab does nothing. Any other tab updates the selection
            // and redraws first, then invokes onTabSelected with its index.
            cardView.setOnClickListener {
                if (index != selectedPosition) {
                    selectedPosition = index
                    render()
                    onTabSelected?.invoke(index)
                }
            }
            container.addView(cardView)
        }
    }
}
