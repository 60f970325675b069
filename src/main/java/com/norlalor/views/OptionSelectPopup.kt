/*
 * Shows a centered popup that lists string key/label pairs as tappable rows and reports which pair
 * was tapped. The setters only store the title, options, selected key and listener, and each
 * returns the popup for chaining, so they must run before the popup is created. onCreate reads
 * that state once to fill the title and build one row per option, with a one-pixel divider between
 * rows. Tapping a row dismisses the popup and passes its key and label to the listener, while the
 * cancel button only dismisses.
 */
package com.norlalor.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 通用居中选项弹窗 Popup，
 * 支持 [Pair]<key, value> 形式的选项列表。
 *
 * 用法：
 * ```kotlin
 * XPopup.Builder(context)
 *     .asCustom(
 *         OptionSelectPopup(context)
 *             .setTitle("请选择")
 *             .setOptions(listOf("A" to "选项A", "B" to "选项B"))
 *             .setSelected("A")
 *             .setOnSelect { key, value -> ... }
 *     ).show()
 * ```
 */
class OptionSelectPopup(context: Context) : CenterPopupView(context) {

    private var titleText: String = ""
    private var optionPairs: List<Pair<String, String>> = emptyList()
    /**
     * Compared with each option's key, not its label, to choose the highlight color; null or an
     * unknown key leaves every row white.
     */
    private var selectedValue: String? = null
    private var onSelect: ((String, String) -> Unit)? = null

    fun setTitle(title: String): OptionSelectPopup {
        titleText = title
        return this
    }

    fun setOptions(options: List<Pair<String, String>>): OptionSelectPopup {
        this.optionPairs = options
        return this
    }

    fun setStringOptions(options: List<String>): OptionSelectPopup {
        // Each string becomes both key and label, so "A" turns into "A" to "A" and the listener
        // receives the same text twice.
        optionPairs = options.map { it to it }
        return this
    }

    fun setSelected(value: String?): OptionSelectPopup {
        this.selectedValue = value
        return this
    }

    fun setOnSelect(listener: (key: String, value: String) -> Unit): OptionSelectPopup {
        this.onSelect = listener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_option_select

    override fun onCreate() {
        super.onCreate()
        // 关闭 moveUpToKeyboard，并显示遮罩背景
        popupInfo.apply {
            isMoveUpToKeyboard = false
            hasShadowBg = true
        }
        findViewById<TextView>(R.id.tvTitle).text = titleText
        val llOptions = findViewById<LinearLayout>(R.id.llOptions)
        val mainColor = context.getColor(R.color.ayy_bg_main_green)
        // Rows are built in list order; an empty list leaves only the title and the cancel button.
        optionPairs.forEachIndexed { index, (key, value) ->
            val tv = TextView(context).apply {
                text = value
                textSize = 16f
                gravity = Gravity.CENTER
                // If several options share the selected key, every one of them is highlighted.
                setTextColor(if (key == selectedValue) mainColor else context.getColor(R.color.ayy_pure_white))
                setPadding(dp(16), dp(14), dp(16), dp(14))
                isClickable = true
                isFocusable = true
            }
            val divider = View(context).apply {
                // The color resource serves as a solid fill, and the height of 1 is raw pixels,
                // not dp.
                background = context.getDrawable(R.color.ayy_dark_seg_line)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
            }
            tv.setOnClickListener {
                // The listener is invoked after dismiss has been requested.
                dismiss()
                onSelect?.invoke(key, value)
            }
            llOptions.addView(tv)
            // Dividers go only between rows: with three options, dividers follow indices 0 and 1,
            // giving two.
            if (index < optionPairs.size - 1) {
                llOptions.addView(divider)
            }
        }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener { dismiss() }
    }

    /**
     * Converts dp to pixels and truncates the result: 14 dp at density 2.75 is 38.5, which becomes
     * 38.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
}
