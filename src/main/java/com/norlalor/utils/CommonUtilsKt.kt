@file:JvmName("CommonUtilsKt")

package com.norlalor.utils

import android.content.Context
import com.norlalor.utils.CommonUtils.camelToLowerUnderscore

/**
 * 解析动态图标
 * @param query 查询条件
 * @param existingIconRes 已存在的图标ID
 * @return 返回构建的图标ID
 */
fun Context.resolveDynamicIcon(query: String?, existingIconRes: Int? = null): Int {
    // A non-zero existingIconRes wins outright, since 0 is no valid resource ID. Otherwise a
    // non-blank query is converted ("heartRate" → "heart rate") and looked up. If that gives null,
    // the result falls back to existingIconRes, then 0.
    return existingIconRes?.takeIf { it != 0 } ?: query
        ?.takeIf { it.isNotBlank() }
        ?.let { HealthIconMatcher.getIconResourceId(this, it.camelToLowerUnderscore()) }
        ?: existingIconRes ?: 0
}

/** [resolveDynamicIcon] 的非扩展写法：`resolveDynamicIcon(context, query, iconRes)` */
@JvmName("resolveDynamicIconOf")
fun resolveDynamicIcon(context: Context, queryValue: String?, fallbackIcon: Int? = null): Int =
    context.resolveDynamicIcon(queryValue, fallbackIcon)

/**
 * 列表 item 首/尾位置标记的通用辅助函数。
 *
 * 把列表按 index 标记 isFirstItem / isLastItem / isMiddleItem / isOnlyItem 四个布尔字段。
 *
 * 单元素场景：首 + 尾 + `isOnlyItem=true` + `isMiddleItem=false`。
 *
 * @param copyFn 接收"原 item / isFirst / isLast / isMiddle / isOnly"5 个参数，返回带标记的新 item。
 */
inline fun <T> List<T>.withPositionFlags(
    crossinline copyFn: (item: T, isFirst: Boolean, isLast: Boolean, isMiddle: Boolean, isOnly: Boolean) -> T
): ArrayList<T> {
    val size = this.size
    if (size == 0) return arrayListOf()
    // A one-item list is the only case where isOnly is true. With two or more items isOnly is
    // always false, and exactly one item is first and one is last.
    if (size == 1) {
        return arrayListOf(copyFn(this[0], true, true, false, true))
    }
    // The result is always a new list of the same size and order.
    return ArrayList<T>(size).apply {
        this@withPositionFlags.forEachIndexed { index, item ->
            val isFirst = index == 0
            val isLast = index == size - 1
            val isMiddle = !isFirst && !isLast
            add(copyFn(item, isFirst, isLast, isMiddle, false))
        }
    }
}

/** [withPositionFlags] 的非扩展写法：`withPositionFlags(list) { ... }` */
@JvmName("withPositionFlagsOf")
inline fun <T> withPositionFlags(
    list: List<T>,
    crossinline copyFn: (item: T, isFirst: Boolean, isLast: Boolean, isMiddle: Boolean, isOnly: Boolean) -> T
): ArrayList<T> = list.withPositionFlags(copyFn)
