package com.norlalor.model

/**
 * All fields are optional; enabled defaults to true, everything else to null.
 */
data class Item(
    val id: Any?=null,
    val title: String?=null,
    val value: Any?=null,
    val enabled: Boolean? = true,
    val comboValue: String? = null,    // 组合主键键值
    val comboValueOrder: Int?=null,       // 组合码排序
    val comboMapValue: String?=null  // 组合值显示值
)
