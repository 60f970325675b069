package com.norlalor.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import com.norlalor.ApplicationContext

/**
 * 设备信息采集工具类
 *
 * 生成 API 请求 Header：
 * - Device-Model: 设备型号（厂商 + 型号）
 * - Mac-Address: WiFi MAC 地址
 * - Device-Id: 设备 ID（Settings.Secure.ANDROID_ID），用于设备唯一标识
 * - Os-Version: 操作系统版本（如 "14 (API 34)"）
 * - App-Version: 应用版本号
 *
 * 注意：
 * - WifiInfo.getMacAddress() 返回固定的 02:00:00:00:00:00 时视为未获取到
 */
object DeviceInfoHelper {

    /**
     * This is re-read on every access and may be null. Each getter then falls back to "" or
     * "unknown", so buildHeaders always has all five keys.
     */
    private val appContext: Context? get() = ApplicationContext.getInstance()

    /** 系统返回的占位 MAC 地址 */
    private const val FAKE_MAC = "02:00:00:00:00:00"

    /** 设备型号：厂商 + 型号 */
    fun getDeviceModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** 操作系统版本：版本号 + API Level */
    fun getOsVersion(): String = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    /** 应用版本号 */
    fun getAppVersion(): String = appContext?.let { CommonUtils.getAppVersionName(it) } ?: "unknown"

    /**
     * WiFi MAC 地址
     *
     * 通过 WifiManager.connectionInfo.macAddress 获取；获取失败或为占位值时返回空字符串。
     */
    fun getMacAddress(): String {
        val ctx = appContext ?: return ""
        return try {
            // Since Android 6 apps get the fixed 02:00:00:00:00:00 instead of the real address.
            // That value, a missing service, a null address, or any exception all yield "".
            val wifiManager = ctx.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
            val mac = wifiManager.connectionInfo.macAddress ?: ""
            // 返回固定占位值 02:00:00:00:00:00 时，视为未获取到
            if (mac == FAKE_MAC) "" else mac
        } catch (_: Exception) {
            ""
        }
    }

    /** 设备唯一标识：ANDROID_ID */
    fun getDeviceId(): String =
        appContext?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
            ?: "unknown"

    // ==================== Header 构建 ====================

    /**
     * API 请求 Header Map
     *
     * 包含 5 个字段：Device-Model、Mac-Address、Device-Id、Os-Version、App-Version
     */
    fun buildHeaders(): Map<String, String> = mapOf(
        "Device-Model" to getDeviceModel(),
        "Mac-Address" to getMacAddress(),
        "Device-Id" to getDeviceId(),
        "Os-Version" to getOsVersion(),
        "App-Version" to getAppVersion()
    )
}
