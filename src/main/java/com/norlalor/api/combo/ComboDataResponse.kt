/*
 * Holds a dropdown dictionary reply; every field defaults to null, so absent values stay null.
 */
package com.norlalor.api.combo

/** 下拉字典数据：items 为各选项（name/value 为显示文本，id/uid 为标识） */
data class ComboDataResponse(
    val items: List<Item>? = null,
) {
    data class Item(
        val id: String? = null,
        val uid: String? = null,
        val name: String? = null,
        val value: String? = null,
    )
}
