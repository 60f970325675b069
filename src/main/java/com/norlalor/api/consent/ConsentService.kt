/*
 * Sends and reads signed informed-consent records over the shared OkHttpManager. One path uploads
 * the signature image itself as a multipart form, together with the sign time, patient, module and
 * local path. Another records an already uploaded server file through query parameters, and a
 * third posts the same facts form-encoded against a research queue. The last fetches the stored
 * consent for a module and patient. Each call takes the current user's token from preferences when
 * it runs and reports only through the given callback.
 */
package com.norlalor.api.consent

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.PmConsent
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.JsonElement
import com.garrivel.aiyiyun.R
import java.io.File
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object ConsentService {

    private val okHttpManager = OkHttpManager.getInstance()
    fun uploadInformedConsentForModule(
        patientIndex: String,
        moduleId: String,
        imagePath: String,
        informedTime: String,
        callback: ApiCallback<JsonElement>
    ) {
        // 1. 校验图片文件是否存在
        val imageFile = File(imagePath)
        // A missing file is reported with the localized resource message, and no request is made.
        if (!imageFile.exists()) {
            val errorMsg = ApplicationContext.getInstance().getString(R.string.file_does_not_exist)
            callback.onFailure(errorMsg)
            return
        }

        // 2. 准备表单字段
        val formParams = mapOf(
            "signTime" to informedTime,
            "patientIndex" to patientIndex,
            "moduleId" to moduleId,
            "consentFilePath" to imagePath
        )

        // 3. 构建Header参数
        val headers = mapOf(
            "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""),
        )
        try {
            val file = File(imagePath)
            // Repeats the existence check inside the try; this branch reports an unlocalized
            // message that includes the path.
            if (!file.exists()) {
                callback.onFailure("File not found: $imagePath")
                return
            }

            // 创建MultipartBody并包含文件和参数
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file", // 参数名，需与服务器端匹配
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull())
                )
                .apply {
                    // Text fields follow the file part in mapOf insertion order, and
                    // consentFilePath carries the device-local path rather than a server name.
                    formParams.forEach { (key, value) ->
                        addFormDataPart(key, value)
                    }
                }
                .build()

            // The TypeToken subclass captures the generic response type; the executeRequest type
            // argument is inferred as JsonElement from the callback.
            val type = object : TypeToken<ApiResponse<JsonElement>>() {}.type
            // 使用executeRequest，传入multipart的RequestBody
            okHttpManager.executeRequest(
                url = "webconsole/consent/upload-signed",
                method = "POST",
                requestBody = multipartBody, // 传入multipart构建的RequestBody
                headers = headers,
                responseType = type,
                callback = callback
            )
        } catch (e: Exception) {
            // Exceptions thrown while building or dispatching the request here are passed on as a
            // failure message prefixed with "Upload error: ".
            callback.onFailure("Upload error: ${e.message}")
        }
    }

    fun uploadInformedConsent(
        patientIndex: String,
        moduleId: String,
        serverFileName: String,
        informedTime: String,
        signerName: String,
        callback: ApiCallback<PmConsent>
    ) {
        // The server file name travels as consentFilePath and the informed time as signTime, the
        // same names the multipart upload sends.
        val queryParams = mapOf(
            "patientIndex" to patientIndex,
            "consentFilePath" to serverFileName,
            "signTime" to informedTime,
            "signerName" to signerName
        )
        // Unlike the multipart variant, moduleId goes into the path here rather than into the
        // form.
        val relativePath = CommonUtils.buildRelativeUrl("webconsole/consent/upload-signed/$moduleId", queryParams)
        val headers = mapOf(
            "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""),
        )
        // All data rides in the query string, so the POST carries an empty body typed with the
        // manager's JSON media type.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<PmConsent>>() {}.type
        okHttpManager.executeRequest<PmConsent>(
            url = relativePath,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }


    /**
     * Targets a queue-scoped endpoint whose path is built by plain string interpolation, without
     * buildRelativeUrl.
     */
    fun uploadInformedConsentForQueue(
        queueId: String,
        patientIndex: String,
        serverFileName: String,
        informedTime: String,
        callback: ApiCallback<JsonElement>
    ) {
        // 1. 构建相对路径（包含 queueId）
        val relativePath = "webconsole/scientificResearchQueue/save/informed/consent/$queueId"

        // 2. 准备表单参数
        val formParams = mapOf(
            "patientIndex" to patientIndex,
            "informedTime" to informedTime,
            "serverFileName" to serverFileName
        )

        // 3. 构建请求头
        val headers = mapOf(
            "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""),
        )

        // 4. 构建 FormBody（application/x-www-form-urlencoded）
        val body = FormBody.Builder().apply {
            // The field names here differ from the module uploads: informedTime and serverFileName
            // go under their own names, URL-encoded by FormBody.
            formParams.forEach { (key, value) ->
                add(key, value)
            }
        }.build()

        // 5. 执行请求
        val type = object : TypeToken<ApiResponse<JsonElement>>() {}.type
        okHttpManager.executeRequest<JsonElement>(
            url = relativePath,
            method = "POST",
            requestBody = body,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }


    fun fetchInformContent(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<PmConsent>
    ) {
        // 1. 构建相对路径（包含 moduleId 和 patientIndex）
        val relativePath = "webconsole/consent/patient/$moduleId/$patientIndex"

        // 2. 构建请求头，添加认证令牌
        val headers = mapOf(
            "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""),
        )

        // 3. 执行GET请求
        val type = object : TypeToken<ApiResponse<PmConsent>>() {}.type
        // Both ids are interpolated raw into the path, and the response is parsed as a single
        // PmConsent.
        okHttpManager.executeRequest<PmConsent>(
            url = relativePath,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }
}
