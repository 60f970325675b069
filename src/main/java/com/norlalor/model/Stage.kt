/*
 * Serializable stage entry with code, title, optional parent code and a nullable selection flag.
 */
package com.norlalor.model

import java.io.Serializable

data class Stage(val code: String, val title: String, var parentCdaCode: String? = null, var isSelect: Boolean? = false): Serializable {
    // 选择页按 Java 访问方法的写法读写选中标记
    @JvmName("selectOf") fun isSelect() = isSelect
    /**
     * JvmName keeps this setter from clashing with the property's own generated setter.
     */
    @JvmName("selectTo") fun setSelect(v: Boolean?) { isSelect = v }
}
