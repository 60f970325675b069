/*
 * Wraps the patient-center, disease-subtype and e-form endpoints as calls on a shared
 * OkHttpManager, and each result comes back through the caller's ApiCallback. Each method builds a
 * relative path, sometimes adding query parameters through CommonUtils.buildRelativeUrl. It reads
 * the stored user's iv_token into the only header and picks a body: none for GET, Gson JSON, an
 * empty JSON body or a multipart form. It then passes a Gson-compatible type describing the
 * ApiResponse envelope so the manager can parse the reply. No state is kept between calls apart
 * from the shared manager, so the methods can be called in any order.
 */
package com.norlalor.api.patientCenter

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EFormSaveModel
import com.norlalor.model.PubDiseaseType
import com.norlalor.model.PubTag
import com.norlalor.model.SolutionDispose
import com.norlalor.setupGuide.model.SubtypeNode
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

object PatientCenterService {

    /**
     * One manager instance serves every request below, and its JSON_MEDIA_TYPE also tags each JSON
     * body built here.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    // ==================== Patient Tags API ====================

    fun fetchPatientTagList(moduleId: String, patientIndex: String, callback: ApiCallback<List<PubTag>>) {
        val endpoint = "/webconsole/patientCenter/tag/list/$moduleId/$patientIndex"
        // When no user is stored, the token falls back to an empty string, so the request is still
        // sent, just with an empty iv_token header; every method below repeats this step.
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        // The anonymous TypeToken subclass keeps the full generic type, here
        // ApiResponse<List<PubTag>>, which a plain class literal would erase, so the parser can
        // build typed list items.
        val type = object : TypeToken<ApiResponse<List<PubTag>>>() {}.type
        okHttpManager.executeRequest(endpoint, "GET", null, headers, type, callback)
    }

    // ==================== Patient Status API ====================

    fun updatePatientQueueFinal(
        queueId: String,
        patientIndex: String?,
        status: String,
        reason: String?,
        endDate: String,
        callback: ApiCallback<Any>
    ) {
        // status, reason and endDate travel in the query string rather than the body; reason may
        // be null, and how a null value is encoded is up to buildRelativeUrl.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/scientificResearchQueue/patient/queue/update/$queueId/$patientIndex",
            mapOf(
                "status" to status,
                "reason" to reason,
                "endDate" to endDate
            )
        )
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        // An empty string with the JSON media type gives a zero-length POST body, since all the
        // data is in the path and query.
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Boolean>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }

    // ==================== Patient Delete API ====================

    fun deletePatient(moduleId: String, patientIndex: String? = "", callback: ApiCallback<Any>) {
        // A null patientIndex becomes an empty last segment, so the path ends in a slash, e.g.
        // webconsole/patientCenter/delete/M1/.
        val url = "webconsole/patientCenter/delete/$moduleId/${patientIndex ?: ""}"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val body = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        // Deleting can take a while, so allow a 120 second timeout
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback, 120L)
    }

    // ==================== Patient Info API ====================

    fun updatePatientRecord(
        moduleId: String,
        patientIndex: String,
        formData: DiseaseRecord,
        callback: ApiCallback<Any>
    ) {
        val url = "webconsole/patientCenter/record/update/$moduleId/$patientIndex"
        // The whole DiseaseRecord is serialized with a fresh Gson instance and sent as the JSON
        // body; no fields are added or removed here.
        val json = Gson().toJson(formData)
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val body = (json ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }

    /** [updatePatientRecord] for the callers that name the record patientRecord / diseaseRecord (and the index patientUID). */
    @JvmName("updatePatientRecordNamed")
    fun updatePatientRecord(
        moduleId: String,
        patientIndex: String? = null,
        patientRecord: DiseaseRecord? = null,
        patientUID: String? = null,
        diseaseRecord: DiseaseRecord? = null,
        callback: ApiCallback<Any>
    ) = updatePatientRecord(moduleId, (patientIndex ?: patientUID).orEmpty(), (patientRecord ?: diseaseRecord)!!, callback)

    /**
     * Reads from the solution patients path rather than patientCenter, and parses into the same
     * DiseaseRecord type that updatePatientRecord posts.
     */
    fun fetchPatientRecord(moduleId: String, patientIndex: String, callback: ApiCallback<DiseaseRecord>) {
        val url = "webconsole/solution/patients/disease/$moduleId/$patientIndex"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<DiseaseRecord>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    // ==================== Patient Status Summary API ====================

    fun fetchPatientCourseSummary(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<String>
    ) {
        val endpoint = "/webconsole/patientCenter/course/summary/$moduleId/$patientIndex"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        // The summary is parsed directly as a String inside the envelope, unlike
        // fetchFollowTaskSummary, which accepts any shape and converts it afterwards.
        val type = object : TypeToken<ApiResponse<String>>() {}.type
        okHttpManager.executeRequest(endpoint, "GET", null, headers, type, callback)
    }

    /**
     * Parses the reply loosely as Any and reduces it to text with parseSummaryText, so on success
     * the caller always receives a String whatever JSON shape the data has.
     */
    fun fetchFollowTaskSummary(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<String>
    ) {
        val endpoint = "webconsole/patientCenter/summary/get/$moduleId/$patientIndex"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        // The inner callback adapts ApiCallback<Any?> to the caller's ApiCallback<String>: only
        // success is transformed, while failure and login timeout are forwarded unchanged.
        okHttpManager.executeRequest(endpoint, "GET", null, headers, type, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                callback.onSuccess(parseSummaryText(data))
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }

            override fun onLoginTimeout() {
                callback.onLoginTimeout()
            }
        })
    }

    /**
     * Turns whatever Gson produced into trimmed text. For example, null gives "", the string "
     * done " gives "done", and the map {data=" x "} gives "x". A map whose data is the number 3
     * gives "3.0", because Gson reads untyped numbers as Double. A map without data gives "", and
     * any other value, such as a list, uses its toString.
     */
    internal fun parseSummaryText(data: Any?): String {
        if (data == null) return ""
        if (data is String) return data.trim()
        if (data is Map<*, *>) {
            // A string under the key data wins; otherwise a non-null value is stringified, and a
            // missing or null entry yields an empty string.
            val text = (data["data"] as? String)?.trim()
            if (text != null) return text
            return (data["data"]?.toString())?.trim() ?: ""
        }
        return data.toString().trim()
    }

    // ==================== Disease Types API ====================

    fun fetchDiseaseSubtypes(
        moduleId: String,
        callback: ApiCallback<List<PubDiseaseType>>
    ) {
        val endpoint = "webconsole/pub/diseasetypes/$moduleId"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<List<PubDiseaseType>>>() {}.type
        okHttpManager.executeRequest(endpoint, "GET", null, headers, type, callback)
    }

    /**
     * Calls the same endpoint as fetchDiseaseSubtypes; the two differ only in whether items are
     * parsed as flat PubDiseaseType or as SubtypeNode.
     */
    fun fetchDiseaseSubtypeTree(
        moduleId: String,
        callback: ApiCallback<List<SubtypeNode>>
    ) {
        val endpoint = "webconsole/pub/diseasetypes/$moduleId"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<List<SubtypeNode>>>() {}.type
        okHttpManager.executeRequest(endpoint, "GET", null, headers, type, callback)
    }

    fun addDiseaseSubtype(
        moduleId: String,
        title: String,
        showOrder: Int?,
        parentId: String,
        callback: ApiCallback<Any>
    ) {
        // LinkedHashMap keeps the form parts in insertion order: title, showOrder, parentId.
        val params = LinkedHashMap<String, String?>()
        params["title"] = title
        // A null showOrder is sent as "0".
        params["showOrder"] = (showOrder ?: 0).toString()
        params["parentId"] = parentId
        val url = "webconsole/pub/diseasetypes/add/$moduleId"
        val formBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each entry becomes one multipart form field, and a null value would become an empty
        // field.
        params.forEach { (key, value) ->
            formBuilder.addFormDataPart(key, value ?: "")
        }
        val body = formBuilder.build()
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", body, headers, type, callback)
    }

    fun deleteDiseaseSubtype(
        moduleId: String,
        uuid: String,
        callback: ApiCallback<Any>
    ) {
        // Deletion is a GET with the subtype uuid as the last path segment and no body.
        val url = "webconsole/pub/diseasetypes/delete/$moduleId/$uuid"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    fun saveDiseaseSubtypes(
        moduleId: String,
        body: Map<String, Any>,
        callback: ApiCallback<Any>
    ) {
        // The caller's map is sent as JSON exactly as given; this method adds no keys of its own.
        val json = Gson().toJson(body)
        val url = "webconsole/pub/diseasetypes/save/$moduleId"
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val requestBody = (json ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, type, callback)
    }



    fun updateLiveStatus(
        moduleId: String,
        patientIndex: String,
        liveStatus: String,
        callback: ApiCallback<Any>
    ) {
        val params = mapOf("liveStatus" to liveStatus)
        // liveStatus goes into the query string of a GET, with moduleId and patientIndex in the
        // path.
        val url = CommonUtils.buildRelativeUrl("webconsole/patientCenter/update_live_status/$moduleId/$patientIndex", params)
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "GET", null, headers, type, callback)
    }

    /** [savePatientEForm] for the callers that name the target solutionID/opStage, the confirm flag needConfirm and the form saveModel. */
    @JvmName("savePatientEFormNamed")
    fun savePatientEForm(
        moduleId: String,
        solutionID: String?,
        operationId: String,
        opStage: String,
        needConfirm: String,
        saveModel: EFormSaveModel?,
        disposeItem: SolutionDispose? = null,
        patinetId: String? = null,
        callback: ApiCallback<Any>
    ) = savePatientEForm(moduleId, solutionID.orEmpty(), operationId, opStage, needConfirm, saveModel, disposeItem, patinetId, callback)

    /**
     * Chooses the target by priority. A non-null disposeItem wins and is saved to the solution
     * dispose endpoint. Otherwise the first non-blank of solutionId and operationId picks the
     * path, and the patient path is the last resort. For example, solutionId "" with operationId
     * "op1" and type "pre" posts to webconsole/eform/operation/save/M/op1/pre. type is always the
     * last path segment, and allow goes in the query.
     */
    fun savePatientEForm(
        moduleId: String,
        solutionId: String,
        operationId: String,
        type: String,
        allow: String,
        formData: EFormSaveModel?,
        disposeItem: SolutionDispose? = null,
        patientIndex: String? = null,
        callback: ApiCallback<Any>
    ) {
        val url: String
        val body: String
        if (disposeItem != null) {
            // This branch takes the solution id from disposeItem rather than solutionId, sends
            // only moduleId as a query parameter, and ignores formData and allow.
            url = CommonUtils.buildRelativeUrl("webconsole/solution/dispose/save/$moduleId/${disposeItem.solutionId}", mapOf("moduleId" to moduleId))
            body = Gson().toJson(disposeItem)
        } else {
            // isNotBlank treats whitespace-only ids as absent, so an id of " " falls through to
            // the next option.
            val baseUrl = when {
                solutionId.isNotBlank() -> "webconsole/eform/solution/save/$moduleId/$solutionId/$type"
                operationId.isNotBlank() -> "webconsole/eform/operation/save/$moduleId/$operationId/$type"
                else -> "webconsole/eform/patient/save/$moduleId/${patientIndex ?: ""}/$type"
            }
            url = CommonUtils.buildRelativeUrl(baseUrl, mapOf("allow" to allow, "moduleId" to moduleId))
            // formData may be null; Gson then writes the JSON text null, which becomes the request
            // body.
            body = Gson().toJson(formData)
        }
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to iv_token)
        val requestBody = body.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // Named responseType because the parameter called type already holds the path segment.
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(url, "POST", requestBody, headers, responseType, callback)
    }
}
