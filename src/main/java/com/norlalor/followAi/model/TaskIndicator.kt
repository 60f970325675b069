/*
 * Carries an indicator number that may arrive under either of two keys.
 */
package com.norlalor.followAi.model

import com.google.gson.annotations.SerializedName

/**
 * getValue truncates toward zero, e.g. 3.9 gives 3.
 */
data class TaskIndicator(
    @SerializedName("indicatorNumberValue") val indicatorNumberValue: Double? = null,
    @SerializedName("indicatorNumber") val indicatorNumber: Double? = null,
) {
    /** 优先 [indicatorNumberValue],否则 [indicatorNumber] */
    fun getValue(): Int? = (indicatorNumberValue ?: indicatorNumber)?.toInt()
}
