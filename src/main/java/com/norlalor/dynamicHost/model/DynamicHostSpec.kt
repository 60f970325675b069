/*
 * Describes one host spec: GPU model and count, vCPU, memory, disks, bandwidth, hourly price and
 * status.
 */
package com.norlalor.dynamicHost.model

import java.io.Serializable

/**
 * All fields are nullable with null defaults; counts and status are Double rather than Int, and
 * Serializable permits Java serialization.
 */
data class DynamicHostSpec(
    val id: String? = null,
    val specCode: String? = null,
    val specName: String? = null,
    val gpuModel: String? = null,
    val gpuCount: Double? = null,
    val vcpu: Double? = null,
    val memoryGb: Double? = null,
    val systemDiskGb: Double? = null,
    val dataDiskGb: Double? = null,
    val bandwidthMbps: Double? = null,
    val priceHour: Double? = null,
    val status: Double? = null
) : Serializable
