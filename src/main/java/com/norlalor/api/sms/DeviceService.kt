/*
 * Lists the devices signed in to the current account and kicks one of them off, both through the
 * shared OkHttpManager with the user's iv_token header. Results arrive only through the callback.
 */
package com.norlalor.api.sms

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.DeviceInfo
import com.google.common.reflect.TypeToken

import okhttp3.RequestBody.Companion.toRequestBody

object DeviceService {

    private val okHttpManager = OkHttpManager.getInstance()

    /** 获取登录设备列表 */
    fun fetchDeviceList(callback: ApiCallback<List<DeviceInfo>>) {
        // The path string is passed without buildRelativeUrl. responseType names the ApiResponse
        // envelope, while the callback takes the bare device list.
        okHttpManager.executeRequest(
            url = "webconsole/system_message/device/list",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<ApiResponse<List<DeviceInfo>>>() {}.type,
            callback = callback
        )
    }

    /** 踢下线指定设备 */
    fun kickDevice(deviceId: String, callback: ApiCallback<Any>) {
        // deviceId goes into the path unencoded. An empty JSON body meets OkHttp's need for a POST
        // body, and the reply is typed as Any, so callers get no specific shape.
        okHttpManager.executeRequest(
            url = "webconsole/system_message/device/kick/$deviceId",
            method = "POST",
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }
}
