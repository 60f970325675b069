package com.norlalor.model

/**
 * EF 输入项选项
 */
data class EfItemOption(
    /** 选项ID */
    val id: Any? = null,
    /** 选项标题 */
    val title: String? = null,
    /** 选项值 */
    val value: Any? = null
)
