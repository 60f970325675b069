package com.norlalor.model

import com.google.gson.annotations.SerializedName

/**
 * 模块角色信息
 */
data class ModuleRoles(
    @SerializedName("admin") val admin: Boolean = false,
    @SerializedName("dba") val dba: Boolean = false,
    @SerializedName("owner") val owner: Boolean = false,
    @SerializedName("normalUser") val normalUser: Boolean = false
)
