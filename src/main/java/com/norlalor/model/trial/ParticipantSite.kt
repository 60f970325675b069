package com.norlalor.model.trial

import java.io.Serializable

/**
 * 参与机构（参研中心）
 */
data class ParticipantSite(
    val centerId: String? = null,
    val centerName: String? = null,
    val role: String? = null,          // 机构角色
    val address: String? = null,
    val province: String? = null,
    val city: String? = null,
    val piName: String? = null,        // PI姓名
    val piTitle: String? = null,       // PI职称
    val piSpecialty: String? = null,   // PI专业
    val joinStatus: String? = null,    // 加入状态
    val joinDate: String? = null       // 加入日期
) : Serializable
