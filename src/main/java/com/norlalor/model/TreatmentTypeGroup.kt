package com.norlalor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 按系统治疗和手术治疗分组的数据类
 */
data class TreatmentTypeGroup(
    @SerializedName("系统治疗")
    val systemTreatments: List<Solution> = emptyList(),
    @SerializedName("手术治疗")
    val surgicalTreatments: List<Solution> = emptyList()
) : Serializable
