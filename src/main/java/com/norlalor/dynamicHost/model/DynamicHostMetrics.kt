/*
 * Groups CPU, memory and disk usage readings; each defaults to null, so any of them may be absent.
 */
package com.norlalor.dynamicHost.model

import java.io.Serializable

data class DynamicHostMetrics(
    val cpu: DynamicHostMetricValue? = null,
    val memory: DynamicHostMetricValue? = null,
    val disk: DynamicHostMetricValue? = null
) : Serializable
