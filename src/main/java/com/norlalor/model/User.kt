/*
 * Holds a signed-in user's token, identity, team and profile fields; only iv_token, userCode and
 * type are required, and the rest default to null.
 */
package com.norlalor.model

data class User(
    val iv_token: String,
    val imToken: String? = null,
    val userCode: String,
    val type: String,
    val name: String? = null,
    val phone: String? = null,
    val teamId: String? = null,
    val teamName: String? = null,
    val deptId: String? = null,
    val department: String? = null,
    val role: Role? = null,
    val nickname: String? = null,
    val locale: String? = null,
    val wechatBind: String? = null
)
