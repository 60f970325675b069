package com.norlalor.model

import java.io.Serializable

/**
 * MDT影像数据。
 */
data class MDTImage(
    /** 影像数据 ID */
    val id: String? = null,
    /** 申请单ID */
    val mdtId: String? = null,
    /** 检查名称 */
    val examineName: String? = null,
    /** 部位名称 */
    val lesionName: String? = null,
    /** 影像地址 */
    val imageUrl: String? = null,
    /** 图片顺序 */
    val showOrder: Int? = null,
    /** 影像类型 */
    val imageType: String? = null,
    /** 创建人 */
    val createId: String? = null,
    /** 创建人名称 */
    val createName: String? = null,
    /** 创建时间 */
    val createAt: String? = null
) : Serializable
