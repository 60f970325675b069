/*
 * Serializable value pairing a dept string with an Int count; neither field may be null.
 */
package com.norlalor.model

import java.io.Serializable

data class DeptChartData(
    val count: Int,
    val dept: String,
) : Serializable
