package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

// 已选技能组条目 { skillGroupId, skillLevel }
data class SeatPickedSkill(
    @SerializedName("skillGroupId") val skillGroupId: String? = null,
    @SerializedName("skillLevel") val skillLevel: Int = 1
)
