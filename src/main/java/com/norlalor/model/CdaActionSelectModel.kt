/*
 * Models an action by code and title, with optional business items and stages; its mutable flags
 * are data-class properties, so changing one alters equals and hashCode.
 */
package com.norlalor.model

import java.io.Serializable

data class CdaActionSelectModel(
    val code: String,
    val title: String,
    var businessList: List<Any>? = null,
    val stages: List<Stage>? = null,
    var isSelect: Boolean? = false,
    var isExpand: Boolean = false,
    var isExpandAble: Boolean = false,
    var isSelectedAble: Boolean = false

) : Serializable {
    // 选择页按 Java 访问方法的写法读写这些标记
    @JvmName("expandAbleOf") fun isExpandAble() = isExpandAble
    /**
     * JvmName keeps each explicit accessor from clashing with the getters and setters Kotlin
     * already generates for these properties.
     */
    @JvmName("selectedAbleOf") fun isSelectedAble() = isSelectedAble
    @JvmName("selectOf") fun isSelect() = isSelect
    @JvmName("expandAbleTo") fun setExpandAble(v: Boolean) { isExpandAble = v }
    @JvmName("selectedAbleTo") fun setSelectedAble(v: Boolean) { isSelectedAble = v }
    @JvmName("expandTo") fun setExpand(v: Boolean) { isExpand = v }
    /**
     * Null can be stored here, distinct from false.
     */
    @JvmName("selectTo") fun setSelect(v: Boolean?) { isSelect = v }
    @JvmName("expandOf") fun isExpand() = isExpand
}
