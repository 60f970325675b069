package com.norlalor.model

/**
 * 设备信息数据类
 */
data class DeviceInfo(
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceModel: String? = null,
    val deviceType: String? = null,
    val appVersion: String? = null,
    val osVersion: String? = null,
    val loginTime: Long = 0L,        // 登录时间
    val isCurrent: Boolean = false,  // 是否是当前设备
    val pushEnabled: Int = 1,        // 设备级推送开关
)
