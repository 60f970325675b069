/*
 * Builds dark-styled form controls in code and appends them to a caller's vertical LinearLayout.
 * input, textarea and select first add a caption, then a rounded card holding the control. They
 * return that control so the caller can later read its text, or for select its tag.
 * renderRowsSection instead clears a container and redraws a whole list section from row strings,
 * leaving add, edit and delete to callbacks.
 */
package com.norlalor.activity.trial

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.norlalor.views.OptionSelectPopup
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup

/**
 * 深色主题下的通用表单构件（section 标题、文本/数字/下拉输入、列表区、单选面板）。
 */
object FormFields {
    /**
     * Uses the system display density rather than a given context's, and truncates: at density
     * 2.75, dp(18) = 49.5 becomes 49.
     */
    fun dp(v: Int): Int = (v * Resources.getSystem().displayMetrics.density).toInt()

    fun sectionTitle(context: Context, parent: LinearLayout, text: String) {
        val tv = TextView(context).apply {
            this.text = text
            textSize = 16f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.getColor(R.color.ayy_pure_white))
            setPadding(dp(4), dp(18), dp(4), dp(8))
        }
        parent.addView(tv)
    }

    /**
     * Caption used by input, textarea and select, and by numberInput through input.
     */
    private fun label(context: Context, text: String): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 14f
            setTextColor(context.getColor(R.color.ayy_subtitle_text_color))
            setPadding(dp(4), dp(8), dp(4), dp(6))
        }
    }

    // 统一深色输入行，背景使用 bg_bind_phone_input
    private fun inputCard(context: Context): LinearLayout =
        LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundResource(R.drawable.bg_bind_phone_input) }

    fun input(context: Context, parent: LinearLayout, label: String, value: String?, hint: String? = null, maxLength: Int? = null): EditText {
        // Added before the card so it sits above it in the vertical parent.
        parent.addView(label(context, label))
        val card = inputCard(context)
        val et = EditText(context).apply {
            this.hint = hint
            setText(value ?: "")
            textSize = 15f
            setTextColor(context.getColor(R.color.ayy_main_dark_text_color))
            setHintTextColor(context.getColor(R.color.color_hint))
            setSingleLine(true)
            background = null
            setPadding(dp(16), 0, dp(16), 0)
            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            isFocusableInTouchMode = true
            // With maxLength null no filter is installed; otherwise this replaces the field's
            // filter array with the single length limit.
            maxLength?.let { filters = arrayOf(InputFilter.LengthFilter(it)) }
        }
        // Fixed 54dp row, with the single line of text centered vertically.
        card.addView(et, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(54)))
        parent.addView(card)
        return et
    }

    fun textarea(context: Context, parent: LinearLayout, label: String, value: String?, hint: String? = null, minLines: Int = 2): EditText {
        parent.addView(label(context, label))
        val card = inputCard(context)
        // Not single-line and added without a fixed height, so its height comes from minLines and
        // its content.
        val et = EditText(context).apply {
            this.hint = hint
            setText(value ?: "")
            textSize = 15f
            setTextColor(context.getColor(R.color.ayy_main_dark_text_color))
            setHintTextColor(context.getColor(R.color.color_hint))
            background = null
            setPadding(dp(16), dp(14), dp(16), dp(14))
            gravity = Gravity.TOP or Gravity.START
            this.minLines = minLines
            isFocusable = true
            isFocusableInTouchMode = true
        }
        card.addView(et)
        parent.addView(card)
        return et
    }

    fun numberInput(context: Context, parent: LinearLayout, label: String, value: Any?, hint: String? = null): EditText {
        // Any value type works through toString(): 42 shows as "42", and null shows as empty text.
        val et = input(context, parent, label, value?.toString(), hint)
        // Applied after input() builds the field; TYPE_CLASS_NUMBER without sign or decimal flags
        // accepts plain digits.
        et.inputType = InputType.TYPE_CLASS_NUMBER
        return et
    }

    /** 分组列表：row 文案列表 + 点击行编辑、行内删除 + 底部"添加"按钮。 */
    fun renderRowsSection(
        container: LinearLayout,
        title: String,
        items: List<String>,
        onAdd: () -> Unit,
        onClick: (Int) -> Unit,
        onDelete: (Int) -> Unit
    ) {
        val c = container.context
        // Every call rebuilds the section from scratch, so showing a changed list means calling
        // this again with the new items.
        container.removeAllViews()
        container.orientation = LinearLayout.VERTICAL
        container.addView(TextView(c).apply {
            text = title
            textSize = 16f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(c.getColor(R.color.ayy_pure_white))
            setPadding(dp(4), dp(18), dp(4), dp(8))
        })
        val box = LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.dark_item_bg_10)
        }
        // An empty list shows a placeholder row, and the add button below is still appended.
        if (items.isEmpty()) {
            box.addView(TextView(c).apply {
                text = "暂无数据"; textSize = 14f
                setTextColor(c.getColor(R.color.color_hint))
                setPadding(dp(16), dp(20), dp(16), dp(20)); gravity = Gravity.CENTER
            })
        } else {
            items.forEachIndexed { idx, row ->
                box.addView(LinearLayout(c).apply {
                    orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
                    // idx is captured per row, so callbacks report positions in the list passed to
                    // this call.
                    isClickable = true; isFocusable = true; setOnClickListener { onClick(idx) }
                    addView(TextView(c).apply {
                        text = row; textSize = 14f; setTextColor(c.getColor(R.color.ayy_pure_white))
                        setPadding(dp(16), dp(14), dp(8), dp(14))
                    }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    addView(TextView(c).apply {
                        text = "✕"; textSize = 15f; setTextColor(c.getColor(R.color.color_hint))
                        setPadding(dp(12), dp(14), dp(16), dp(14)); gravity = Gravity.CENTER_VERTICAL
                        // The delete mark has its own listener, so tapping it calls onDelete and
                        // not the row's onClick.
                        isClickable = true; isFocusable = true; setOnClickListener { onDelete(idx) }
                    })
                })
                // Dividers go only between rows: three items get dividers after indexes 0 and 1.
                if (idx < items.size - 1) {
                    box.addView(View(c).apply {
                        background = c.getDrawable(R.color.ayy_dark_seg_line)
                        // One pixel high, not converted through dp.
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    })
                }
            }
        }
        container.addView(box)
        container.addView(TextView(c).apply {
            text = "＋ 添加"; textSize = 15f; gravity = Gravity.CENTER
            setTextColor(c.getColor(R.color.ayy_bg_main_green))
            setBackgroundResource(R.drawable.bg_button_previous)
            isClickable = true; isFocusable = true; setOnClickListener { onAdd() }
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46))
                .apply { topMargin = dp(12) }
        })
    }

    // 深色单选面板：统一输入行外观，点击弹出 OptionSelectPopup
    fun select(
        context: Context,
        parent: LinearLayout,
        label: String,
        value: String?,
        pairs: List<Pair<String, String>>,
        title: String = label,
        onSelect: (String, String) -> Unit
    ): TextView {
        parent.addView(label(context, label))
        val card = inputCard(context)
        val tv = TextView(context).apply {
            // Shows the label of the pair whose key equals value, else the raw value, else empty.
            // With pairs [("a","Alpha")], "a" shows Alpha, "z" shows z and null shows nothing.
            text = pairs.firstOrNull { it.first == value }?.second ?: value ?: ""
            // tag holds the currently chosen key, which callers read from the returned TextView.
            tag = value
            textSize = 15f
            setTextColor(context.getColor(R.color.ayy_main_dark_text_color))
            setHintTextColor(context.getColor(R.color.color_hint))
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), 0, dp(16), 0)
        }
        val arrow = TextView(context).apply {
            text = "›"
            textSize = 18f
            setTextColor(context.getColor(R.color.ayy_subtitle_text_color))
            gravity = Gravity.CENTER_VERTICAL
        }
        card.addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, 0, dp(12), 0)
                // The text takes the remaining width at 54dp high, leaving the arrow at the right
                // edge.
                addView(tv, LinearLayout.LayoutParams(0, dp(54), 1f))
                addView(arrow)
                isClickable = true
                isFocusable = true
                // The popup preselects the current tag, falling back to the initial value. On a
                // choice, the text and tag change before onSelect runs.
                setOnClickListener {
                    XPopup.Builder(context).animationDuration(200).asCustom(
                        OptionSelectPopup(context).setTitle(title).setOptions(pairs).setSelected(tv.tag as? String ?: value).setOnSelect { v, l ->
                            tv.text = l; tv.tag = v; onSelect(v, l)
                        }
                    ).show()
                }
            }
        )
        parent.addView(card)
        return tv
    }
}
