@file:JvmName("FilterFieldViewKt")

package com.norlalor.app.home.views

import com.norlalor.app.home.FilterField

/**
 * 字段命中匹配：关键词去首尾空白后，字段名/全称/所属区块/副标题任一命中即展示（大小写不敏感）。
 */
internal fun FilterField.matches(keyword: String): Boolean {
    // Trimmed, so " cpu " matches the title "CPU Usage". A null subtitle never matches.
    val kw = keyword.trim()
    if (kw.isEmpty()) return true
    return title.contains(kw, true)
        || fullTitle.contains(kw, true)
        || rootTitle.contains(kw, true)
        || (subtitle?.contains(kw, true) == true)
}
