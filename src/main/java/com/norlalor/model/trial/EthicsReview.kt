package com.norlalor.model.trial

import java.io.Serializable

/**
 * 伦理审查记录
 */
data class EthicsReview(
    val id: String? = null,
    val ethicsCommittee: String? = null,   // 伦理委员会名称
    val ethicsDocumentNo: String? = null,  // 批件号
    val reviewResult: String? = null,      // 审查结论
    val reviewDate: String? = null,        // 审查日期
    val documentPath: String? = null       // 批件文件路径
) : Serializable
