/*
 * Sends patient adverse-event requests: list, update, create and delete. Every request carries the
 * stored user's iv_token header, or an empty value when no user is stored. Update and create
 * serialize the whole BadEvent with Gson into a JSON body and differ only in the path segment. The
 * list and delete calls put their identifiers in the URL and send no body.
 */
package com.norlalor.api.events

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.BadEvent
import com.google.common.reflect.TypeToken
import okhttp3.RequestBody.Companion.toRequestBody

object BadEventService {
    
    private val okHttpManager = OkHttpManager.getInstance()
    
    /**
     * Get patient bad event list
     * GET /webconsole/events/badEvent/patient/{module_id}/{patient_indexes}
     */
    fun fetchPatientBadEventList(
        moduleId: String,
        patientIndexOrUuid: String,
        callback: ApiCallback<List<BadEvent>>
    ) {
        // The response is parsed as ApiResponse<List<BadEvent>> so the callback receives typed
        // BadEvent objects.
        val type = object : TypeToken<ApiResponse<List<BadEvent>>>() {}.type
        okHttpManager.executeRequest(
            url = "webconsole/events/badEvent/patient/$moduleId/$patientIndexOrUuid",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = type,
            callback = callback
        )
    }

    /**
     * Update existing bad event
     * POST /webconsole/events/badEvent/update/{module_id}
     */
    fun patientBadEventSave(
        moduleId: String,
        formData: BadEvent,
        callback: ApiCallback<Any>
    ) {
        // A new Gson instance serializes every field of formData, so the JSON keys follow
        // BadEvent's property names.
        val formDataJson = com.google.gson.Gson().toJson(formData)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(
            url = "webconsole/events/badEvent/update/$moduleId",
            method = "POST",
            requestBody = (formDataJson ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = type,
            callback = callback
        )
    }

    /**
     * Save new bad event
     * POST /webconsole/events/badEvent/save/{module_id}
     */
    fun createPatientBadEvent(
        moduleId: String,
        formData: BadEvent,
        callback: ApiCallback<Any>
    ) {
        // Builds the same body as patientBadEventSave. Only the save path, rather than update,
        // tells the server to create a new record.
        val formDataJson = com.google.gson.Gson().toJson(formData)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(
            url = "webconsole/events/badEvent/save/$moduleId",
            method = "POST",
            requestBody = (formDataJson ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = type,
            callback = callback
        )
    }

    /**
     * Delete bad event by UUID
     * DELETE /webconsole/events/badEvent/delete/{module_id}/{uuid}
     */
    fun deletePatientBadEvent(
        moduleId: String,
        recordIdOrUuid: String,
        callback: ApiCallback<Any>
    ) {
        // The delete goes out as an HTTP DELETE with no body. The record is identified only by
        // moduleId and recordIdOrUuid in the path.
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(
            url = "webconsole/events/badEvent/delete/$moduleId/$recordIdOrUuid",
            method = "DELETE",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = type,
            callback = callback
        )
    }
}
