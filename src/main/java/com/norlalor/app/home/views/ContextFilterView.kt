/*
 * Draws a tree of filter groups and conditions into one LinearLayout, rebuilding every view from
 * the root on each render call. Nothing here changes the tree: every tap forwards the group, item
 * or tapped view to the Listener, so the caller must update the model and call render again before
 * the screen changes. buildGroup recurses through nested groups, adding the and/or toggle, the
 * action buttons, the condition rows and the child groups, and level decides the sub-group
 * background and whether a delete-group action appears. The top-level helpers turn operator codes
 * and data types into localized text, and ContextOperatorPopup also uses opMenuLabel.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.norlalor.app.home.FilterGroup
import com.norlalor.app.home.FilterItem
import com.garrivel.aiyiyun.R
import com.norlalor.app.home.ContextFilter

/**
 * 上文筛选区渲染器。把 [FilterGroup] 树实时绘布进一个容器 LinearLayout。
 * 所有按钮事件经 [Listener] 回传处理。
 */
class ContextFilterView(
    private val container: LinearLayout,
    private val listener: Listener
) {

    /**
     * The anchor passed to the delete and pick callbacks is the tapped view itself, as its click
     * listener receives it.
     */
    interface Listener {
        fun onConnectChanged(group: FilterGroup, connect: String)
        fun onAddItem(group: FilterGroup)
        fun onDelItem(group: FilterGroup, item: FilterItem, anchor: View)
        fun onAddGroup(group: FilterGroup)
        fun onDelGroup(group: FilterGroup, anchor: View)
        fun onPickOperator(item: FilterItem, anchor: View)
        fun onPickValue(item: FilterItem, anchor: View)
    }

    /**
     * The inflater is bound once to the container's context, while context is read from the
     * container on each access.
     */
    private val inflater = LayoutInflater.from(container.context)
    private val context: Context get() = container.context

    /** 用根组全量重绘（UI 是组树的纯函数）。 */
    fun render(root: FilterGroup) {
        // Clearing first stops repeated render calls from stacking old trees, so the container
        // holds only the current root group view.
        container.removeAllViews()
        container.addView(buildGroup(root, level = 0))
    }

    /** 构建一层分组。level 0 = 顶层（无子组背景），level>0 = 子组（带子组背景）。 */
    private fun buildGroup(group: FilterGroup, level: Int): View {
        // Inflating against container without attaching gives the view LinearLayout margin params,
        // which the MarginLayoutParams casts on the last item and last sub-group rely on.
        val root = inflater.inflate(R.layout.item_ctx_filter_group, container, false)
        if (level > 0) root.setBackgroundResource(R.drawable.bg_ctx_grp_sub)

        // 且/或 控制条
        val tvAnd = root.findViewById<TextView>(R.id.tvAnd)
        val tvOr = root.findViewById<TextView>(R.id.tvOr)
        // Only the exact strings "and" and "or" are highlighted, so any other connect value leaves
        // both options unstyled.
        applyConnectStyle(tvAnd, group.connect == "and")
        applyConnectStyle(tvOr, group.connect == "or")
        // Taps go through switchConnect, so tapping the option that is already active sends no
        // callback.
        tvAnd.setOnClickListener { switchConnect(group, "and") }
        tvOr.setOnClickListener { switchConnect(group, "or") }

        val llActs = root.findViewById<LinearLayout>(R.id.llActs)
        buildActs(llActs, group, level)

        // 条件子项
        val llItems = root.findViewById<LinearLayout>(R.id.llItems)
        // Only the last index loses its bottom margin; with three items, only index 2 is changed.
        group.items.forEachIndexed { index, item ->
            val itemView = buildItem(group, item)
            // 最后一条不留底边距
            if (index == group.items.lastIndex) {
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
            }
            llItems.addView(itemView)
        }
        // An empty item list hides the section so it takes no space in the group.
        llItems.isGone = group.items.isEmpty()

        // 子组
        val llGroups = root.findViewById<LinearLayout>(R.id.llGroups)
        // Each child group recurses with level + 1, so depth follows the tree with no limit, and
        // every nested group gets the sub-group background and a delete action.
        group.groups.forEachIndexed { index, subGroup ->
            val groupView = buildGroup(subGroup, level + 1)
            if (index == group.groups.lastIndex) {
                (groupView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
            }
            llGroups.addView(groupView)
        }
        llGroups.isGone = group.groups.isEmpty()
        return root
    }

    /**
     * Returning early on an unchanged value means the listener only hears about real switches.
     */
    private fun switchConnect(group: FilterGroup, connect: String) {
        if (group.connect == connect) return
        listener.onConnectChanged(group, connect)
    }

    /** 且/或 分段样式。激活 = 胶囊背景 + 粗体；非激活 = 无背景 + 常规字重。 */
    private fun applyConnectStyle(tv: TextView, active: Boolean) {
        if (active) {
            tv.setBackgroundResource(R.drawable.bg_ctx_seg_thumb)
            tv.setTextColor(ContextCompat.getColor(context, R.color.home_text_1))
            tv.setTypeface(null, Typeface.BOLD)
        } else {
            tv.background = null
            tv.setTextColor(ContextCompat.getColor(context, R.color.home_text_3))
            tv.setTypeface(null, Typeface.NORMAL)
        }
    }

    private fun buildActs(layout: LinearLayout, group: FilterGroup, level: Int) {
        // Acts are always appended in the same order: add condition, add group, then delete group,
        // which exists only below the top level.
        layout.removeAllViews()
        addAct(layout, R.drawable.ic_ctx_plus_small, R.string.home_ctx_filter_add_cond, R.color.home_text_2)
            .setOnClickListener { listener.onAddItem(group) }
        addAct(layout, R.drawable.ic_ctx_plus_small, R.string.home_ctx_filter_add_group, R.color.home_text_2)
            .setOnClickListener { listener.onAddGroup(group) }
        // 顶层组不能删
        if (level > 0) {
            addAct(layout, R.drawable.ic_ctx_trash, R.string.home_ctx_filter_del_group, R.color.home_ctx_danger)
                .setOnClickListener { anchor -> listener.onDelGroup(group, anchor) }
        }
    }

    /**
     * childCount is checked before addView, so the first act gets no start margin and each later
     * one gets 8dp.
     */
    private fun addAct(layout: LinearLayout, iconRes: Int, labelRes: Int, colorRes: Int): View {
        val act = inflater.inflate(R.layout.item_ctx_act, layout, false)
        if (layout.childCount > 0) {
            (act.layoutParams as ViewGroup.MarginLayoutParams).marginStart = dp(8)
        }
        act.findViewById<ImageView>(R.id.ivActIcon).apply {
            setImageResource(iconRes)
            // The same color tints both the icon and the label, so the delete act shows entirely
            // in the danger color.
            setColorFilter(ContextCompat.getColor(context, colorRes))
        }
        act.findViewById<TextView>(R.id.tvActLabel).apply {
            setText(labelRes)
            setTextColor(ContextCompat.getColor(context, colorRes))
        }
        layout.addView(act)
        return act
    }

    /** 构建一条条件。只是给控件赋值/挂监听，不读写 [FilterItem] 状态。 */
    private fun buildItem(group: FilterGroup, item: FilterItem): View {
        // An incomplete condition uses bg_ctx_cond, and a complete one uses bg_ctx_cond_on.
        val cond = inflater.inflate(R.layout.item_ctx_filter_cond, container, false)
        cond.setBackgroundResource(
            if (item.isIncomplete) R.drawable.bg_ctx_cond else R.drawable.bg_ctx_cond_on
        )

        // 字段名 + 分组标签（无标签时隐藏）
        cond.findViewById<TextView>(R.id.tvField).text = item.title
        val tvGroup = cond.findViewById<TextView>(R.id.tvFieldGroup)
        // Both branches set visibility explicitly, so a row never depends on the layout's default
        // state.
        if (item.groupLabel.isEmpty()) {
            tvGroup.isGone = true
        } else {
            tvGroup.isVisible = true
            tvGroup.text = item.groupLabel
        }

        // 删除条件
        cond.findViewById<View>(R.id.flDel).setOnClickListener { anchor -> listener.onDelItem(group, item, anchor) }

        // 运算符
        val tvOp = cond.findViewById<TextView>(R.id.tvOp)
        // An empty label shows the operator-title placeholder in the faint color; because
        // opDisplayLabel falls back to labelOf, this case only arises when that fallback is empty
        // too.
        val opLabel = opDisplayLabel(context, item)
        if (opLabel.isEmpty()) {
            tvOp.setText(R.string.home_ctx_filter_op_title)
            tvOp.setTextColor(ContextCompat.getColor(context, R.color.home_text_4))
        } else {
            tvOp.text = opLabel
            tvOp.setTextColor(ContextCompat.getColor(context, R.color.home_text_1))
        }
        cond.findViewById<View>(R.id.llOp).setOnClickListener { anchor -> listener.onPickOperator(item, anchor) }

        // 值
        val tvVal = cond.findViewById<TextView>(R.id.tvVal)
        // A null or empty value shows the type-based hint from valueHintText in the faint color
        // instead of the value.
        if (item.value.isNullOrEmpty()) {
            tvVal.text = valueHintText(context, item)
            tvVal.setTextColor(ContextCompat.getColor(context, R.color.home_text_4))
        } else {
            tvVal.text = item.value
            tvVal.setTextColor(ContextCompat.getColor(context, R.color.home_text_1))
        }
        // 枚举或日期类型才显示指示箭头
        cond.findViewById<ImageView>(R.id.ivValArrow).isVisible = item.isEnum || item.datatype == "date"
        cond.findViewById<View>(R.id.llVal).setOnClickListener { anchor -> listener.onPickValue(item, anchor) }

        return cond
    }

    /**
     * Truncates after scaling; at density 2.75, dp(8) gives 22 and dp(3) gives 8.
     */
    private fun dp(v: Int): Int = (v * container.resources.displayMetrics.density).toInt()
}

/** 条件的运算符展示文案；运算符未选或非已知值时回落到 [ContextFilter.labelOf] 的结果。 */
fun opDisplayLabel(context: Context, item: FilterItem): String {
    // base is computed first so a null operator returns it at once; only EQ, NOTEQ, LIKE and
    // NOTLIKE get localized text, so "GT", for example, also returns base.
    val base = ContextFilter.labelOf(item)
    val code = item.operator ?: return base
    return when (code) {
        "EQ" -> context.getString(R.string.home_ctx_filter_op_equals)
        "NOTEQ" -> context.getString(R.string.home_ctx_filter_op_not_equals)
        "LIKE" -> context.getString(R.string.home_ctx_filter_op_contains)
        "NOTLIKE" -> context.getString(R.string.home_ctx_filter_op_not_contains)
        else -> base
    }
}

/** 运算符下拉菜单项的展示文案（已知运算符码 → 本地化文字，其它沿用 menuLabel）。 */
fun opMenuLabel(context: Context, op: ContextFilter.Operator): String = when (op.value) {
    "EQ" -> context.getString(R.string.home_ctx_filter_op_equals)
    "NOTEQ" -> context.getString(R.string.home_ctx_filter_op_not_equals)
    "LIKE" -> context.getString(R.string.home_ctx_filter_op_contains)
    "NOTLIKE" -> context.getString(R.string.home_ctx_filter_op_not_contains)
    "GT" -> context.getString(R.string.home_ctx_filter_op_gt)
    "LT" -> context.getString(R.string.home_ctx_filter_op_lt)
    "GE" -> context.getString(R.string.home_ctx_filter_op_ge)
    "LE" -> context.getString(R.string.home_ctx_filter_op_le)
    else -> op.menuLabel
}

/** 该字段值框的占位提示文案（按数据类型）。 */
fun valueHintText(context: Context, item: FilterItem): String = when {
    // isEnum is tested first, so an enum field with datatype "number" still gets the enum hint.
    item.isEnum -> context.getString(R.string.home_ctx_filter_hint_enum)
    item.datatype == "number" -> context.getString(R.string.home_ctx_filter_hint_number)
    item.datatype == "date" -> context.getString(R.string.home_ctx_filter_hint_date)
    else -> context.getString(R.string.home_ctx_filter_hint_text)
}
