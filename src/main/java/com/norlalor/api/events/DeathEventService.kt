/*
 * Calls the important-event endpoints under the death path: list, save and delete for one patient.
 * Each call sends the stored user's iv_token header, or an empty value if there is no user. The
 * save call sends the ImportantEvent as Gson JSON. Delete is a POST with an empty JSON body, and
 * the target is identified only by the path.
 */
package com.norlalor.api.events

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.ImportantEvent
import com.google.common.reflect.TypeToken
import okhttp3.RequestBody.Companion.toRequestBody

object DeathEventService {
    
    private val okHttpManager = OkHttpManager.getInstance()
    
    /**
     * Get patient important event list
     * GET /webconsole/death/get/importantEvent/{module_id}/{patient_indexes}
     */
    fun fetchPatientImportantEventList(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<MutableList<ImportantEvent>>
    ) {
        // The response is parsed as ApiResponse<List<ImportantEvent>> and handed to a callback
        // typed for MutableList<ImportantEvent>.
        val type = object : TypeToken<ApiResponse<List<ImportantEvent>>>() {}.type
        okHttpManager.executeRequest(
            url = "webconsole/death/get/importantEvent/$moduleId/$patientIndex",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = type,
            callback = callback
        )
    }

    /**
     * Save important event
     * POST /webconsole/death/save/importEvent/{module_id}/{patient_indexes}
     */
    fun importantEventSave(
        moduleId: String,
        patientsIndex: String,
        importantEvent: ImportantEvent,
        callback: ApiCallback<Any>
    ) {
        // Gson serializes the whole ImportantEvent, so the request fields match its property
        // names.
        val formDataJson = com.google.gson.Gson().toJson(importantEvent)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(
            url = "webconsole/death/save/importEvent/$moduleId/$patientsIndex",
            method = "POST",
            requestBody = (formDataJson ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = type,
            callback = callback
        )
    }

    /**
     * Delete important event by UUID
     * POST /webconsole/death/del/importantEvent/{module_id}/{uuid}
     */
    fun deleteImportantEvent(
        moduleId: String,
        uuid: String,
        callback: ApiCallback<Any>
    ) {
        // The response is parsed as Any and passed unchanged to the caller's callback.
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(
            url = "webconsole/death/del/importantEvent/$moduleId/$uuid",
            method = "POST",
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = type,
            callback = callback
        )
    }
}
