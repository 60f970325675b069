/*
 * Wraps the follow-up SOP endpoints under webconsole/follow/sop/, covering paged listing of a
 * module's SOPs, saving one, and reading its detail or content address. Every method puts its
 * parameters in the query string and sends the logged-in user's iv_token header, which is empty
 * when no user is stored. It then hands a TypeToken of ApiResponse<T> to the shared OkHttpManager,
 * which returns the result through the caller's callback. Listing and saving use POST with an
 * empty body, while detail and content use GET with no body.
 */
package com.norlalor.api.follow

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.setupGuide.model.SopDetail
import com.norlalor.setupGuide.model.SopPage
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * SOP 相关API服务类
 */
object SopService {

    /**
     * Shared singleton through which every SOP request is executed.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * 获取SOP列表（按模块ID和分页参数）
     * @param moduleId 模块ID
     * @param current 当前页码
     * @param size 每页条数
     * @param callback 回调函数
     */
    fun fetchList(moduleId: String, current: Int, size: Int, callback: ApiCallback<SopPage>) {
        // Page number and page size go into the query string, and the POST body is an empty
        // string.
        val params = mapOf(
            "current" to current,
            "size" to size
        )
        
        val relativeUrl = CommonUtils.buildRelativeUrl("webconsole/follow/sop/module/$moduleId", params)
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)
        
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        
        val type = object : TypeToken<ApiResponse<SopPage>>() {}.type
        okHttpManager.executeRequest(relativeUrl, "POST", body, headers, type, callback)
    }
    
    /**
     * 保存SOP
     * @param moduleId 模块ID
     * @param windowId SOP所属窗口ID
     * @param title SOP标题
     * @param contentMd SOP内容（Markdown格式）
     * @param callback 回调函数
     */
    fun saveSop(moduleId: String, windowId: String, title: String, contentMd: String, callback: ApiCallback<Any>) {
        // All three fields, including the Markdown content, are placed in the query string by
        // buildRelativeUrl rather than in the request body.
        val params = mapOf(
            "windowId" to windowId,
            "title" to title,
            "contentMd" to contentMd
        )

        val relativeUrl = CommonUtils.buildRelativeUrl("webconsole/follow/sop/save/$moduleId", params)
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        // The response data is typed as Any, so Gson's default untyped mapping applies to whatever
        // the server returns.
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(relativeUrl, "POST", body, headers, type, callback)
    }

    /**
     * 查看SOP详情
     * @param moduleId 模块ID
     * @param uuid SOP的UUID
     * @param callback 回调函数
     */
    fun fetchDetail(moduleId: String, uuid: String, callback: ApiCallback<SopDetail>) {
        val params = mapOf("uuid" to uuid)

        val relativeUrl = CommonUtils.buildRelativeUrl("webconsole/follow/sop/detail/$moduleId", params)
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        val type = object : TypeToken<ApiResponse<SopDetail>>() {}.type
        // The GET carries a null body, so the module path and the uuid query alone identify the
        // SOP.
        okHttpManager.executeRequest(relativeUrl, "GET", null, headers, type, callback)
    }

    /**
     * 获取SOP内容资源地址
     * @param moduleId 模块ID
     * @param uuid SOP的UUID
     * @param callback 回调函数（返回内容资源地址）
     */
    fun fetchContentUrl(moduleId: String, uuid: String, callback: ApiCallback<String>) {
        val params = mapOf("uuid" to uuid)

        val relativeUrl = CommonUtils.buildRelativeUrl("webconsole/follow/sop/content/$moduleId", params)
        val user = ApplicationContext.getPrefsManager().user
        val userToken = user?.let { it.iv_token } ?: ""
        val headers = mapOf("iv_token" to userToken)

        // The data field is parsed as a plain String, which holds the content address handed to
        // the callback.
        val type = object : TypeToken<ApiResponse<String>>() {}.type
        okHttpManager.executeRequest(relativeUrl, "GET", null, headers, type, callback)
    }
}
