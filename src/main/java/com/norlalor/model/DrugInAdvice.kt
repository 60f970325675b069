package com.norlalor.model

import java.io.Serializable

/**
 * All values are nullable strings, so dosage and duration arrive unparsed and may be absent.
 */
data class DrugInAdvice(
    val drugTradeName: String?,  // 药品商品名
    val drugType: String?,       // 药品类型
    val dosage: String?,         // 单次剂量
    val dosageUnit: String?,      // 单次剂量单位
    val administrationRoute: String?, // 用药途径
    val frequency: String?,      // 频次
    val duration: String?,        // 用药天数
    val usageInstruction: String? // 用法说明
):Serializable
