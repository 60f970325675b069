/*
 * Wraps the web console's MDT endpoints as callback-based calls. Each method builds a relative
 * URL, either through CommonUtils.buildRelativeUrl when there are query values or as a plain path
 * string. It then reads the stored user's iv_token into a header and hands the shared
 * OkHttpManager the method, body, headers and a full generic response type. Reads use GET, and
 * adding or updating a consultation uses POST with a URL-encoded form. Results come back only
 * through the supplied callback, and nothing is kept between calls except the manager instance.
 */
package com.norlalor.api.mdt

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.MDTApplicationForm
import com.norlalor.model.MDTConsultation
import com.norlalor.model.MDTImage
import com.norlalor.model.RecordResponse
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.FormBody

object MDTService {
    /**
     * Obtained once, when the object is first initialized, and shared by every request below.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    
    /**
     * Fetches list of MDT records
     */
    fun fetchMdtList(
        patientIndex: String? = null,
        moduleId: String? = null,
        startDate: String? = null,
        endDate: String? = null,
        page: Int = 1,
        pageSize: Int = 999,
        callback: ApiCallback<RecordResponse<MDTApplicationForm>>
    ) {
        // Page and pageSize are sent as "current" and "size", so the defaults of 1 and 999 ask for
        // the first page of up to 999 records; the filter values are passed through unchanged,
        // including nulls.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/mdt/list",
            mapOf(
                "patientIndex" to patientIndex,
                "moduleId" to moduleId,
                "startDate" to startDate,
                "endDate" to endDate,
                "current" to page.toString(),
                "size" to pageSize.toString()
            )
        )
        
        // The user is read on every call, so a token stored after login is picked up without
        // restarting anything.
        val user = ApplicationContext.getPrefsManager().getUser()
        // With no stored user or no token, the header is still sent with an empty value rather
        // than the call stopping here.
        val ivToken = user?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)
        
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime, which a
        // plain class literal would lose to erasure.
        val type = object : TypeToken<ApiResponse<RecordResponse<MDTApplicationForm>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }
    
    /**
     * Fetches details of a specific MDT record
     */
    fun fetchMdtDetail(
        moduleId: String,
        mdtId: String,
        callback: ApiCallback<MDTApplicationForm>
    ) {
        // moduleId is sent twice, once in the path and once as a query parameter.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/mdt/detail/$moduleId/$mdtId",
            mapOf("moduleId" to moduleId)
        )
        
        val user = ApplicationContext.getPrefsManager().getUser()
        val ivToken = user?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)
        
        val type = object : TypeToken<ApiResponse<MDTApplicationForm>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }
    
    /**
     * Fetches consultation list for an MDT record
     */
    fun fetchConsultationList(
        moduleId: String,
        mdtId: String,
        callback: ApiCallback<List<MDTConsultation>>
    ) {
        // Built as a plain string with no query values; moduleId and mdtId are interpolated
        // exactly as given.
        val url = "webconsole/mdt/consultation/list/$moduleId/$mdtId"
        val user = ApplicationContext.getPrefsManager().getUser()
        val ivToken = user?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)
        val type = object : TypeToken<ApiResponse<List<MDTConsultation>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }
    
    /**
     * Adds a consultation
     */
    fun addConsultation(
        moduleId: String,
        mdtId: String,
        suggest: String,
        callback: ApiCallback<Any>
    ) {
        val url = "webconsole/mdt/consultation/add/$moduleId/$mdtId"
        // A one-entry map, so the form sent below has "suggest" as its only field.
        val form = mapOf("suggest" to suggest)
        val user = ApplicationContext.getPrefsManager().getUser()
        val ivToken = user?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)
        
        // Send the form as URL-encoded form data
        val formBodyBuilder = FormBody.Builder()
        // Copying the map into a FormBody makes the POST body application/x-www-form-urlencoded
        // rather than JSON.
        for ((key, value) in form) {
            formBodyBuilder.add(key, value)
        }
        val requestBody = formBodyBuilder.build()
        
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, type, callback)
    }
    
    /**
     * Updates a consultation
     */
    fun updateConsultation(
        moduleId: String,
        consultId: String,
        suggest: String,
        callback: ApiCallback<Any>
    ) {
        // Addresses the consultation by consultId instead of mdtId, but otherwise sends the same
        // form as addConsultation.
        val url = "webconsole/mdt/consultation/update/$moduleId/$consultId"
        val form = mapOf("suggest" to suggest)
        val user = ApplicationContext.getPrefsManager().getUser()
        val ivToken = user?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)
        
        // Send the form as URL-encoded form data
        val formBodyBuilder = FormBody.Builder()
        for ((key, value) in form) {
            formBodyBuilder.add(key, value)
        }
        val requestBody = formBodyBuilder.build()
        
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, type, callback)
    }
    
    /**
     * Fetches available examination names
     */
    fun fetchExamineNames(
        moduleId: String,
        mdtId: String,
        callback: ApiCallback<List<String>>
    ) {
        // Returns bare name strings, which can be passed as examineName to fetchImages.
        val url = "webconsole/mdt/examineNames/$moduleId/$mdtId"
        val user = ApplicationContext.getPrefsManager().getUser()
        val ivToken = user?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)
        val type = object : TypeToken<ApiResponse<List<String>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }
    
    /**
     * Fetches images for an MDT record
     */
    fun fetchImages(
        moduleId: String,
        mdtId: String,
        examineName: String? = null,
        callback: ApiCallback<List<MDTImage>>
    ) {
        // examineName is an optional filter that defaults to null, and it is the only query value
        // on this URL.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/mdt/images/$moduleId/$mdtId",
            mapOf("examineName" to examineName)
        )
        
        val user = ApplicationContext.getPrefsManager().getUser()
        val ivToken = user?.iv_token ?: ""
        val headers = mapOf("iv_token" to ivToken)
        val type = object : TypeToken<ApiResponse<List<MDTImage>>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }
}
