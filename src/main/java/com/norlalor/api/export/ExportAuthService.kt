/*
 * Calls the web console's export-authorisation endpoints: one fetches an export application's
 * detail by id, and the other submits an approval decision for it. Both attach the current user's
 * iv_token, which is empty when no user is stored, and pass a URL, method, body and
 * TypeToken-built response type to the shared OkHttpManager. The outcome is reported only through
 * the supplied ApiCallback.
 */
package com.norlalor.api.export

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.ExportAuthModel
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.RequestBody.Companion.toRequestBody

object ExportAuthService {
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * 获取导出申请记录详情
     * @param id 导出申请ID
     * @param callback 结果回调
     */
    fun fetchDetail(
        id: String,
        callback: ApiCallback<ExportAuthModel>,
    ) {
        // The id goes straight into the path, and since this is a GET, null is passed as the body
        // below.
        val relativeUrl = "/webconsole/export/auth/detail/$id"
        // 获取当前用户token
        val ivToken = ((ApplicationContext.getPrefsManager().getUser()?.iv_token) ?: "");
        val headers = mapOf("iv_token" to ivToken)
        val returnType = object : TypeToken<ApiResponse<ExportAuthModel>>() {}.type
        okHttpManager.executeRequest(
            url = relativeUrl,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = returnType,
            callback = callback
        )
    }

    /**
     * 审批接口
     * @param id  导出申请ID
     * @param status 审批状态
     * @param comment 备注
     * @param callback 结果回调
     */
    fun approved(
        id: String,
        status: String,
        comment: String?,
        callback: ApiCallback<Any>,
    ) {

        // comment is nullable and goes into the map unchanged, so how a null is rendered is
        // decided by buildRelativeUrl.
        val paramMap = mapOf(
            "status" to status,
            "comment" to comment
        )
        // The application id forms the path, while status and comment are passed to
        // buildRelativeUrl alongside it rather than in the request body.
        val relativeUrl = CommonUtils.buildRelativeUrl(
            path = "/webconsole/export/auth/approved/$id",
            paramMap
        )

        // 获取当前用户token
        val ivToken = ((ApplicationContext.getPrefsManager().getUser()?.iv_token) ?: "");
        val headers = mapOf("iv_token" to ivToken)
        // As in the examination list call, the decision travels with the URL, and the POST body is
        // only an empty JSON-typed string.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val returnType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(
            url = relativeUrl,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = returnType,
            callback = callback
        )
    }

}
