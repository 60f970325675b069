/*
 * Gson-mapped seat role; roleId and name stay null when absent.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class SeatRole(
    @SerializedName("roleId")
    val roleId: String? = null,
    @SerializedName("name")
    val name: String? = null
)
