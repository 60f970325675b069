/*
 * Models one mounted form row with all-nullable fields and two getters, recomputed on each read,
 * that derive a display label and a department id list.
 */
package com.norlalor.setupGuide.model

// 已挂载表单
data class MountedFormRow(
    val id: String? = "",
    val uuid: String? = null,
    val formId: String? = "",
    val formName: String? = "",
    val name: String? = "",
    val showName: String? = "",
    val alias: String? = "",
    val showOrder: Int? = null,
    val dataOrder: Int? = null,
    val deptIds: Any? = null   // 可能是 String（逗号分隔）也可能是 List
) {
    /** 展示名：formName → showName → name → alias */
    val displayName: String
        get() = formName?.takeIf { it.isNotBlank() }
            ?: showName?.takeIf { it.isNotBlank() }
            ?: name?.takeIf { it.isNotBlank() }
            ?: alias?.takeIf { it.isNotBlank() }
            ?: ""

    @Suppress("UNCHECKED_CAST")
    val deptIdList: List<String> get() {
        // A string like " a, ,b" gives [a, b], a list [1, null] gives ["1"], and any other type
        // gives an empty list.
        return when (deptIds) {
            is String -> deptIds.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            is List<*> -> deptIds.filterNotNull().map { it.toString() }
            else -> emptyList()
        }
    }
}
