/*
 * Wraps the system-message and device-registration endpoints in one stateless singleton over the
 * shared OkHttpManager. Every method takes the same path: it reads the iv_token of the stored user
 * from ApplicationContext.prefsManager, builds a relative URL, and hands the URL, the HTTP method,
 * that header, a response Type and the caller's callback to executeRequest. The Type comes from an
 * anonymous TypeToken subclass, which keeps the full generic ApiResponse<T> type at runtime so the
 * response can be parsed into the nested payload. No method returns a value, and results reach the
 * caller only through the callback.
 */
package com.norlalor.api.sms

import android.os.Build
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.RecordResponse
import com.norlalor.model.SystemMessage
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 系统消息相关
 */
object SystemMessageService {
    // OkHttp管理实例
    private val okHttpManager: OkHttpManager = OkHttpManager.getInstance()

    /**
     * 获取系统消息列表
     */
    fun fetchSysMsgList(page: Int = 1, pageSize: Int = 999, callback: ApiCallback<RecordResponse<SystemMessage>>) {
        // 使用ApplicationContext中的PrefsManager
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // Page and size are sent as query parameters built by buildRelativeUrl. With the defaults,
        // page 1 and pageSize 999, one call asks for up to 999 messages in a single page.
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl("webconsole/system_message/messages", mapOf(
                "page" to page.toString(),
                "pageSize" to pageSize.toString(),
            )),
            method = "GET",
            headers = mapOf(
                "iv_token" to token
            ),
            responseType = object : TypeToken<ApiResponse<RecordResponse<SystemMessage>>>() {}.type,
            callback = callback
        )
    }

    /**
     * 获取未读消息数
     */
    fun fetchUnreadMessageCount(callback: ApiCallback<Int>) {
        // 使用ApplicationContext中的PrefsManager
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // This call has no parameters, so the path is passed as a plain string and the count is
        // read as the data of ApiResponse<Int>.
        okHttpManager.executeRequest(
            url = "webconsole/system_message/messages/unread/count",
            method = "GET",
            headers = mapOf(
                "iv_token" to token
            ),
            responseType = object : TypeToken<ApiResponse<Int>>() {}.type,
            callback = callback
        )
    }

    /**
     * 标记消息为已读
     */
    fun markMessageAsRead(messageId: String, callback: ApiCallback<Any>) {
        // 使用ApplicationContext中的PrefsManager
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // The id is placed into the path as given, without going through buildRelativeUrl, and the
        // response data is left untyped as Any.
        okHttpManager.executeRequest(
            url = "webconsole/system_message/messages/read/$messageId",
            method = "GET",
            headers = mapOf(
                "iv_token" to token
            ),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /**
     * 一键全部已读
     */
    fun markAllMessagesAsRead(callback: ApiCallback<Any>) {
        // 使用ApplicationContext中的PrefsManager
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // This has the same request shape as markMessageAsRead, with the fixed segment all in
        // place of an id.
        okHttpManager.executeRequest(
            url = "webconsole/system_message/messages/read/all",
            method = "GET",
            headers = mapOf(
                "iv_token" to token
            ),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /**
     * 删除消息
     */
    fun deleteMessage(messageId: String, callback: ApiCallback<Any>) {
        // 使用ApplicationContext中的PrefsManager
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = "webconsole/system_message/messages/delete/$messageId",
            method = "GET",
            headers = mapOf(
                "iv_token" to token
            ),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /**
     * 注册或更新设备
     */
    fun registerOrUpdateDevice(
        deviceType: String = "ANDROID",
        deviceName: String = Build.BRAND,
        deviceModel: String = Build.MODEL,
        deviceId: String,
        jpushRegistrationId: String,
        appVersion: String,
        osVersion: String = Build.VERSION.SDK_INT.toString(),
        platformID: Int = 2,
        imToken: String? = null,
        callback: ApiCallback<Any>
    ) {
        // The values are typed Any because platformID stays an Int, so Gson writes it as a JSON
        // number while the other fields become strings. The defaults fill the device fields from
        // android.os.Build; for example, SDK_INT 34 is sent as the string "34".
        val requestBodyMap = mutableMapOf<String, Any>(
            "deviceType" to deviceType,
            "deviceName" to deviceName,
            "deviceModel" to deviceModel,
            "deviceId" to deviceId,
            "jpushRegistrationId" to jpushRegistrationId,
            "appVersion" to appVersion,
            "osVersion" to osVersion,
            "platformID" to platformID
        )
        
        // 如果提供了imToken，则添加到请求体中
        if (imToken != null) {
            // Only a non-null imToken is added, so without one the body has no imToken key at all.
            requestBodyMap["imToken"] = imToken
        }
        
        // A new Gson instance is created on each call. Because mutableMapOf keeps insertion order,
        // the JSON keys come out in the order listed above.
        val gson = Gson()
        val jsonBody = gson.toJson(requestBodyMap)
        
        // 使用ApplicationContext中的PrefsManager
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // This is the only POST among these calls. The JSON string becomes the request body with
        // the manager's JSON_MEDIA_TYPE, and the token header is still sent.
        okHttpManager.executeRequest(
            url = "webconsole/system_message/device/register",
            method = "POST",
            headers = mapOf(
                "iv_token" to token
            ),
            requestBody = jsonBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /**
     * 更新设备的推送状态
     */
    fun updateDevicePushStatus(
        deviceId: String,
        pushEnabled: Int,
        callback: ApiCallback<Any>
    ) {
        // 使用ApplicationContext中的PrefsManager
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        // The device id goes in the path and the flag goes in the query. pushEnabled is an Int, so
        // a value such as 1 is sent as the text "1".
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl(
                "webconsole/system_message/device/push/$deviceId",
                mapOf("pushEnabled" to pushEnabled.toString())
            ),
            method = "GET",
            headers = mapOf(
                "iv_token" to token
            ),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /**
     * Removes a device by id, using the same token header and untyped Any response as the other
     * device calls, with the id placed in the path as given.
     */
    fun deleteDevice(deviceId: String, callback: ApiCallback<Any>) {
        // 使用ApplicationContext中的PrefsManager
        val token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest(
            url = "webconsole/system_message/device/delete/$deviceId",
            method = "GET",
            headers = mapOf(
                "iv_token" to token
            ),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

}
