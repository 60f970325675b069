/*
 * Sends the health-database POST requests for module statistic counts and for enterable
 * indicators. Each request carries the stored user's iv_token header and an empty JSON body, and
 * goes to OkHttpManager.executeRequest with a TypeToken naming the ApiResponse wrapper to parse.
 * There are two count paths: one reads deptId from the logged-in user and parses straight into
 * StatisticsInfo, and the other is a raw JSON path whose overloads add a tag and an optional
 * deptId, with fetchStatisticChatCount converting its result to StatisticsInfo. Results reach
 * callers only through the ApiCallback they pass in, and no state is kept between calls.
 */
package com.norlalor.api.healthDb

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.StatisticsInfo
import com.norlalor.utils.CommonUtils
import com.google.gson.JsonElement
import okhttp3.RequestBody.Companion.toRequestBody

object HealthDbService {

    /**
     * One shared manager instance serves every request in this object.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * The department comes from the logged-in user rather than from an argument, so with no stored
     * user the deptId value is null.
     */
    fun fetchDeptStatisticCount(
        moduleId: String,
        codes: String,
        callback: ApiCallback<StatisticsInfo>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/healthdb/module/count/$moduleId",
            mapOf("codes" to codes, "deptId" to ApplicationContext.prefsManager.user?.deptId)
        )

        // With no stored user the token header is sent as an empty string instead of being left
        // out.
        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")
        )

        // OkHttp rejects a POST request with no body, so an empty body typed as JSON is sent.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<StatisticsInfo>
        // at runtime, which type erasure would otherwise lose.
        val type = object : com.google.common.reflect.TypeToken<ApiResponse<StatisticsInfo>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    fun fetchStatisticChatCount(
        currentId: String,
        codes: String,
        tag: String?,
        callback: ApiCallback<StatisticsInfo>
    ) {
        // Delegates to the JSON overload without a deptCode and adapts its raw payload into
        // StatisticsInfo for the caller.
        fetchStatisticChatCountJson(currentId, codes, tag, callback = object : ApiCallback<JsonElement?> {
            override fun onSuccess(data: JsonElement?) {
                // A null payload reaches StatisticsInfo.fromJson as null.
                callback.onSuccess(StatisticsInfo.fromJson(data?.asJsonObject))
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }
        })
    }

    /** The same request under the argument names the database home screen passes. */
    fun fetchStatisticChatCountJson(id: String, caculateKeys: String, tag: String?, callback: ApiCallback<JsonElement?>) =
        fetchStatisticChatCountJson(id, caculateKeys, tag, null, callback)

    /**
     * Whatever T the caller chooses, the response is parsed as ApiResponse<JsonElement?>.
     */
    fun <T : JsonElement?> fetchStatisticChatCountJson(
        healthId: String,
        categoryCodes: String,
        tag: String?,
        deptCode: String? = null,
        callback: ApiCallback<T>
    ) {
        // A null tag is sent as an empty string, and deptCode is added (as deptId) only when given.
        // For example, categoryCodes="A1" with tag=null gives codes=A1 and tag="".
        val params = mutableMapOf("codes" to categoryCodes, "tag" to (tag ?: ""))
        // For example, deptCode="D7" adds deptId=D7, and a null deptCode adds no deptId key.
        deptCode?.let { params["deptId"] = it }
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/healthdb/module/count/$healthId",
            params
        )

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")
        )

        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val type = object : com.google.common.reflect.TypeToken<ApiResponse<JsonElement?>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 查询可录入的指标
     */
    fun <T : List<String>?> fetchIndicatorCount(
        moduleId: String,
        indicatorCategory: String,
        callback: ApiCallback<T>
    ) {
        // This path is built by hand with no query parameters; the category is its last segment.
        val url = "webconsole/healthdb/indicator/$moduleId/$indicatorCategory"

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")
        )

        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val type = object : com.google.common.reflect.TypeToken<ApiResponse<List<String>>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

}
