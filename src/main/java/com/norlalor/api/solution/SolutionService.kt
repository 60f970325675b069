/*
 * SolutionService is a singleton that wraps the webconsole solution, patient-disease and
 * solution-type endpoints behind one shared OkHttpManager. Each method builds a path from the
 * module id and other ids, attaches the stored user's iv_token header, and passes a Gson TypeToken
 * for ApiResponse<T>. The manager uses that token to parse the reply, and results reach the caller
 * only through the ApiCallback. Writes send either a JSON body or a multipart form.
 * fetchPatientTreatmentList is the one method that reshapes data: for module type 0 it fetches
 * operations and converts them into Solution objects before the caller sees them.
 */
package com.norlalor.api.solution

import com.norlalor.AppContext
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Operation
import com.norlalor.model.OpinionInfo
import com.norlalor.model.PubSolutionModuleMenu
import com.norlalor.model.RecordResponse
import com.norlalor.model.Solution
import com.norlalor.model.SolutionDispose
import com.norlalor.model.TreatmentTypeGroup
import com.norlalor.setupGuide.model.SolutionTypeItem
import com.norlalor.setupGuide.model.SolutionTypeOption
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object SolutionService {

    /**
     * Every request in this object goes through this single manager instance, so its
     * JSON_MEDIA_TYPE and request handling apply to all of them.
     */
    private val okHttpManager = OkHttpManager.instance

    fun fetchSolutionDisposeList(
        id: String,
        moduleId: String,
        callback: ApiCallback<List<SolutionDispose>>
    ) {
        // The iv_token header falls back to an empty string when prefsManager has no user or the
        // user has no token. The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<List<SolutionDispose>>, which erasure would otherwise lose during parsing.
        okHttpManager.executeRequest(
            "/webconsole/solution/dispose/list/$moduleId/$id",
            "GET",
            null,
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<List<SolutionDispose>>>() {}.type,
            callback
        )
    }

    fun fetchPatientSolutionType(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<TreatmentTypeGroup>
    ) {
        // Unlike the list calls, the reply is a single TreatmentTypeGroup for the given module and
        // patient index.
        okHttpManager.executeRequest(
            "/webconsole/solution/list/type_group/$moduleId/$patientIndex",
            "GET",
            null,
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<TreatmentTypeGroup>>() {}.type,
            callback
        )
    }

    fun savePatientDisease(
        moduleId: String,
        recordId: String,
        formData: DiseaseRecord,
        callback: ApiCallback<Any>
    ) {
        // The whole DiseaseRecord is serialized by Gson as the JSON body, so its field names
        // become the request keys.
        okHttpManager.executeRequest(
            "webconsole/solution/patients/disease/save/$moduleId/$recordId",
            "POST",
            (Gson().toJson(formData) ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<Any>>() {}.type,
            callback
        )
    }

    fun fetchClinicalDbPatientList(
        moduleId: String,
        tagUuid: String?,
        pageNum: Int,
        pageSize: Int,
        patientName: String?,
        patientId: String,
        callback: ApiCallback<RecordResponse<DiseaseRecord>>
    ) {
        // The query keys differ from the parameter names: pageNum is sent as "current", pageSize
        // as "size" and patientId as "patientID". For example, page 2 of 20 sends current=2 and
        // size=20. How null patientName or tagUuid values end up in the query depends on
        // buildRelativeUrl.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/solution/patients/disease/list/$moduleId",
            mapOf(
                "current" to pageNum, "size" to pageSize,
                "patientName" to patientName, "patientID" to patientId,
                "tag" to tagUuid
            )
        )
        okHttpManager.executeRequest(
            url,
            "GET",
            null,
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<RecordResponse<DiseaseRecord>>>() {}.type,
            callback
        )
    }


    fun addPatient(
        moduleId: String,
        patientsName: String,
        patientsCertificate: String,
        patientsID: String,
        callback: ApiCallback<DiseaseRecord>
    ) {
        // The body carries exactly these three keys, built by hand rather than from a model class.
        val json = JSONObject().apply {
            put("patientsName", patientsName)
            put("patientsCertificate", patientsCertificate)
            put("patientsID", patientsID)
        }
        // The reply is parsed as a single DiseaseRecord rather than a list.
        okHttpManager.executeRequest(
            "/webconsole/solution/add/disease/record/$moduleId",
            "POST",
            (json.toString() ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<DiseaseRecord>>() {}.type,
            callback
        )
    }

    fun fetchPatientTreatmentList(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<List<Solution>>
    ) {
        // The operation endpoint is used only when the current module's type is exactly 0. If
        // currentModuleInfo is null, moduleType is null, which is not 0, so the solution endpoint
        // is used.
        if (AppContext.currentModuleInfo?.moduleType == 0) {
            // Operations are converted to solutions before reaching the caller
            val treatmentCallback = object : ApiCallback<List<Operation>> {
                // Login-timeout and package-gate handling stay with the ApiCallback defaults
                // rather than being forwarded to the caller's callback.
                override fun handlePackageGate() = super.handlePackageGate()

                override fun onLoginTimeout() = super.onLoginTimeout()

                // Null data becomes an empty list, and operations that cannot be converted are
                // dropped. For example, three operations with one blank uuid give the caller two
                // solutions.
                override fun onSuccess(data: List<Operation>?) {
                    callback.onSuccess(
                        (data ?: emptyList()).mapNotNull { operation ->
                            toTreatmentSolution(operation, moduleId, patientIndex)
                        }
                    )
                }

                // Failures pass through to the caller unchanged.
                override fun onFailure(error: String) = callback.onFailure(error)
            }
            // The reply is parsed as a list of Operation, so the wrapper callback above, not the
            // caller's callback, receives it.
            okHttpManager.executeRequest(
                "webconsole/study/patient/operation/$moduleId/$patientIndex",
                "GET",
                null,
                mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
                object : TypeToken<ApiResponse<List<Operation>>>() {}.type,
                treatmentCallback
            )
        } else {
            // Other module types get Solution objects directly, with no conversion.
            okHttpManager.executeRequest(
                "webconsole/solution/list/patient/$moduleId/$patientIndex",
                "GET",
                null,
                mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
                object : TypeToken<ApiResponse<List<Solution>>>() {}.type,
                callback
            )
        }
    }


    private fun toTreatmentSolution(
        operation: Operation,
        moduleId: String,
        patientIndex: String
    ): Solution? {
        // A null or blank uuid yields null, and the mapNotNull in the wrapper callback then skips
        // that operation.
        val operationId = operation.uuid?.takeIf { it.isNotBlank() } ?: return null
        // The operation uuid fills both uuid and solutionNumber, and examineNames fills both
        // takingMedicine and caseName. The operation status goes into patientsDisease. createdDate
        // prefers studyDate and uses recordDate only when studyDate is null.
        return Solution(
            uuid = operationId,
            moduleID = moduleId,
            deptId = operation.deptId,
            deptName = operation.deptName,
            takingMedicine = operation.examineNames,
            patientsDisease = operation.status,
            createdDate = operation.studyDate ?: operation.recordDate,
            solutionNumber = operationId,
            caseName = operation.examineNames
        ).apply {
            // Each converted solution carries the patient index that was requested, since the
            // operation data does not provide it here.
            this.patientsIndex = patientIndex
        }
    }

    fun fetchPatientTreatmentMenuList(
        moduleId: String,
        treatmentId: String,
        callback: ApiCallback<List<PubSolutionModuleMenu>>
    ) {
        // The menu list is keyed by module and treatment id, so callers need a treatment id from
        // one of the treatment list calls.
        okHttpManager.executeRequest(
            "/webconsole/solution/menu/$moduleId/$treatmentId",
            "GET",
            null,
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<List<PubSolutionModuleMenu>>>() {}.type,
            callback
        )
    }

    fun fetchOpinionList(
        id: String,
        moduleId: String,
        callback: ApiCallback<List<OpinionInfo>>
    ) {
        // The id comes after moduleId in the path, even though it is the first parameter.
        okHttpManager.executeRequest(
            "/webconsole/solution/show/opinionList/$moduleId/$id",
            "GET",
            null,
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<List<OpinionInfo>>>() {}.type,
            callback
        )
    }

    fun fetchModuleSolutionTypes(
        moduleId: String,
        callback: ApiCallback<List<SolutionTypeItem>>
    ) {
        // These are the solution types configured for one module, unlike fetchSolutionTypeOptions,
        // which takes no module id.
        okHttpManager.executeRequest(
            "webconsole/solution/disease/solutionType/$moduleId",
            "GET",
            null,
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<List<SolutionTypeItem>>>() {}.type,
            callback
        )
    }

    fun fetchSolutionTypeOptions(
        callback: ApiCallback<List<SolutionTypeOption>>
    ) {
        // No path parameters are used, so the result does not depend on a module.
        okHttpManager.executeRequest(
            "webconsole/solution/pub/solution/types",
            "GET",
            null,
            mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            object : TypeToken<ApiResponse<List<SolutionTypeOption>>>() {}.type,
            callback
        )
    }

    fun addSolutionType(
        moduleId: String,
        typeId: String?,
        category: String?,
        name: String?,
        order: Int?,
        needDrug: Int?,
        callback: ApiCallback<Any>
    ) {
        // Only non-blank strings and non-null numbers become fields. name is sent as "typeName"
        // and order as "showOrder", and numbers are sent as decimal text, so an order of 3 sends
        // "3".
        val params = mutableMapOf<String, String>()
        typeId?.let { if (it.isNotBlank()) params["typeId"] = it }
        category?.let { if (it.isNotBlank()) params["category"] = it }
        name?.let { if (it.isNotBlank()) params["typeName"] = it }
        order?.let { params["showOrder"] = it.toString() }
        needDrug?.let { params["needDrug"] = it.toString() }
        okHttpManager.executeRequest(
            url = "webconsole/solution/add/solution/type/$moduleId",
            method = "POST",
            requestBody = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                // Each collected entry becomes one form part. OkHttp's multipart builder needs at
                // least one part, so at least one argument must be present.
                for ((k, v) in params) addFormDataPart(k, v)
            }.build(),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    fun deleteSolutionType(
        moduleId: String,
        typeId: String,
        callback: ApiCallback<Any>
    ) {
        okHttpManager.executeRequest(
            url = "webconsole/solution/delete/module/solution/type/$moduleId",
            method = "POST",
            requestBody = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                // The form carries the single typeId field, and the module id travels in the path.
                for ((k, v) in mapOf("typeId" to typeId)) addFormDataPart(k, v)
            }.build(),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }
}
