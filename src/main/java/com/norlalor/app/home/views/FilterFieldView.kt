/*
 * Renders a flat list of FilterField rows into a container, inserting a header wherever rootTitle
 * changes, and filters the list by the current keyword. submit replaces the full list and the
 * optional placeholder. Setting keyword to a new value re-renders. The emptyView shows the
 * placeholder, an "empty" message or a "no match" message whenever no rows are drawn. Each row's
 * check or chevron comes from isUsed at build time, and a tap only calls onToggle, so the caller
 * must call submit again for changed used state to appear.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norlalor.app.home.FilterField
import com.garrivel.aiyiyun.R

/**
 * 筛选器共用的字段视图：分组头 + 字段行。
 * 只负责渲染与点击，去重/关闭/落地由调用方按场景处理。
 */
class FilterFieldView(
    private val container: LinearLayout,
    private val emptyView: TextView,
    private val onToggle: (FilterField) -> Unit,
    private val isUsed: (FilterField) -> Boolean
) {

    /**
     * Always the container's context, used for string and color lookups.
     */
    private val context: Context get() = container.context

    /**
     * Holds the unfiltered list from the last submit; each render filters it again.
     */
    private var all: List<FilterField> = emptyList()
    var keyword: String = ""
        set(text) {
            if (field == text) return   // 相同关键词跳过，避免无意义重绘
            field = text
            render()
        }
    /**
     * While non-null, this text replaces the whole list, even when fields are present.
     */
    private var placeholder: String? = null
    private val inflater = LayoutInflater.from(container.context)

    /** 全量字段刷新；不为 null 时为占位文案，否则按当前关键词渲染 */
    fun submit(fields: List<FilterField>, placeholderText: String? = null) {
        all = fields
        placeholder = placeholderText
        render()
    }

    private fun render() {
        // Every render throws away all rows and rebuilds them from `all`.
        container.removeAllViews()
        // The placeholder short-circuits filtering, and the old rows have already been removed.
        placeholder?.let {
            emptyView.text = it
            emptyView.visibility = View.VISIBLE
            return
        }
        // A whitespace-only keyword counts as blank here and shows everything, which matches how
        // `matches` trims.
        val list = if (keyword.isBlank()) all else all.filter { it.matches(keyword) }
        if (list.isEmpty()) {
            // Uses the pick-empty text when there is no keyword, and otherwise the no-match text
            // formatted with the keyword as typed, untrimmed.
            emptyView.text = if (keyword.isBlank()) {
                context.getString(R.string.home_ctx_field_pick_empty)
            } else {
                context.getString(R.string.home_ctx_field_pick_no_match, keyword)
            }
            emptyView.visibility = View.VISIBLE
            return
        }
        emptyView.visibility = View.GONE
        // 按 rootTitle 分组：所属区块变化且非空时插入分组头
        var lastRoot: String? = null
        // Headers are compared only with the previous row, so the input must be ordered by
        // rootTitle; roots A, B, A yield three headers.
        list.forEach { field ->
            if (field.rootTitle != lastRoot) {
                lastRoot = field.rootTitle
                // An empty rootTitle still starts a new run but draws no header above it.
                if (field.rootTitle.isNotEmpty()) container.addView(buildGroupHeader(field.rootTitle))
            }
            container.addView(buildField(field))
        }
    }

    private fun buildGroupHeader(title: String): View {
        val v = inflater.inflate(R.layout.item_ctx_filter_field_grp, container, false)
        v.findViewById<TextView>(R.id.tvFieldGroupName).text = title
        return v
    }

    private fun buildField(field: FilterField): View {
        val v = inflater.inflate(R.layout.item_ctx_filter_field, container, false)
        v.findViewById<TextView>(R.id.tvFieldName).text = field.title
        val sub = v.findViewById<TextView>(R.id.tvFieldSub)
        // A null subtitle and an empty one both hide the line.
        if (field.subtitle.isNullOrEmpty()) {
            sub.visibility = View.GONE
        } else {
            sub.visibility = View.VISIBLE
            sub.text = field.subtitle
        }
        // 已使用：✓ + 高亮行；未用：›
        val used = isUsed(field)
        val go = v.findViewById<ImageView>(R.id.ivFieldGo)
        go.setImageResource(if (used) R.drawable.ic_ctx_check else R.drawable.ic_ctx_chevron_right)
        go.setColorFilter(
            ContextCompat.getColor(go.context, if (used) R.color.home_accent else R.color.home_text_4)
        )
        // Unused rows keep the layout's default background, since rows are never reused.
        if (used) v.setBackgroundResource(R.drawable.bg_ctx_field_on)
        v.setOnClickListener { onToggle(field) }
        return v
    }
}

/**
 * 字段命中匹配：关键词去首尾空白后，字段名/全称/所属区块/副标题任一命中即展示（大小写不敏感）。
 */
internal fun FilterField.matches(keyword: String): Boolean {
    // Trimming means " cpu " matches a title such as "CPU Usage".
    val kw = keyword.trim()
    if (kw.isEmpty()) return true
    // This is a case-insensitive substring test on four texts; a null subtitle never matches.
    return title.contains(kw, true)
        || fullTitle.contains(kw, true)
        || rootTitle.contains(kw, true)
        || (subtitle?.contains(kw, true) == true)
}
