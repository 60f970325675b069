/*
 * Gson-mapped skill group whose id, name and media type stay null when the JSON omits them.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class SkillGroup(
    @SerializedName("skillGroupId")
    val skillGroupId: String? = null,
    @SerializedName("skillGroupName")
    val skillGroupName: String? = null,
    @SerializedName("mediaType")
    val mediaType: String? = null
)
