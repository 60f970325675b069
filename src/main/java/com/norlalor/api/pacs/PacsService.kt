/*
 * Queries PACS imaging data for a patient: study lists filtered by modality and time range, the
 * series of one study, a String result for one instance, and a thumbnail as raw bytes. Each method
 * builds a relative path with CommonUtils.buildRelativeUrl and passes it to the shared
 * OkHttpManager. The first three methods also attach the stored user's iv_token header, send an
 * empty JSON POST body, and pass a Gson type so the response is parsed into the callback's type.
 * Nothing is returned directly, and results arrive only through the callback.
 */
package com.norlalor.api.pacs

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.PatientDicomInfo
import com.norlalor.utils.CommonUtils
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * PACS服务类
 * 提供PACS影像查询相关的API方法
 */
object PacsService {
    
    /**
     * One shared manager instance, fetched when the object is first initialised and used by every
     * request below.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    
    /**
     *Pacs信息查询
     */
    @JvmSuppressWildcards
    fun queryPacsList(moduleId: String, patientIndex: String, modality: String, startTime: String, endTime: String, callback: ApiCallback<List<PatientDicomInfo>>) {
        //构建请求URL（包含查询参数）
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/pacs/patient_index/studies/${moduleId}/${patientIndex}",
            mapOf(
                "modality" to modality,
                "startTime" to startTime,
                "endTime" to endTime
            )
        )
        // A missing user or a null iv_token still sends the header, with an empty string as its
        // value.
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)//添加自定义认证头
        // The endpoint is called as POST, so a body is required; it is empty but labelled with the
        // JSON media type.
        val postBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        //特殊处理泛型类型
        val type = object : TypeToken<List<PatientDicomInfo>>() {}.type
        okHttpManager.executeRequest(url, "POST", postBody, headers, type, callback)
    }
    /**
     * pacs 序列信息查询
     *
     * @param moduleId
     * @param studyInstanceUID
     * @param callback 回调接口
     */
    @JvmSuppressWildcards
    fun queryPacsSeries(moduleId: String, patientIndex: String,studyInstanceUID: String, callback: ApiCallback<List<PatientDicomInfo>>) {
        //构建请求URL
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/pacs/patient_index/series/${moduleId}/${patientIndex}/$studyInstanceUID")
        
        // Unlike queryPacsList, no query map is passed; moduleId, patientIndex and
        // studyInstanceUID are all path segments.
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)//添加自定义认证头
        val postBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        //特殊处理泛型类型
        val type = object : TypeToken<List<PatientDicomInfo>>() {}.type
        okHttpManager.executeRequest(url, "POST", postBody, headers, type, callback)
    }
    /**
     * 下载序列
     *
     * @param moduleId
     * @param studyInstanceUID
     * @param callback 回调接口
     */
    fun queryPacsSeriesUrl(moduleId: String, studyInstanceUID: String,seriesInstanceUID: String,sopInstanceUID: String, callback: ApiCallback<String>) {
        //构建请求URL
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/pacs/series/download/${moduleId}/$studyInstanceUID/${seriesInstanceUID}/$sopInstanceUID")
        
        // The token and body rules are the same as in the two list queries.
        val ivToken = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)//添加自定义认证头
        val postBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        //特殊处理泛型类型
        val type = object : TypeToken<String>() {}.type
        // The response is parsed as a single String, not a list, and the four identifiers form the
        // path in a fixed order.
        okHttpManager.executeRequest(url, "POST", postBody, headers, type, callback)
    }
    /**
     * thumbnail
     *
     * @param moduleId
     * @param studyInstanceUID
     * @param callback 回调接口
     */
    fun queryThumbnail(moduleId: String, studyInstanceUID: String,seriesInstanceUID: String,sopInstanceUID: String, callback: ApiCallback<ByteArray>) {
        //构建请求URL
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/pacs/thumbnail/${moduleId}/$studyInstanceUID/${seriesInstanceUID}/$sopInstanceUID")

        // No headers, body or Gson type are built here; downloadWithToken receives only the URL
        // and delivers a ByteArray to the callback.
        okHttpManager.downloadWithToken(url,callback)
    }
}
