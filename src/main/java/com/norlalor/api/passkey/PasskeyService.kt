/*
 * Calls the server's passkey endpoints for registration, for login and authentication, and for
 * managing team devices (list, accept, deny, revoke, detail, delete). Each method builds a path, a
 * header map, an optional body and a Gson TypeToken type, then hands them to the shared
 * OkHttpManager, whose result reaches the caller only through the ApiCallback. Every method except
 * verifyLogin sends the stored user's iv_token header, which is an empty string when no user or
 * token is stored; verifyLogin sends an empty header map. Request maps for the verify and login
 * calls are serialised to JSON with Gson, while accept and deny send the id as a form field.
 */
package com.norlalor.api.passkey

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.PassKey
import com.norlalor.model.RecordResponse
import com.norlalor.model.User
import com.norlalor.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Passkey服务类
 * 提供Passkey注册、认证及设备管理相关的API方法
 */
object PasskeyService {
    
    /**
     * The single manager instance shared by all calls in this object.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    
    /**
     * 获取注册Challenge
     */
    fun getRegistrationChallenge(deviceInfo:Map<String,Any>,callback: ApiCallback<Map<String, Any>>) {
        //构建请求URL（包含查询参数）
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/passkey/registration/challenge",deviceInfo
        )
        // The deviceInfo entries become query parameters through buildRelativeUrl, so the POST
        // body itself stays empty.
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)//添加自定义认证头
        val postBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        //特殊处理泛型类型
        val type = object : TypeToken<Map<String, Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", postBody, headers, type, callback)
    }
    
    
    /**
     * verifyRegistration
     */
    fun verifyRegistration(data:Map<String,Any>,callback: ApiCallback<Any>) {
        //构建JSON请求体
        val postBody = Gson().toJson(data)
        
        // Only a fixed message is logged, not the serialised payload.
        Timber.d("verifyRegistration request prepared");
        
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)//添加自定义认证头
        val rqBody = postBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        //特殊处理泛型类型
        val type = object : TypeToken<Any>() {}.type
        // The path is passed as a literal instead of going through buildRelativeUrl, and the body
        // carries the serialised data map.
        okHttpManager.executeRequest("webconsole/passkey/register", "POST", rqBody, headers, type, callback)
    }
    
    
    /**
     * 获取authenticationOptions
     */
    fun getAuthenticationOptions(callback: ApiCallback<Map<String, Any>>) {
        // This call has no query parameters; the server is reached with an empty POST body and the
        // token header.
        val url = "webconsole/passkey/getAuthenticationOptions"
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)//添加自定义认证头
        val postBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        //特殊处理泛型类型
        val type = object : TypeToken<Map<String, Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", postBody, headers, type, callback)
    }
    
    
    /**
     * verifyLogin
     */
    fun verifyLogin(data:Map<String,Any>,callback: ApiCallback<User>) {
        //构建JSON请求体
        val postBody = Gson().toJson(data)

        Timber.d("verifyLogin")

        val headers = mapOf<String,String>()//登录请求不带认证头
        val rqBody = (postBody ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        //特殊处理泛型类型
        val type = object : TypeToken<User>() {}.type
        // The response is parsed into a User, whereas verifyAuthentication posts the same kind of
        // map to passkey/verify with a token and an untyped result.
        okHttpManager.executeRequest("webconsole/user/login/passkey", "POST", rqBody, headers, type, callback)
    }
    
    
    /**
     * verifyAuthentication
     */
    fun verifyAuthentication(data:Map<String,Any>,callback: ApiCallback<Any>) {
        //构建JSON请求体
        val postBody = Gson().toJson(data)

        Timber.d("getAuthenticationOptions")
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)//添加自定义认证头
        val rqBody = postBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        //特殊处理泛型类型
        val type = object : TypeToken<Any>() {}.type
        // The result type is Any, so Gson gives the callback whatever shape the JSON has, such as
        // a map, list, String, Double or Boolean.
        okHttpManager.executeRequest(
            "webconsole/passkey/verify",
            "POST",
            rqBody,
            headers,
            type,
            callback
        )
    }
    
    // 获取团队设备列表（status 参数未参与请求）
    fun fetchTeamDeviceList( deptId: String,status: String? = "",  page: String? = "1", pageSize: String? = "999", callback: ApiCallback<RecordResponse<PassKey>>) {
        // Only deptId, page and pageSize are sent; with the defaults one request asks for page "1"
        // with up to 999 records.
        val url = CommonUtils.buildRelativeUrl(
            "/webconsole/passkey/approveList",
            mapOf("deptId" to deptId, "page" to page, "pageSize" to pageSize)
        )
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken) // 添加自定义认证头
        // The TypeToken keeps the PassKey argument of RecordResponse, so the records are parsed as
        // PassKey objects.
        val type = object : TypeToken<RecordResponse<PassKey>>() {}.type
        // A GET request carries no body, so null is passed in its place.
        okHttpManager.executeRequest(
            url,
            "GET",
            null,
            headers,
            type,
            callback
        )
    }
    
    // 接受设备登录
    fun acceptDevice(id: String, callback: ApiCallback<Any>) {
        val url = CommonUtils.buildRelativeUrl("/webconsole/passkey/accept")
        val map = mapOf("id" to id)
        // FormBody URL-encodes the single pair as application/x-www-form-urlencoded, so the server
        // receives id=<value> in the body rather than in the URL.
        val formBodyBuilder = FormBody.Builder()
        map.forEach { (k, v) -> formBodyBuilder.add(k, v) }
        val body = formBodyBuilder.build()
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken) // 添加自定义认证头
        val type = object : TypeToken<Any>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }
    
    // 拒绝设备登录
    fun denyDevice(id: String, callback: ApiCallback<Any>) {
        // Same request shape as acceptDevice; only the path differs.
        val url = CommonUtils.buildRelativeUrl("/webconsole/passkey/deny")
        val map = mapOf("id" to id)
        val formBodyBuilder = FormBody.Builder()
        map.forEach { (k, v) -> formBodyBuilder.add(k, v) }
        val body = formBodyBuilder.build()
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken) // 添加自定义认证头
        val type = object : TypeToken<Any>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }
    
    // 撤销设备
    fun revokeDevice(id: String, callback: ApiCallback<Any>) {
        // Unlike accept and deny, the id travels as a query parameter and the POST body is empty
        // JSON.
        val url = CommonUtils.buildRelativeUrl("/webconsole/passkey/revoke", mapOf("id" to id))
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken) // 添加自定义认证头
        val postBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<Any>() {}.type
        okHttpManager.executeRequest(url, "POST", postBody, headers, type, callback)
    }
    
    // 获取设备详情
    fun fetchDetail(id: String, callback: ApiCallback<PassKey>) {
        // The id is placed straight into the path without buildRelativeUrl, and the response is
        // parsed as one PassKey.
        val url = "/webconsole/passkey/detail/$id"
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken) // 添加自定义认证头
        val type = object : TypeToken<PassKey>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }
    
    // 删除受信任的设备
    fun deleteTrustDevice(id: String, callback: ApiCallback<Any>) {
        // Deletion is a GET request with the id as a query parameter and no body; the result is
        // untyped.
        val url = CommonUtils.buildRelativeUrl("/webconsole/passkey/delete", mapOf("id" to id))
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken) // 添加自定义认证头
        val type = object : TypeToken<Any>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }
    
}
