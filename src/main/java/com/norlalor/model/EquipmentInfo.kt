package com.norlalor.model

import java.io.Serializable

/**
 * 器械器具信息实体类
 *
 * 字段均为可空类型，保留原始数据。
 */
data class EquipmentInfo(
    val uuid: String? = null,                   // 器械主键编号 UUID
    val operationId: String? = null,            // 手术ID
    val equipmentName: String? = null,          // 名称
    val equipmentType: String? = null,          // 编码
    val num: Int? = null,                       // 数量
    val price: Any? = null,                     // 单价（用 Any 兼容所有类型）
    val brand: String? = null,                  // 品牌
    val country: String? = null,                // 国产进口
    val category: String? = null,               // 器械类别
    val expiryDate: String? = null,             // 有效期
    val recordCode: String? = null,             // 记录编号
    val recordName: String? = null,
    val recordDate: String? = null
) : Serializable
