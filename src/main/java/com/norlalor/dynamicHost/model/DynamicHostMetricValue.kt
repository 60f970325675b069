/*
 * Holds one nullable usage percentage; Serializable so DynamicHostMetrics, which holds it, can be
 * serialized too.
 */
package com.norlalor.dynamicHost.model

import java.io.Serializable

data class DynamicHostMetricValue(
    val usagePercent: Double? = null
) : Serializable
