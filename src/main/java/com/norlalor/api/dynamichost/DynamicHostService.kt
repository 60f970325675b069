/*
 * Wraps the dynamic-host and AI-interaction web-console endpoints as one-call methods that return
 * their results through an ApiCallback. Every method follows the same path: it builds a relative
 * URL from a path and optional query map, attaches the stored user's iv_token header, captures the
 * expected ApiResponse generic type, and hands all of it to the shared OkHttpManager. Reads use
 * GET with no body, and actions use POST with either a JSON body or an empty one. No state is kept
 * between calls beyond the manager and Gson instances.
 */
package com.norlalor.api.dynamichost

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.dynamicHost.model.DynamicHostCredentials
import com.norlalor.dynamicHost.model.DynamicHostEstimate
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostMetrics
import com.norlalor.dynamicHost.model.DynamicHostOrder
import com.norlalor.dynamicHost.model.DynamicHostPage
import com.norlalor.dynamicHost.model.DynamicHostSpec
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.RequestBody.Companion.toRequestBody

object DynamicHostService {
    /**
     * One manager instance is shared by every request this object sends, and it also supplies the
     * JSON media type used for all POST bodies.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    private val gson = Gson()

    /**
     * The paging values go in the query string as current and size, not in the request body.
     */
    fun fetchInstancePage(current: Int, size: Int, callback: ApiCallback<DynamicHostPage>) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/dynamichost/instance",
            mapOf("current" to current, "size" to size)
        )
        // When no user is stored or the user has no token, the Elvis fallback sends iv_token as an
        // empty string rather than leaving out the header.
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<DynamicHostPage> at runtime, which type erasure would otherwise lose. It is
        // passed along with the request so the response can be typed.
        val type = object : TypeToken<ApiResponse<DynamicHostPage>>() {}.type
        // GET requests pass a null body, and OkHttp does not allow a body on GET.
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    fun fetchInstanceDetail(id: String, callback: ApiCallback<DynamicHostInstance>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/instance/$id")
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<DynamicHostInstance>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    fun fetchSpecs(callback: ApiCallback<List<DynamicHostSpec>>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/specs")
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<List<DynamicHostSpec>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    /**
     * Unlike renewInstance, hours travels in a JSON body here. For example, specId "s1" and hours
     * 3 serialize to {"specId":"s1","hours":3}.
     */
    fun fetchEstimate(specId: String, hours: Int, callback: ApiCallback<DynamicHostEstimate>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/estimate")
        val body = (gson.toJson(mapOf("specId" to specId, "hours" to hours)) ?: "")
            .toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<DynamicHostEstimate>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }

    /**
     * The caller's map is serialized by Gson exactly as given, so its keys and value types define
     * the order payload.
     */
    fun submitOrder(body: Map<String, Any>, callback: ApiCallback<DynamicHostOrder>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/order")
        val requestBody = (gson.toJson(body) ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<DynamicHostOrder>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, type, callback)
    }

    /**
     * The order id is sent as a query parameter on the same instance path that fetchInstancePage
     * reads with GET. Only the method and the parameters differ between the two calls.
     */
    fun createInstance(orderId: String, callback: ApiCallback<DynamicHostInstance>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/instance", mapOf("orderId" to orderId))
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        // OkHttp rejects a POST that has a null body, so an empty JSON-typed body is sent instead.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<DynamicHostInstance>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }

    fun renewInstance(id: String, hours: Int, callback: ApiCallback<DynamicHostOrder>) {
        // The renewal length goes in the query string, so the POST body stays empty.
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/instance/$id/renew", mapOf("hours" to hours))
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<DynamicHostOrder>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }

    /**
     * The action string becomes the last path segment, so each action name maps straight onto its
     * own endpoint. The response data is left untyped as Any.
     */
    fun runInstanceAction(id: String, action: String, callback: ApiCallback<Any>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/instance/$id/$action")
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }

    /**
     * The instance id selects the host in the path, and the credentials come back typed as
     * DynamicHostCredentials.
     */
    fun fetchLoginCredentials(id: String, callback: ApiCallback<DynamicHostCredentials>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/instance/$id/loginCredentials")
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<DynamicHostCredentials>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    /**
     * The metrics come back typed as DynamicHostMetrics for the instance given in the path.
     */
    fun fetchInstanceMetrics(id: String, callback: ApiCallback<DynamicHostMetrics>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dynamichost/instance/$id/metrics")
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<DynamicHostMetrics>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    /**
     * Pending interactions are typed only as a list of string-keyed maps with nullable values, so
     * callers must read the fields by key themselves.
     */
    fun fetchPendingInteractions(
        sessionKey: String,
        callback: ApiCallback<List<Map<String, Any?>>>
    ) {
        val url = CommonUtils.buildRelativeUrl("webconsole/ai/interaction/pending", mapOf("sessionKey" to sessionKey))
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<List<Map<String, Any?>>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    /**
     * Cancel and resume share a shape: the interaction id is in the path, the POST body is empty,
     * and the result is untyped.
     */
    fun cancelInteraction(interactionId: String, callback: ApiCallback<Any>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/ai/interaction/$interactionId/cancel")
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }

    fun resumeInteraction(interactionId: String, callback: ApiCallback<Any>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/ai/interaction/$interactionId/resume")
        val headers = mapOf("iv_token" to (ApplicationContext.getPrefsManager().user?.iv_token ?: ""))
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }
}
