/*
 * Wraps the to-do and target-count endpoints: the to-do count and list, confirming a patient's
 * enrollment, the overall and per-department targets, and saving either target. Every method
 * follows the same steps: build a relative path, add the stored user's iv_token header, and
 * capture the generic ApiResponse type in a TypeToken. It then hands url, method, body, headers,
 * type and the caller's callback to the shared OkHttpManager. Each POST carries an empty JSON
 * body, and the two saves put the target number in the query string instead.
 */
package com.norlalor.api.pm

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.PmTodo
import com.norlalor.setupGuide.model.DeptTargetInfo
import com.norlalor.setupGuide.model.PlanTargetInfo
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * PmService - 待办与目标人数服务
 */
object PmService {

    /**
     * Resolved once, on first access to the object, and shared by every request below.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * 获取待办数量
     * GET webconsole/pm/todo/count
     *
     * @param callback 回调
     */
    fun fetchPmCount(callback: ApiCallback<Int>) {
        // A missing user gives an empty iv_token value; the header itself is never left out.
        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // The data field is parsed as a bare integer count.
        val type = object : TypeToken<ApiResponse<Int>>() {}.type

        // This path has no leading slash, while the list path has one; joining each to a base
        // address is left to executeRequest.
        okHttpManager.executeRequest(
            url = "webconsole/pm/todo/count",
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取待办列表
     * GET /webconsole/pm/todo/list
     *
     * @param callback 回调；列表类型可空或非空（T 只约束为 List<PmTodo>?）
     */
    fun <T : List<PmTodo>?> fetchPmList(callback: ApiCallback<T>) {
        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // The parse type is fixed at ApiResponse<List<PmTodo>> whatever T the caller picks, so T
        // only decides whether the callback declares the list nullable; the parsed value is the
        // same either way.
        val type = object : TypeToken<ApiResponse<List<PmTodo>>>() {}.type

        okHttpManager.executeRequest(
            url = "/webconsole/pm/todo/list",
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 确认加入
     * POST webconsole/patientCenter/patient/enrolll/wechat/{moduleId}/{id}
     *
     * @param id ID
     * @param moduleId 模块ID
     * @param callback 回调
     */
    fun enrollPatient(
        id: String,
        moduleId: String,
        callback: ApiCallback<Any>
    ) {
        // The path puts moduleId before id, the reverse of the parameter order, so callers must
        // not swap the arguments.
        val url = "webconsole/patientCenter/patient/enrolll/wechat/$moduleId/$id"

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // OkHttp rejects a POST without a body, so an empty JSON body is sent; both identifiers
        // travel only in the path.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // Any is used because this call does not use any particular result shape.
        val type = object : TypeToken<ApiResponse<Any>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取目标人数
     * GET /webconsole/pm/target/{moduleId}
     *
     * @param moduleId 模块ID
     * @param callback 回调
     */
    fun fetchTarget(moduleId: String, callback: ApiCallback<PlanTargetInfo>) {
        // moduleId is interpolated unencoded, so it must already be a valid path segment.
        val url = "/webconsole/pm/target/$moduleId"

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // A single PlanTargetInfo is expected for the whole module.
        val type = object : TypeToken<ApiResponse<PlanTargetInfo>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取科室目标人数
     * GET /webconsole/pm/depts/target/{moduleId}
     *
     * @param moduleId 模块ID
     * @param callback 回调
     */
    fun fetchDeptTargets(moduleId: String, callback: ApiCallback<List<DeptTargetInfo>>) {
        val url = "/webconsole/pm/depts/target/$moduleId"

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // The generic list element type must be captured here, or the entries could not be parsed
        // as DeptTargetInfo.
        val type = object : TypeToken<ApiResponse<List<DeptTargetInfo>>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 保存目标人数
     * POST webconsole/pm/save/target/{moduleId}?target={}
     *
     * @param moduleId 模块ID
     * @param target 目标人数
     * @param callback 回调
     */
    fun saveTarget(moduleId: String, target: Int, callback: ApiCallback<Any>) {
        // The target is not put in the body; the path and this one-entry map go to
        // CommonUtils.buildRelativeUrl, which produces the final relative url. For a target of 30,
        // the map is {target=30}.
        val params = mapOf("target" to target)
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/pm/save/target/$moduleId",
            params
        )

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // The body stays empty because the value travels in the query string, and OkHttp still
        // needs a body for a POST.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 保存科室目标人数
     * POST webconsole/pm/save/dept/target/{moduleId}/{deptId}?target={}
     *
     * @param moduleId 模块ID
     * @param deptId 科室ID
     * @param target 目标人数
     * @param callback 回调
     */
    fun saveDeptTarget(
        moduleId: String,
        deptId: String,
        target: Int,
        callback: ApiCallback<Any>
    ) {
        // Same pattern as saveTarget, with deptId added to the path after moduleId and the number
        // again passed as the target query parameter.
        val params = mapOf("target" to target)
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/pm/save/dept/target/$moduleId/$deptId",
            params
        )

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // An empty JSON body keeps OkHttp's POST requirement while the data rides in the url.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }
}
