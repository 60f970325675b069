/*
 * Models one dynamic host instance as deserialized by Gson; every field is nullable and defaults
 * to null, so absent JSON keys stay null.
 */
package com.norlalor.dynamicHost.model

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable

/**
 * status is decoded through DynamicHostStatusAdapter rather than Gson's default number mapping.
 */
data class DynamicHostInstance(
    val id: String? = null,
    val instanceId: String? = null,
    @JsonAdapter(DynamicHostStatusAdapter::class)
    val status: Double? = null,
    val statusName: String? = null,
    val gpuModel: String? = null,
    val gpuCount: Double? = null,
    val specCode: String? = null,
    val instanceType: String? = null,
    val specId: String? = null,
    val vcpu: Double? = null,
    val memoryGb: Double? = null,
    val systemDiskGb: Double? = null,
    val dataDiskGb: Double? = null,
    val publicIp: String? = null,
    val costBase: Double? = null,
    val orderNo: String? = null,
    val errorMsg: String? = null,
    val autoReleaseTime: String? = null,
    val releaseTime: String? = null,
    val expireTime: String? = null
) : Serializable {
    /**
     * Takes id, else instanceId, else an empty string, so it is never null.
     */
    val realId: String
        get() = id ?: instanceId ?: ""

    /**
     * Truncates toward zero, so a status of 2.9 gives 2; a null status stays null.
     */
    val statusInt: Int?
        get() = status?.toInt()

    /**
     * Named statusIntValue on the JVM so it does not clash with the getStatusInt getter generated
     * for the statusInt property.
     */
    @JvmName("statusIntValue")
    fun getStatusInt(): Int? = statusInt
}
