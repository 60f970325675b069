/*
 * Wraps four GET endpoints for scale records and follow-up patients. Each call builds a path,
 * attaches the signed-in user's iv_token header and hands the request and callback to the shared
 * OkHttpManager. Nothing is returned, so results arrive only through the callback. The object
 * holds no state beyond the manager reference, so the calls may be made in any order.
 */
package com.norlalor.api.scale

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.FollowWindowScale
import com.norlalor.model.PatientToFollow
import com.norlalor.model.RecordResponse
import com.norlalor.model.ScaleData
import com.norlalor.model.ScaleDataDetailVo
import com.norlalor.utils.CommonUtils

object ScaleService {

    /**
     * Resolved once, when the object is first used, and every method sends through this same
     * instance.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /** 获取我的量表记录列表 */
    fun fetchMineScaleData(
        startTime: String,
        endTime: String,
        pageIndex: Int,
        pageSize: Int,
        callback: ApiCallback<RecordResponse<ScaleData>>
    ) {
        // The time range and paging go out as query parameters built by buildRelativeUrl, and the
        // time strings are passed as given with no format check here.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/scale/mine/scales",
            mapOf(
                "startTime" to startTime,
                "endTime" to endTime,
                "pageIndex" to pageIndex,
                "pageSize" to pageSize
            )
        )
        // The token is read on each call, so a token change takes effect on the next request. With
        // no stored user or no token, the header is still sent with an empty value.
        val iv_token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime. It names
        // the ApiResponse envelope, while the callback is typed with the inner RecordResponse.
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to iv_token),
            responseType = object : com.google.common.reflect.TypeToken<ApiResponse<RecordResponse<ScaleData>>>() {}.type,
            callback = callback
        )
    }

    /** 获取量表记录详情 */
    fun fetchScaleDataDetail(scaleDataId: String, callback: ApiCallback<ScaleDataDetailVo>) {
        // The record id is spliced straight into the path string, without buildRelativeUrl and
        // without any encoding.
        okHttpManager.executeRequest(
            url = "webconsole/scale/data/$scaleDataId",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : com.google.common.reflect.TypeToken<ApiResponse<ScaleDataDetailVo>>() {}.type,
            callback = callback
        )
    }

    /** 获取我的随访患者列表 */
    fun fetchMinePatients(
        moduleId: String?,
        pageIndex: Int,
        pageSize: Int,
        callback: ApiCallback<RecordResponse<PatientToFollow>>
    ) {
        // moduleId may be null and is passed to buildRelativeUrl as it is.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/scale/mine/patients",
            mapOf("moduleId" to moduleId, "pageIndex" to pageIndex, "pageSize" to pageSize)
        )
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : com.google.common.reflect.TypeToken<ApiResponse<RecordResponse<PatientToFollow>>>() {}.type,
            callback = callback
        )
    }

    /** 获取随访患者的量表列表 */
    fun fetchMinePatientScales(
        windowId: String,
        patientIndex: String,
        callback: ApiCallback<List<FollowWindowScale>>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/scale/mine/patient/scales",
            mapOf("windowId" to windowId, "patientIndex" to patientIndex)
        )
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : com.google.common.reflect.TypeToken<ApiResponse<List<FollowWindowScale>>>() {}.type,
            callback = callback
        )
    }
}
