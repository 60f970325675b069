package com.norlalor.model

/**
 * 机构用户（后台账号）模型
 */
data class PubDeptMember(
    val userID: String,
    val userName: String,
    val userType: String,

    // 可选字段
    val userPhone: String? = null,
    val userEmail: String? = null,
    val showOrder: String? = null,

    val status: String,
    val roleCode: String,
    val roleName: String,
    val departCode: String? = null,
    val departName: String? = null,

    // 可选：团队信息
    val teamId: String? = null,
    val teamName: String? = null,

    // 用户昵称与头像
    val nickname: String? = null,
    val headImgUrl: String? = null,
)
