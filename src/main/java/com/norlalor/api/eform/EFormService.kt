/*
 * Wraps the web console's electronic-form endpoints as one function per endpoint. Each function
 * builds a path from its arguments and adds the current user's iv_token as a header. It then
 * passes the path, the header, an optional body, a Gson TypeToken for ApiResponse of the expected
 * payload, and the caller's ApiCallback to the shared OkHttpManager, so no function returns a
 * result directly. Reads use GET, while form-data lookups, saves, deletes and stage edits use POST
 * with a JSON, empty or multipart body. Ids arrive as strings and are placed into paths and
 * queries without any checks.
 */
package com.norlalor.api.eform

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.EFormSaveModel
import com.norlalor.model.EfFormData
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.OperationForm
import com.norlalor.model.RecordResponse
import com.norlalor.setupGuide.model.EformStageTree
import com.norlalor.setupGuide.model.FormInfo
import com.norlalor.setupGuide.model.MountedFormRow
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A Kotlin object, so one instance serves all callers. It holds no state besides the manager
 * reference, and it reads the token again on every call.
 */
object EFormService {

    /**
     * Obtained once, when the object is first initialised, so every request here goes through the
     * same manager instance that getInstance returned.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    // 获取方案表单列表
    fun fetchEFormParent(
        moduleId: String,
        type: String,
        callback: ApiCallback<List<OperationForm>>
    ) {
        // Segments are interpolated as given, so moduleId "m1" and type "pre" give
        // "webconsole/eform/solution/form/m1/pre", and the call below prefixes a slash.
        val url = "webconsole/eform/solution/form/$moduleId/$type"
        // Read at call time rather than cached, so a token change applies to the next request.
        // With no user or no token, the header below is still sent, with an empty value.
        val token = ApplicationContext.prefsManager.user?.iv_token
        okHttpManager.executeRequest(
            url = "/$url",
            method = "GET",
            headers = mapOf("iv_token" to (token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<OperationForm>>>() {}.type,
            callback = callback
        )
    }

    // 获取患者表单列表
    fun fetchPatientFormList(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<List<OperationForm>>
    ) {
        // Same shape as fetchEFormParent, but keyed by patientIndex instead of a type, e.g.
        // "/webconsole/eform/patient/form/m1/P001".
        val url = "webconsole/eform/patient/form/$moduleId/$patientIndex"
        val token = ApplicationContext.prefsManager.user?.iv_token
        okHttpManager.executeRequest(
            url = "/$url",
            method = "GET",
            headers = mapOf("iv_token" to (token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<OperationForm>>>() {}.type,
            callback = callback
        )
    }

    /**
     * Picks between the operation path and the leave path according to menuType. Every other
     * argument goes straight into the path.
     */
    fun fetchOperationEForm(
        moduleId: String,
        operationId: String,
        type: String,
        menuType:String,
        callback: ApiCallback<List<OperationForm>>
    ) {
        var url = "webconsole/eform/operation/form/$moduleId/$operationId/$type"

        // Only the exact, case-sensitive value "leaveForm" switches the path. Any other menuType,
        // including an empty one, keeps the operation path.
        if(menuType == "leaveForm") {
            // The leave path puts operationId before moduleId and repeats moduleId as a query
            // parameter. So moduleId "m1", operationId "op9" and type "pre" give
            // "webconsole/eform/leave/form/op9/m1/pre?moduleId=m1", before the slash is prefixed.
            url = "webconsole/eform/leave/form/$operationId/$moduleId/${type}?moduleId=${moduleId}"
        }

        val token = ApplicationContext.prefsManager.user?.iv_token
        okHttpManager.executeRequest(
            url = "/$url",
            method = "GET",
            headers = mapOf("iv_token" to (token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<OperationForm>>>() {}.type,
            callback = callback
        )
    }

    //患者新表单
    fun newForm(
        moduleId: String,
        formId: String,
        callback: ApiCallback<List<EfUiElementWithData>>
    ) {
        // Unlike the first three functions, no leading slash is added here. formId travels as a
        // query parameter built by CommonUtils.buildRelativeUrl rather than as a path segment.
        val url =
            CommonUtils.buildRelativeUrl("webconsole/eform/newform/${moduleId}", mapOf("formId" to formId))

        val token = ApplicationContext.prefsManager.user?.iv_token
        // The response is typed as a list of EfUiElementWithData, not the OperationForm list of
        // the functions above.
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            headers = mapOf("iv_token" to (token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<EfUiElementWithData>>>() {}.type,
            callback = callback
        )
    }


    // 新建操作表单 /webconsole/eform/newform/operation/{moduleId}/{operationId}
    fun newOperationForm(
        moduleId: String,
        operationId: String,
        formId: String,
        callback: ApiCallback<List<EfUiElementWithData>>
    ) {
        // Same as newForm, with operationId added as a second path segment; formId still goes in
        // the query.
        val url =
            CommonUtils.buildRelativeUrl("webconsole/eform/newform/operation/${moduleId}/${operationId}", mapOf("formId" to formId))
        val token = ApplicationContext.prefsManager.user?.iv_token
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            headers = mapOf("iv_token" to (token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<EfUiElementWithData>>>() {}.type,
            callback = callback
        )
    }

    // 新建方案表单
    fun newSolutionForm(
        moduleId: String,
        solutionId: String,
        formId: String,
        callback: ApiCallback<List<EfUiElementWithData>>
    ) {
        // Solution counterpart of newOperationForm: solutionId takes the place of operationId.
        val url =
            CommonUtils.buildRelativeUrl("webconsole/eform/newform/solution/${moduleId}/${solutionId}", mapOf("formId" to formId))
        val token = ApplicationContext.prefsManager.user?.iv_token
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            headers = mapOf("iv_token" to (token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<EfUiElementWithData>>>() {}.type,
            callback = callback
        )
    }




    // 患者/多表单数据接口
    fun fetchPatientFormData(
        moduleId: String,
        patientIndex: String,
        type: String,
        formId: String,
        callback: ApiCallback<List<EfFormData>>
    ) {
        // type is a path segment while formId is a query parameter. The named overload below turns
        // null arguments into empty strings, so a null patientId leaves an empty segment, as in
        // "webconsole/eform/patient/formdata/m1//pre".
        val url =
            CommonUtils.buildRelativeUrl("webconsole/eform/patient/formdata/$moduleId/$patientIndex/$type", mapOf("formId" to formId))

        val token = ApplicationContext.prefsManager.user?.iv_token
        // OkHttp needs a body for POST, so an empty string tagged with the manager's JSON media
        // type is supplied; all inputs travel in the URL.
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            headers = mapOf("iv_token" to (token ?: "")),
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<List<EfFormData>>>() {}.type,
            callback = callback
        )
    }

    /** [fetchPatientFormData] for the callers that name the index patientId, the type formId and the form systemFormId. */
    @JvmName("fetchPatientFormDataNamed")
    fun fetchPatientFormData(moduleId: String, patientId: String?, formId: String?, systemFormId: String?, callback: ApiCallback<List<EfFormData>>) =
        fetchPatientFormData(moduleId, patientIndex = patientId.orEmpty(), type = formId.orEmpty(), formId = systemFormId.orEmpty(), callback = callback)

    // 操作表单数据接口 /webconsole/eform/operation/formdata/{moduleId}/{operationId}/{type}
    fun fetchOperationFormData(
        moduleId: String,
        operationId: String,
        opStage: String,
        formId: String,
        callback: ApiCallback<List<EfFormData>>
    ) {
        // Operation counterpart of fetchPatientFormData: operationId and opStage replace
        // patientIndex and type, and the same empty POST body is sent.
        val url =
            CommonUtils.buildRelativeUrl("webconsole/eform/operation/formdata/$moduleId/$operationId/$opStage", mapOf("formId" to formId))
        val token = ApplicationContext.prefsManager.user?.iv_token
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            headers = mapOf("iv_token" to (token ?: "")),
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<List<EfFormData>>>() {}.type,
            callback = callback
        )
    }

    // 方案表单数据接口 /webconsole/eform/solution/formdata/{moduleId}/{solutionId}/{type}
    fun fetchSolutionFormData(
        moduleId: String,
        solutionId: String,
        opStage: String,
        formId: String,
        callback: ApiCallback<List<EfFormData>>
    ) {
        // Solution counterpart, with solutionId in place of operationId and the same query and
        // empty-body handling.
        val url =
            CommonUtils.buildRelativeUrl("webconsole/eform/solution/formdata/$moduleId/$solutionId/$opStage", mapOf("formId" to formId))
        val token = ApplicationContext.prefsManager.user?.iv_token
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            headers = mapOf("iv_token" to (token ?: "")),
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<List<EfFormData>>>() {}.type,
            callback = callback
        )
    }


    /**
     * Loads elements together with their values by module, form id and instance id, all given as
     * path segments.
     */
    fun fetchEFormWithData(
        moduleId: String,
        formId: String,
        instanceId: String,
        callback: ApiCallback<List<EfUiElementWithData>>
    ) {
        // No leading slash and no query string. An empty id leaves an empty segment, e.g.
        // "webconsole/eform/elements/m1//" when both are empty, which is what the named overload
        // sends when every id it accepts is null.
        val url =
            "webconsole/eform/elements/$moduleId/$formId/$instanceId";
        val token = ApplicationContext.prefsManager.user?.iv_token
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            headers = mapOf("iv_token" to (token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<EfUiElementWithData>>>() {}.type,
            callback = callback
        )
    }

    /** [fetchEFormWithData] for the callers that name the form eformElementId and the instance formDataId / eformDataId / eFormInstanceId. */
    @JvmName("fetchEFormWithDataNamed")
    fun fetchEFormWithData(
        moduleId: String,
        formId: String? = null,
        formDataId: String? = null,
        callback: ApiCallback<List<EfUiElementWithData>>,
        eformElementId: String? = null,
        eformDataId: String? = null,
        eFormInstanceId: String? = null
    ) = fetchEFormWithData(moduleId, (formId ?: eformElementId).orEmpty(), (formDataId ?: eformDataId ?: eFormInstanceId).orEmpty(),
        callback)

    /**
     * Lists MountedFormRow entries for one window id under the follow path, authenticated the same
     * way as the other calls.
     */
    fun fetchFollowWindowForms(moduleId: String, windowId: String, callback: ApiCallback<List<MountedFormRow>>) {
        okHttpManager.executeRequest(
            url = "webconsole/eform/follow/window/form/$moduleId/$windowId", method = "GET",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<MountedFormRow>>>() {}.type, callback = callback
        )
    }

    /**
     * Returns one EFormSaveModel rather than a list, the same type that the two opinion save
     * functions below send as their body.
     */
    fun fetchOpinionFormData(moduleId: String, opinionId: String, formId: String, callback: ApiCallback<EFormSaveModel>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/eform/opinion/formdata/$moduleId/$opinionId", mapOf("formId" to formId))
        okHttpManager.executeRequest(
            url = url, method = "GET",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<EFormSaveModel>>() {}.type, callback = callback
        )
    }

    /**
     * Posts the whole EFormSaveModel as JSON for a solution opinion. allow goes in the query
     * string and is "no" unless the caller passes another value.
     */
    fun saveSolutionOpinionForm(
        moduleId: String,
        opinionId: String,
        body: EFormSaveModel,
        allow: String = "no",
        callback: ApiCallback<Any>
    ) {
        // Example: moduleId "m1", opinionId "o3" and the default allow give the path
        // "webconsole/eform/solution/opinion/save/m1/o3" with allow set to no as its query
        // parameter.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/eform/solution/opinion/save/$moduleId/$opinionId",
            mapOf("allow" to allow)
        )
        // A new Gson instance serialises the body on each call with Gson's default naming, so the
        // JSON keys follow the EFormSaveModel field names unless that class annotates them.
        okHttpManager.executeRequest(
            url = url, method = "POST",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            requestBody = Gson().toJson(body).orEmpty().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type, callback = callback
        )
    }

    /**
     * Operation counterpart of saveSolutionOpinionForm: operationId sits between moduleId and
     * opinionId in the path, with the same allow default and JSON body.
     */
    fun saveOperationOpinionForm(
        moduleId: String,
        operationId: String,
        opinionId: String,
        body: EFormSaveModel,
        allow: String = "no",
        callback: ApiCallback<Any>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/eform/operation/opinion/save/$moduleId/$operationId/$opinionId",
            mapOf("allow" to allow)
        )
        okHttpManager.executeRequest(
            url = url, method = "POST",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            requestBody = Gson().toJson(body).orEmpty().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type, callback = callback
        )
    }

    /**
     * Returns a single EformStageTree object for the module rather than a list.
     */
    fun fetchStageTree(moduleId: String, callback: ApiCallback<EformStageTree>) {
        okHttpManager.executeRequest(
            url = "webconsole/eform/stage/$moduleId", method = "GET",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<EformStageTree>>() {}.type, callback = callback
        )
    }

    /**
     * Lists the forms mounted on one stage, which is addressed by opStage in the path.
     */
    fun fetchStageForms(moduleId: String, opStage: String, callback: ApiCallback<List<MountedFormRow>>) {
        okHttpManager.executeRequest(
            url = "webconsole/eform/stage/form/$moduleId/$opStage", method = "GET",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<MountedFormRow>>>() {}.type, callback = callback
        )
    }

    /**
     * Serialises options as given, so its keys and value types are decided entirely by the caller;
     * nothing is checked here.
     */
    fun stageFormAdd(moduleId: String, options: Map<String, Any>, callback: ApiCallback<Any>) {
        okHttpManager.executeRequest(
            url = "webconsole/eform/stage/form/add/$moduleId", method = "POST",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            requestBody = Gson().toJson(options).orEmpty().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type, callback = callback
        )
    }

    /**
     * The row to remove is named by opStage and rowId in the path. The "{}" body exists only
     * because a POST request needs one.
     */
    fun stageFormDelete(moduleId: String, opStage: String, rowId: String, callback: ApiCallback<Any>) {
        okHttpManager.executeRequest(
            url = "webconsole/eform/stage/form/delete/$moduleId/$opStage/$rowId", method = "POST",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type, callback = callback
        )
    }

    /**
     * Sends the row id and its department ids as multipart form fields rather than JSON.
     */
    fun stageFormGrant(moduleId: String, id: String, deptIds: List<String>, callback: ApiCallback<Any>) {
        // deptIds is flattened into one comma-separated field, so ["d1", "d2"] becomes "d1,d2",
        // and an empty list sends an empty string.
        val formBody = mapOf(
            "id" to id,
            "deptIds" to deptIds.joinToString(",")
        )
        // 以 multipart 表单提交字段
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // mapOf keeps insertion order, so the parts are added with id first and then deptIds.
        for ((key, value) in formBody) {
            builder.addFormDataPart(key, value)
        }
        // The multipart body carries its own multipart/form-data content type, so no JSON media
        // type is set for this request.
        okHttpManager.executeRequest(
            url = "webconsole/eform/stage/form/update/depts/$moduleId", method = "POST",
            requestBody = builder.build(),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type, callback = callback
        )
    }

    /**
     * Pages through the module's form library, with the result typed as a RecordResponse of
     * FormInfo.
     */
    fun fetchEformLibrary(
        moduleId: String, page: Int, limit: Int,
        callback: ApiCallback<RecordResponse<FormInfo>>
    ) {
        // page and limit are sent as strings under the names current and size, e.g. page 2 and
        // limit 20 give current=2 and size=20. No range check is made, so zero or negative values
        // are sent unchanged.
        val formBody = mapOf("current" to page.toString(), "size" to limit.toString())
        // 以 multipart 表单提交分页参数
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each pair becomes a separate form-data part, in map order.
        for ((key, value) in formBody) {
            builder.addFormDataPart(key, value)
        }
        okHttpManager.executeRequest(
            url = "webconsole/eform/list/$moduleId", method = "POST",
            requestBody = builder.build(),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<RecordResponse<FormInfo>>>() {}.type, callback = callback
        )
    }

    /**
     * Saves a form definition from a caller-built map, and the response carries the resulting
     * FormInfo.
     */
    fun saveEform(moduleId: String, body: Map<String, Any>, callback: ApiCallback<FormInfo>) {
        okHttpManager.executeRequest(
            url = "webconsole/eform/save/$moduleId", method = "POST",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            requestBody = Gson().toJson(body).orEmpty().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<FormInfo>>() {}.type, callback = callback
        )
    }

    /**
     * Deletes by formId in the path. Like stageFormDelete, it sends "{}" only to give the POST a
     * body.
     */
    fun deleteEform(moduleId: String, formId: String, callback: ApiCallback<Any>) {
        okHttpManager.executeRequest(
            url = "webconsole/eform/delete/$moduleId/$formId", method = "POST",
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.user?.iv_token ?: "")),
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type, callback = callback
        )
    }
}
