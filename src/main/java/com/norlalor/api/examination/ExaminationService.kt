/*
 * Wraps the web console's examination endpoints: it lists a patient's examination records, fetches
 * one record's items, submits a PDF import by download link, and lists all examine types. Each
 * method reads the current user's iv_token from the prefs manager's stored user, using an empty
 * string when no user is stored, and sends it as the only header. It then hands a URL, HTTP
 * method, optional body and a Guava TypeToken for the ApiResponse payload to the shared
 * OkHttpManager. Results reach the caller only through the ApiCallback; the methods return Unit,
 * and the object's only state is the manager reference.
 */
package com.norlalor.api.examination

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.Examination
import com.norlalor.model.ExaminationItem
import com.norlalor.model.PubExamineType
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.FormBody
import okhttp3.RequestBody.Companion.toRequestBody

object ExaminationService {
    /**
     * Obtained once, when the object is first initialised, and shared by every request method
     * below.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * 获取检查记录列表
     * @param moduleId 菜单路径
     * @param patientIndex 患者uuid
     * @param startDate 开始时间
     * @param stopDate 结束时间
     * @param examineTypeCode 检查类型编码
     */
    fun fetchExaminationRecordList(
        moduleId: String,
        patientIndex: String,
        startDate: String? = "",
        stopDate: String? = "",
        menuCode: String? = "solution",
        examineTypeCode: String? = "",
        treatmentRegisteredId: String,
        category: String,
        callback: ApiCallback<List<Examination>>
    ) {
        // Patient and module ids go into the path, and every filter is passed to buildRelativeUrl
        // with it: treatmentRegisteredId is sent as businessId and category as categoryCode. When
        // callers omit the optional filters, their defaults (empty strings, and "solution" for
        // menuCode) are what gets passed.
        val relativeUrl = CommonUtils.buildRelativeUrl(
            path = "webconsole/examination/patient/$moduleId/$patientIndex",
            mapOf(
                "startDate" to startDate,
                "stopDate" to stopDate,
                "menuCode" to menuCode,
                "examineTypeCode" to examineTypeCode,
                "businessId" to treatmentRegisteredId,
                "categoryCode" to category
            )
        )

        // 获取当前用户token
        val ivToken = ((ApplicationContext.getPrefsManager().getUser()?.iv_token) ?: "");
        // The header is added even when the token is empty, so a missing user produces an iv_token
        // header with no value rather than no header at all.
        val headers = mapOf("iv_token" to ivToken)

        // The call is a POST but every input travels with the URL, so the body is just an empty
        // string typed as JSON.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // The anonymous TypeToken subclass keeps the generic argument List<Examination> available
        // at runtime despite erasure, so the response can be parsed into that exact type.
        val returnType = object : TypeToken<ApiResponse<List<Examination>>>() {}.type
        okHttpManager.executeRequest(
            url = relativeUrl,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = returnType,
            callback = callback
        )
    }

    /**
     * 获取检查记录详情
     * @param moduleId 菜单路径
     * @param examinationId 检查id
     */
    fun fetchExaminationRecordDetail(
        moduleId: String,
        examinationId: String,
        callback: ApiCallback<List<ExaminationItem>>
    ) {
        // Both ids are inserted into the path as-is by the string template, and this GET builds no
        // query string.
        val relativeUrl = "webconsole/examination/examination/$moduleId/$examinationId"

        // 获取当前用户token
        val ivToken = ((ApplicationContext.getPrefsManager().getUser()?.iv_token) ?: "");
        val headers = mapOf("iv_token" to ivToken)

        val returnType = object : TypeToken<ApiResponse<List<ExaminationItem>>>() {}.type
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
     * 以pdf文件形式异步导入检查记录
     * @param patientIndex 患者uuid
     * @param sessionId  就诊号或住院号
     * @param examTypeCode 检查code
     * @param examineTime 检查时间
     * @param fileUrl 文件下载链接
     * @param callback 结果回调
     */
    fun asyncImportPdf(
        patientIndex: String,
        sessionId: String,
        examTypeCode: String,
        examineTime: String? = "",
        fileUrl: String,
        callback: ApiCallback<Any>
    ) {
        // examineTime is the only nullable input, and a null becomes an empty string because
        // FormBody.Builder.add takes non-null values.
        val formData = mapOf(
            "patientIndex" to patientIndex,
            "sessionId" to sessionId,
            "examTypeCode" to examTypeCode,
            "examineTime" to (examineTime ?: ""),
            "fileUrl" to fileUrl,
        )

        // 获取当前用户token
        val ivToken = ((ApplicationContext.getPrefsManager().getUser()?.iv_token) ?: "");
        val headers = mapOf("iv_token" to ivToken)

        // Each map entry becomes one form field, so this request is sent form-encoded rather than
        // as the empty JSON body the list call uses.
        val body = FormBody.Builder().apply {
            for ((k, v) in formData) {
                add(k, v)
            }
        }.build()

        // The payload type is Any, so callers receive whatever data the server returns, with no
        // fixed model.
        val returnType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(
            url = "webconsole/examination/async/import/pdf",
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = returnType,
            callback = callback
        )
    }

    /**
     * 获取所有PubExamineType类型列表
     */
    fun fetchAllPubExamineTypeList(
        callback: ApiCallback<List<PubExamineType>>
    ) {
        // 获取当前用户token
        val ivToken = ((ApplicationContext.getPrefsManager().getUser()?.iv_token) ?: "");
        val headers = mapOf("iv_token" to ivToken)
        // Typed as a list so the whole set of examine types arrives in one response, with no
        // paging parameters sent.
        val returnType = object : TypeToken<ApiResponse<List<PubExamineType>>>() {}.type
        okHttpManager.executeRequest(
            url = "/webconsole/examination/list/examine_types",
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = returnType,
            callback = callback
        )
    }
}
