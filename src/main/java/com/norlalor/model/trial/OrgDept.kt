package com.norlalor.model.trial

import java.io.Serializable

/**
 * 组织/部门数据模型
 */
data class OrgDept(
    val id: String? = null,      // 部门ID
    val name: String? = null     // 部门名称
) : Serializable
