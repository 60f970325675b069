/*
 * Gson target that reads the JSON "config" array into ConfigItem entries.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class PatientConfig(
    @SerializedName("config")
    val config: List<ConfigItem>
)
