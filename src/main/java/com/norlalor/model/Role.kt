/*
 * Holds a role's id, name and code, each read from the JSON key of the same name.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class Role(
    @SerializedName("id") val id: String,
    @SerializedName("roleName") val roleName: String,
    @SerializedName("roleCode") val roleCode: String
)
