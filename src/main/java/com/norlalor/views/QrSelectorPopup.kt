/*
 * Shows a centered popup that lists label/value pairs as tappable rows. Each row has a text avatar
 * built from the label, the label itself and a chevron. setParams stores the pairs and the
 * callback, and it must run before the popup is shown: onCreate reads the list once to build the
 * rows, so later changes are never rendered. Tapping a row passes the pair's second value to the
 * callback and then dismisses the popup.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norlalor.utils.AvatarUtils
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 扫码目标选择弹窗。
 * 列出候选项（显示名 to 值），点击某一项后回调该项的值并关闭弹窗。
 *
 * 使用方式：
 * ```
 * QrSelectorPopup(context).setParams(
 *     items = listOf("显示名 A" to "valueA", "显示名 B" to "valueB"),
 *     onItemClick = { value -> /* 处理所选项 */ }
 * ).show()
 * ```
 */
class QrSelectorPopup(context: Context) : CenterPopupView(context) {

    /**
     * Receives the second element of the tapped pair. When it is null, a tap only dismisses the
     * popup.
     */
    private var onItemClick: ((moduleName: String) -> Unit)? = null
    private var items: List<Pair<String, String>> = emptyList()

    /**
     * Returns the popup itself so the call can be chained straight into show().
     */
    fun setParams(items: List<Pair<String, String>>, onItemClick: (String) -> Unit): QrSelectorPopup {
        this.items = items
        this.onItemClick = onItemClick
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.popup_qr_selector

    /**
     * Width is capped at 88% of the screen, so a 1080 px wide display gives 950 px. Height has no
     * cap.
     */
    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 0.88).toInt()
    override fun getMaxHeight(): Int = Int.MAX_VALUE
    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        popupImplView?.let {
            // A minimum height of half the screen, such as 1200 px on a 2400 px display, keeps a
            // short list from producing a tiny dialog.
            it.minimumHeight = (resources.displayMetrics.heightPixels * 0.5).toInt()
        }
        findViewById<TextView>(R.id.tv_qr_title)?.text = context.getString(R.string.select_qr_target)
        findViewById<View>(R.id.btn_qr_close)?.setOnClickListener { dismiss() }

        // If the container is missing, the title and close button still work but no rows are
        // added.
        val container = findViewById<LinearLayout>(R.id.layout_qr_items) ?: return

        items.forEachIndexed { index, (displayName, moduleName) ->
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setPadding(4, 12, 0, 12)
                // The callback runs before dismiss is requested, so the selected value is handed
                // over first.
                setOnClickListener {
                    onItemClick?.invoke(moduleName)
                    dismiss()
                }
            }

            val avatar = ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(dp(36), dp(36)).apply {
                    marginEnd = dp(12)
                }
            }
            AvatarUtils.setupModuleTextAvatar(avatar, displayName)

            val tvName = TextView(context).apply {
                text = displayName
                textSize = 17f
                setTextColor(Color.WHITE)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                // Zero width with weight 1 lets the label take all the space left after the avatar
                // and the chevron.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }

            val tvArrow = TextView(context).apply {
                text = "›"
                textSize = 22f
                setTextColor(0x66FFFFFF)
                gravity = Gravity.CENTER
                setPadding(dp(8), 0, dp(4), 0)
            }

            row.addView(avatar)
            row.addView(tvName)
            row.addView(tvArrow)
            container.addView(row)

            // Dividers only go between rows, so three items give two dividers and a single item
            // gives none.
            if (index < items.size - 1) {
                val divider = View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1
                    ).apply { marginStart = dp(56) }
                    setBackgroundColor(0x33FFFFFF)
                }
                container.addView(divider)
            }
        }
    }

    /**
     * Converts dp to pixels and truncates the result, so 36 dp at density 2.75 gives 99 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
