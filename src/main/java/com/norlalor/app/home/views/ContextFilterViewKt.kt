@file:JvmName("ContextFilterViewKt")

package com.norlalor.app.home.views

import android.content.Context

import com.norlalor.app.home.ContextFilter
import com.norlalor.app.home.FilterItem
import com.garrivel.aiyiyun.R

/** 条件的运算符展示文案；运算符未选或非已知值时回落到 [ContextFilter.labelOf] 的结果。 */
fun opDisplayLabel(context: Context, item: FilterItem): String {
    // base is computed even when a known code overrides it below.
    val base = ContextFilter.labelOf(item)
    // With no operator chosen, the result is always base.
    val code = item.operator ?: return base
    // Only these four codes are localized here; GT/LT/GE/LE fall back to base, unlike opMenuLabel.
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
    // isEnum is checked first, so an enum field gets the enum hint whatever its datatype.
    item.isEnum -> context.getString(R.string.home_ctx_filter_hint_enum)
    item.datatype == "number" -> context.getString(R.string.home_ctx_filter_hint_number)
    item.datatype == "date" -> context.getString(R.string.home_ctx_filter_hint_date)
    else -> context.getString(R.string.home_ctx_filter_hint_text)
}
