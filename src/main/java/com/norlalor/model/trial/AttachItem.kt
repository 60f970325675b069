package com.norlalor.model.trial

import java.io.Serializable

/** 附件信息 */
data class AttachItem(
    val id: String? = null,
    val attachId: String? = null,
    val requireId: String? = null,
    val categoryCode: String? = null,
    val documentType: String? = null,
    val examineTypeCode: String? = null,
    val attachName: String? = null,
    val attachPath: String? = null,
    val attachSize: Long? = null,
    val createTime: String? = null
) : Serializable
