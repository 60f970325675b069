package com.norlalor.model

/**
 * 单位实体类
 */
data class PubDept(
    val id: String,              // 主键ID
    val districtName: String?,   // 小区名称
    val name: String,            // 单位名称
    val idx: Int?,
    val followContactName: String?, // 单位对接人
    val followContactPhone: String?, // 对接人电话
    val deptCode: String?,       // 单位编码
    val teamId: String? = null,  // 归属团队ID
    val teamName: String? = null // 归属团队名称
) {
    // 小区名称非空白时优先显示，否则显示单位名称
    val displayName: String
        get() = districtName?.takeIf { it.isNotBlank() } ?: name
}
