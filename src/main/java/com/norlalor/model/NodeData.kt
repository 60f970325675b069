/*
 * Holds one institution node's details (names, code, district, status, follow-up contact, parent
 * id) as an all-optional serializable record.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Each property defaults to null, so any subset can be given.
 */
data class NodeData(
    //简称
    val abbrName: String? = null,
    //机构代码
    val deptCode: String? = null,
    //医院所在区域
    val districtName: String? = null,
    //随访联系人手机号
    val followContactPhone: String? = null,
    //id
    val id: String? = null,
    val idx: Int? = null,
    //机构名称
    val name: String? = null,
    //状态
    val status: Int? = null,
    //简介
    val description: String? = null,

    val parentId: String? = null,
    //随访联系人
    val followContactName: String? = null,
): Serializable
