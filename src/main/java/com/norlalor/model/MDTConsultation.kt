package com.norlalor.model

import java.io.Serializable

/**
 * MDT会诊意见。
 */
data class MDTConsultation(
    /** 主键 */
    val uuid: String? = null,
    /** 会诊单ID */
    val mdtId: String? = null,
    /** 意见人Id */
    val createId: String? = null,
    /** 意见人名称 */
    val createName: String? = null,
    /** 意见时间 */
    val createDate: String? = null,
    /** 会诊意见 */
    val opinion: String? = null
) : Serializable
