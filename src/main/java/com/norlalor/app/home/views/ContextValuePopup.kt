/*
 * Shows an attached popup that lists the given strings as tappable rows and reports the tapped
 * value to the pick listener before dismissing itself. All rows are built once in onCreate. The
 * row whose text equals `selected` gets the accent color, bold text, a visible check icon and the
 * "on" background. When there are more than MAX_VISIBLE_VALUES values, the scroll container is
 * fixed at 182dp so the rest scroll.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.AttachPopupView

/** 筛选值选择浮层：选中项高亮并显示 ✓。列表超过上限时容器固定 182dp、内部滚动。 */
class ContextValuePopup(
    context: Context,
    private val values: List<String>,
    private val selected: String?
) : AttachPopupView(context) {

    /**
     * Read when a row is tapped rather than when rows are built, so a listener set at any point
     * before the tap takes effect; while it is null, a tap only dismisses.
     */
    private var onPick: ((String) -> Unit)? = null

    fun setOnPickListener(listener: (String) -> Unit): ContextValuePopup {
        onPick = listener
        // Returns the popup itself so the setter can be chained onto the constructor.
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.popup_ctx_value

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        val container = findViewById<LinearLayout>(R.id.llVals)
        val inflater = LayoutInflater.from(context)
        // Selection is an exact string match, so a null `selected` highlights no row, and
        // duplicate values equal to it are all highlighted.
        values.forEachIndexed { i, v ->
            val isSel = v == selected
            val row = inflater.inflate(R.layout.item_ctx_value, container, false)
            // The spacing goes only above rows after the first; at density 2.0 it is 6px.
            if (i > 0) {
                (row.layoutParams as LinearLayout.LayoutParams).topMargin = dp(3)
            }
            val label = row.findViewById<TextView>(R.id.tvValLabel)
            label.text = v
            label.setTextColor(
                ContextCompat.getColor(label.context, if (isSel) R.color.home_accent else R.color.home_text_1)
            )
            if (isSel) label.setTypeface(null, Typeface.BOLD)
            val check = row.findViewById<ImageView>(R.id.ivValCheck)
            check.visibility = if (isSel) View.VISIBLE else View.GONE
            // Unselected rows keep the layout's own background, since each row is freshly inflated
            // and never reused.
            if (isSel) row.setBackgroundResource(R.drawable.bg_ctx_menu_item_on)
            row.setOnClickListener {
                // The listener runs before dismiss, so it sees the value while the popup is still
                // showing.
                onPick?.invoke(v)
                dismiss()
            }
            container.addView(row)
        }
        // 超过上限才限定容器高度，否则内容自适应、不留滚动区
        if (values.size > MAX_VISIBLE_VALUES) {
            val scroll = findViewById<View>(R.id.svVals)
            val lp = scroll.layoutParams
            // With six values the height is fixed at 182dp; with five or fewer the container wraps
            // its content.
            lp.height = dp(182)
            scroll.layoutParams = lp
        }
    }

    /**
     * The result is truncated, so 3dp at density 2.75 gives 8.25, which becomes 8px.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    private companion object {
        const val MAX_VISIBLE_VALUES = 5
    }
}
