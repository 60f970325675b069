/*
 * Sends POST requests for a doctor's follow-up task list and for task indicator figures through
 * the shared OkHttpManager instance. Both methods follow the same path: gather string parameters,
 * encode them as multipart form fields, attach the stored user's iv_token as a header, and pass a
 * generic response Type so the reply can be parsed for the callback. Nothing is kept between calls
 * apart from the manager reference.
 */
package com.norlalor.api.followai

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.followAi.model.FollowTask
import com.norlalor.followAi.model.TaskIndicator
import com.norlalor.model.RecordResponse
import com.google.common.reflect.TypeToken
import okhttp3.MultipartBody

object DoctorTaskService {

    private val okHttpManager = OkHttpManager.getInstance()

    fun fetchTasks(
        expressTag: String,
        current: Int,
        size: Int,
        callback: ApiCallback<RecordResponse<FollowTask>>
    ) {
        // Numbers are sent as text, so current = 1 and size = 20 become the form fields "1" and
        // "20".
        val params = mapOf(
            "current" to current.toString(),
            "size" to size.toString(),
            "expressTag" to expressTag
        )

        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (key, value) ->
            multipartBuilder.addFormDataPart(key, value)
        }
        val requestBody = multipartBuilder.build()

        // With no stored user or a null iv_token this falls back to an empty string, so the header
        // key is still sent.
        val ivToken = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)

        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise drop, so the parser can build the nested RecordResponse<FollowTask>.
        val type = object : TypeToken<ApiResponse<RecordResponse<FollowTask>>>() {}.type
        okHttpManager.executeRequest(LIST_URL, "POST", requestBody, headers, type, callback)
    }

    private const val LIST_URL = "webconsole/follow/task/doctor"
    private const val STAT_URL = "webconsole/follow/indicator/task/doctor"


    fun fetchIndicator(
        codes: String,
        dueDateTo: String? = null,
        priority: Int? = null,
        taskTypes: String? = null,
        completedFrom: String? = null,
        completedTo: String? = null,
        callback: ApiCallback<Map<String, TaskIndicator>?>
    ) {
        // Only codes is required; each optional string filter is added only when it is non-null
        // and not blank, so "  " for dueDateTo is left out.
        val params = mutableMapOf<String, String>().apply {
            put("codes", codes)
            dueDateTo?.takeIf { it.isNotBlank() }?.let { put("dueDateTo", it) }
            // Priority has no blank check, so priority = 0 is still sent as "0".
            priority?.let {  put("priority", it.toString()) }
            taskTypes?.takeIf { it.isNotBlank() }?.let { put("taskTypes", it) }
            completedFrom?.takeIf { it.isNotBlank() }?.let { put("completedFrom", it) }
            completedTo?.takeIf { it.isNotBlank() }?.let { put("completedTo", it) }
        }.toMap()
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (key, value) ->
            multipartBuilder.addFormDataPart(key, value)
        }
        val requestBody = multipartBuilder.build()

        val ivToken = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)

        val type =
            object : TypeToken<ApiResponse<Map<String, TaskIndicator>?>>() {}.type
        okHttpManager.executeRequest(STAT_URL, "POST", requestBody, headers, type, callback)

    }
}
