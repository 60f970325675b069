/*
 * Wraps the three pedigree endpoints for one patient in a module: fetch, save and delete, each
 * addressed by moduleId and patientIndex in the path. Every method builds the relative path and
 * attaches the stored user's iv_token header. It then captures the generic ApiResponse type in a
 * TypeToken and hands url, method, body, headers, type and the caller's callback to the shared
 * OkHttpManager. Only save sends content, the DTO serialized to JSON with Gson.
 */
package com.norlalor.api.pedigree

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.PedigreeDto
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * PedigreeService - 家系图服务
 */
object PedigreeService {

    /**
     * Resolved once, when the object is first accessed, and reused by all three requests.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * 获取家系图数据
     * GET /webconsole/patientCenter/pedigree/get/{moduleId}/{patientIndex}
     *
     * @param moduleId 模块ID
     * @param patientIndex 患者ID
     * @param callback 回调
     */
    fun fetchPedigree(moduleId: String, patientIndex: String, callback: ApiCallback<PedigreeDto>) {
        // moduleId and patientIndex are interpolated as given, with no encoding here, so they must
        // already be valid path segments.
        val url = "/webconsole/patientCenter/pedigree/get/$moduleId/$patientIndex"

        // When no user is stored, getUser() yields null and the header is still sent, with an
        // empty value.
        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<PedigreeDto> at
        // runtime, which erasure would otherwise lose, so the response can be parsed into the
        // right payload type.
        val type = object : TypeToken<ApiResponse<PedigreeDto>>() {}.type

        // A GET carries no body, so requestBody is null.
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
     * 保存家系图数据
     * POST /webconsole/patientCenter/pedigree/save/{moduleId}/{patientIndex}
     *
     * @param moduleId 模块ID
     * @param patientIndex 患者ID
     * @param dto 家系图DTO
     * @param callback 回调
     */
    fun savePedigree(
        moduleId: String,
        patientIndex: String,
        dto: PedigreeDto,
        callback: ApiCallback<PedigreeDto>
    ) {
        val url = "/webconsole/patientCenter/pedigree/save/$moduleId/$patientIndex"
        // A new Gson instance with default settings serializes the whole DTO, using field names as
        // JSON keys.
        val jsonBody = Gson().toJson(dto)

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // Falls back to an empty string, so a body with the JSON media type is always sent.
        val requestBody = (jsonBody ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<PedigreeDto>>() {}.type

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
     * 删除家系图数据
     * POST /webconsole/patientCenter/pedigree/delete/{moduleId}/{patientIndex}
     *
     * @param moduleId 模块ID
     * @param patientIndex 患者ID
     * @param callback 回调
     */
    fun deletePedigree(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<Any>
    ) {
        val url = "/webconsole/patientCenter/pedigree/delete/$moduleId/$patientIndex"

        val headers = mapOf(
            "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
        )

        // Delete goes out as a POST with an empty JSON body, because OkHttp rejects a POST without
        // a body; the identifiers travel only in the path.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // Any is used as the payload type because this call does not use any particular result
        // shape.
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
