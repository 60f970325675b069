/*
 * Gson-mapped holder for a knowledge-base profile's optional summary text.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class DomainKbProfile(
    @SerializedName("summary") val summary: String? = null
)
