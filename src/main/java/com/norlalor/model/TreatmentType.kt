package com.norlalor.model

import java.io.Serializable

/**
 * 治疗方案类型数据类
 */
data class TreatmentType(
    val uuid: String,
    val typeName: String,
    val typeCategory: String,
    val needDrug: String? = null
) : Serializable
