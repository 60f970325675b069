package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

// body: { deptId, roleId, skillGroups: [{skillGroupId, skillLevel}] }
data class SeatConfigSaveBody(
    @SerializedName("deptId") val deptId: String,
    @SerializedName("roleId") val roleId: String,
    @SerializedName("skillGroups") val skillGroups: List<SeatPickedSkill>
)
