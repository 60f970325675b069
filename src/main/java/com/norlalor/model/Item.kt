/*
 * Describes one selectable option whose title and value carry its data; both secondary
 * constructors store their last argument as value.
 */
package com.norlalor.model

/**
 * Every field has a default, so the username constructor leaves id null and enabled true.
 */
data class Item(
    val id: Any?=null,
    val title: String?=null,
    val value: Any?=null,
    val enabled: Boolean? = true,
    val comboValue: String? = null,    // 组合主键键值
    val comboValueOrder: Int?=null,       // 组合码排序
    val comboMapValue: String?=null  // 组合值显示值
) {
    /** 选项的内容即其值 */
    constructor(id: Any?, title: String?, content: Any?) : this(id, title, value = content)

    /** Passkey 凭据：显示用户名，值为凭据别名 */
    constructor(username: String?, encryptedPassword: String?) : this(title = username, value = encryptedPassword)
}
