/*
 * Holds a department's role id and skill level list as nullable strings.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class SeatDeptConfig(
    @SerializedName("cccRoleId") val cccRoleId: String? = null,
    @SerializedName("cccSkillLevelList") val cccSkillLevelList: String? = null
)
