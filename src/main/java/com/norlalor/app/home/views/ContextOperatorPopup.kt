/*
 * Shows the given operators as a two-column grid inside an attached popup, built once in onCreate.
 * Each even index starts a new horizontal row and each odd index joins it, with the two cells
 * sharing the row width equally. The option whose value equals selected is drawn in the accent
 * color, in bold and with a highlighted background. A tap sends the operator to the callback from
 * setOnPickListener and then dismisses the popup.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norlalor.app.home.ContextFilter
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.AttachPopupView

/**
 * 运算符选择弹层。2 列网格，点选后回调并关闭。
 */
class ContextOperatorPopup(
    context: Context,
    private val operators: List<ContextFilter.Operator>,
    private val selected: String?
) : AttachPopupView(context) {

    /**
     * Stays null until setOnPickListener is called, and it is invoked with ?. so a tap with no
     * listener only dismisses.
     */
    private var onPick: ((ContextFilter.Operator) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.popup_ctx_operator

    /**
     * Returns this so the call can be chained while building the popup.
     */
    fun setOnPickListener(listener: (ContextFilter.Operator) -> Unit): ContextOperatorPopup = apply {
        this.onPick = listener
    }

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false

        val llOps = findViewById<LinearLayout>(R.id.llOps)
        val inflater = LayoutInflater.from(context)
        var row: LinearLayout? = null

        // With five operators, rows start at indices 0, 2 and 4; the last row holds one weighted
        // cell, which then fills the whole row.
        operators.forEachIndexed { index, op ->
            if (index % 2 == 0) {
                row = LinearLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.HORIZONTAL
                    // Rows after the first get 3dp of top padding as the vertical gap.
                    if (index > 0) setPadding(0, dp(3), 0, 0)
                }
                llOps.addView(row)
            }
            val view = inflater.inflate(R.layout.item_ctx_op, row, false)
            val lp = view.layoutParams as LinearLayout.LayoutParams
            // A zero width with weight 1 splits each row evenly between its cells.
            lp.width = 0
            lp.weight = 1f
            if (index % 2 == 1) lp.marginStart = dp(3)
            view.layoutParams = lp

            val isSel = op.value == selected
            view.findViewById<TextView>(R.id.tvSym).apply {
                text = op.menuSymbol ?: ""
                setTextColor(ContextCompat.getColor(context, if (isSel) R.color.home_accent else R.color.home_text_4))
            }
            view.findViewById<TextView>(R.id.tvOpLabel).apply {
                text = opMenuLabel(context, op)
                setTextColor(ContextCompat.getColor(context, if (isSel) R.color.home_accent else R.color.home_text_1))
                if (isSel) setTypeface(null, Typeface.BOLD)
            }
            if (isSel) view.setBackgroundResource(R.drawable.bg_ctx_menu_item_on)

            view.setOnClickListener {
                onPick?.invoke(op)
                dismiss()
            }
            // row was set at index 0, so it is non-null by the time any cell is added.
            row!!.addView(view)
        }
    }

    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
}
