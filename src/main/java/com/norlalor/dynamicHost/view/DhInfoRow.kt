/*
 * Horizontal label/value row that inflates view_dh_info_row into itself. bind either fills both
 * texts or collapses the whole row when the value is null, empty or whitespace.
 */
package com.norlalor.dynamicHost.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garrivel.aiyiyun.R

/**
 * 动态算力信息行：标签 + 值文本。
 */
class DhInfoRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvLabel: TextView
    private val tvValue: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // attachToRoot true places the layout's children directly under this LinearLayout, so the
        // findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.view_dh_info_row, this, true)
        tvLabel = findViewById(R.id.tv_label)
        tvValue = findViewById(R.id.tv_value)
    }

    /**
     * 设置标签和值。**值为空/空白时整行隐藏并返回**，调用方无需在外面再判空。
     */
    fun bind(label: String, value: String?) {
        val resolved = value?.takeIf { it.isNotBlank() }
        visibility = if (resolved == null) GONE else VISIBLE
        // A hidden row keeps its old texts; the next bind with a non-blank value overwrites them.
        if (resolved == null) return
        tvLabel.text = label
        tvValue.text = resolved
    }
}
