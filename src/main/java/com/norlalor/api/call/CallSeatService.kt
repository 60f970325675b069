/*
 * Wraps the web console's seat-management and seat-configuration endpoints as asynchronous POST
 * calls through the shared OkHttpManager. Most calls build a multipart form from a string map in
 * postForm, while saveDeptConfig sends a SeatConfigSaveBody as JSON. Every request reads the
 * current user's iv_token from the prefs manager at call time and sends it as a header, so a token
 * change takes effect on the next call. The expected response type comes from a TypeToken
 * subclass, and results reach the caller only through the ApiCallback.
 */
package com.norlalor.api.call

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.setupGuide.model.SeatConfigSaveBody
import com.norlalor.setupGuide.model.SeatDeptConfig
import com.norlalor.setupGuide.model.SeatInfo
import com.norlalor.setupGuide.model.SeatPickedSkill
import com.norlalor.setupGuide.model.SeatRole
import com.norlalor.setupGuide.model.SkillGroup
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 坐席配置服务
 * 表单接口走 MultipartBody.FORM，所有请求携带 iv_token 请求头
 */
object CallSeatService {
    /**
     * One manager instance and one Gson serve every call made by this object.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    private val gson = Gson()

    // ===== 座席管理 =====

    fun fetchSeats(deptId: String, callback: ApiCallback<List<SeatInfo>>) {
        val params = mapOf("deptId" to deptId)
        postForm("/webconsole/call/seat/list", params, FetchSeatsResponseType(), callback)
    }

    /**
     * months is sent as its decimal string, so 12 becomes "12", because form parts carry only
     * strings.
     */
    fun openSeat(userId: String, deptId: String, workMode: String, workPhone: String, months: Int, callback: ApiCallback<Any?>) {
        val params = mapOf("userId" to userId, "deptId" to deptId, "workMode" to workMode, "workPhone" to workPhone, "months" to months.toString())
        postForm("/webconsole/call/seat/open", params, OpenSeatResponseType(), callback)
    }

    fun updateSeat(seatId: String, workMode: String, workPhone: String, callback: ApiCallback<Any?>) {
        val params = mapOf("seatId" to seatId, "workMode" to workMode, "workPhone" to workPhone)
        postForm("/webconsole/call/seat/update", params, UpdateSeatResponseType(), callback)
    }

    fun closeSeat(seatId: String, callback: ApiCallback<Any>) {
        val params = mapOf("seatId" to seatId)
        postForm("/webconsole/call/seat/close", params, CloseSeatResponseType(), callback)
    }

    fun syncSeat(seatId: String, callback: ApiCallback<Any>) {
        val params = mapOf("seatId" to seatId)
        postForm("/webconsole/call/seat/sync", params, SyncSeatResponseType(), callback)
    }

    // ===== 座席配置 =====

    fun fetchDeptConfig(deptId: String, callback: ApiCallback<SeatDeptConfig>) {
        val params = mapOf("deptId" to deptId)
        postForm("/webconsole/call/seat/dept-config/get", params, FetchDeptConfigResponseType(), callback)
    }

    fun fetchRoles(deptId: String, callback: ApiCallback<List<SeatRole>>) {
        val params = mapOf("deptId" to deptId)
        postForm("/webconsole/call/seat/dept-config/roles", params, FetchRolesResponseType(), callback)
    }

    fun fetchSkillGroups(deptId: String, callback: ApiCallback<List<SkillGroup>>) {
        val params = mapOf("deptId" to deptId)
        postForm("/webconsole/call/seat/dept-config/skill-groups", params, FetchSkillGroupsResponseType(), callback)
    }

    fun saveDeptConfig(deptId: String, roleId: String, skillGroups: List<SeatPickedSkill>, callback: ApiCallback<Any>) {
        val body = SeatConfigSaveBody(deptId, roleId, skillGroups)
        // The body is one JSON object whose fields come from SeatConfigSaveBody, so the skill
        // group list stays nested rather than being flattened into form parts.
        val requestBody = (gson.toJson(body) ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // The token is read per request, and with no logged-in user the header is sent with an
        // empty value.
        val token = ApplicationContext.getPrefsManager().user?.iv_token ?: ""
        okHttpManager.executeRequest(
            "/webconsole/call/seat/dept-config/save",
            "POST",
            requestBody,
            mapOf("iv_token" to token),
            SaveDeptConfigResponseType().type,
            callback
        )
    }

    // ===== 私有辅助方法 =====

    private fun <T> postForm(
        url: String,
        formData: Map<String, String>,
        responseTypeHolder: TypeToken<*>,
        callback: ApiCallback<T>
    ) {
        // Each map entry becomes one form-data part. OkHttp's build throws when no part was added,
        // so formData must not be empty; every caller here passes at least one entry.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        formData.forEach { (k, v) -> builder.addFormDataPart(k, v) }
        val requestBody = builder.build()
        val token = ApplicationContext.getPrefsManager().user?.iv_token ?: ""
        // The Type comes from the generic argument of the TypeToken subclass, and nothing ties it
        // to the callback's T, so each caller must pair matching types.
        okHttpManager.executeRequest(
            url,
            "POST",
            requestBody,
            mapOf("iv_token" to token),
            responseTypeHolder.type,
            callback
        )
    }
}
