/*
 * Wraps the opinion endpoints for solutions and operations. Each fetch sends a GET carrying the
 * current user's iv_token header, and its result goes through withPlans. withPlans chains a second
 * request to FollowService for EFFICACY follow windows, then hands both lists to the caller as one
 * Pair. Each save builds a multipart form from a string map, POSTs it, and passes the raw response
 * to the caller. The token is read from prefsManager on every call, so with no stored user the
 * header is sent with an empty value.
 */
package com.norlalor.api.efficacy

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.api.follow.FollowService
import com.norlalor.model.OpinionInfo
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.MultipartBody

object EfficacyService {
    
    /**
     * All four requests in this object go through this shared instance's executeRequest.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    
    /**
     * Get solution opinion list
     * GET /webconsole/solution/show/opinionList/{module_id}/{solution_id}
     */
    fun fetchSolutionOpinionList(
        moduleId: String,
        solutionId: String,
        callback: ApiCallback<Pair<List<FollowWindow>, List<OpinionInfo>>>
    ) {
        val url = "webconsole/solution/show/opinionList/$moduleId/$solutionId"
        // getUser() returning null does not stop the request; the iv_token header is sent as an
        // empty string.
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the response body
        // is parsed as ApiResponse<List<OpinionInfo>>. The caller expects a Pair instead, which
        // withPlans builds.
        val type = object : TypeToken<ApiResponse<List<OpinionInfo>>>() {}.type
        okHttpManager.executeRequest("/$url", "GET", null, headers, type, withPlans(moduleId, callback))
    }

    /**
     * Get operation opinion list
     * GET webconsole/study/operation/opinionList/{module_id}/{operation_id}
     */
    fun fetchOperationOpinionList(
        moduleId: String,
        operationId: String,
        callback: ApiCallback<Pair<List<FollowWindow>, List<OpinionInfo>>>
    ) {
        val url = "webconsole/study/operation/opinionList/$moduleId/$operationId"
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<List<OpinionInfo>>>() {}.type
        // Same flow as the solution fetch: the OpinionInfo list is parsed first and the EFFICACY
        // plans are attached by withPlans.
        okHttpManager.executeRequest(url, "GET", null, headers, type, withPlans(moduleId, callback))
    }

    /**
     * 意见列表到后再拉疗效评价计划（EFFICACY 随访窗口），计划与意见一起交给 [callback]；计划拉取失败时以空计划交付。
     */
    private fun withPlans(moduleId: String, callback: ApiCallback<Pair<List<FollowWindow>, List<OpinionInfo>>>) =
        object : ApiCallback<List<OpinionInfo>> {
            override fun onSuccess(data: List<OpinionInfo>?) {
                // A null payload becomes an empty list, so the Pair handed on never holds a null
                // opinion list.
                val opinions = data.orEmpty()
                // The plan request starts only after the opinion request succeeds, so the two
                // calls always run in sequence and never in parallel.
                FollowService.fetchFollowWindows(moduleId, "EFFICACY", object : ApiCallback<List<FollowWindow>> {
                    override fun onSuccess(data: List<FollowWindow>?) = callback.onSuccess(Pair(data.orEmpty(), opinions))
                    // A failed plan fetch still reports success with the opinions kept. For
                    // example, 3 opinions plus a failed plan request deliver Pair(emptyList(),
                    // those 3 opinions).
                    override fun onFailure(error: String) = callback.onSuccess(Pair(emptyList(), opinions))
                })
            }

            // Errors and login timeouts from the opinion request reach the caller directly, and no
            // plan request is made.
            override fun onFailure(error: String) = callback.onFailure(error)
            override fun onLoginTimeout() = callback.onLoginTimeout()
        }

    /**
     * Save solution opinion
     * POST webconsole/solution/opinion/save/{module_id}/{solution_id}
     */
    fun saveSolutionOpinion(
        moduleId: String,
        solutionId: String,
        fields: Map<String, String>,
        callback: ApiCallback<Any>
    ) {
        val url = "webconsole/solution/opinion/save/$moduleId/$solutionId"
        
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        
        // Each map entry becomes one text form part, in the map's iteration order.
        fields.forEach { (key, value) ->
            multipartBody.addFormDataPart(key, value)
        }
        
        // OkHttp's build() throws if no parts were added, so an empty fields map fails here before
        // any request is sent.
        val requestBody = multipartBody.build()
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        // The response data is parsed as Any and passed unchanged to the caller.
        okHttpManager.executeRequest(url, "POST", requestBody, headers, type, callback)
    }

    /**
     * Save operation opinion
     * POST webconsole/study/operation/opinion/save/{module_id}/{operation_id}
     */
    fun saveOperationOpinion(
        moduleId: String,
        operationId: String,
        fields: Map<String, String>,
        callback: ApiCallback<Any>
    ) {
        // Unlike the solution save, this path is passed through CommonUtils.buildRelativeUrl
        // before use. The form is built the same way.
        val url = CommonUtils.buildRelativeUrl("webconsole/study/operation/opinion/save/$moduleId/$operationId")
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        fields.forEach { (key, value) ->
            multipartBody.addFormDataPart(key, value)
        }

        val requestBody = multipartBody.build()
        val headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: ""))
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, type, callback)
    }
}
