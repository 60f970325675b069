/*
 * Wraps the research-queue endpoints of the web console as one stateless singleton. Each function
 * builds a relative path, sometimes with query parameters through CommonUtils.buildRelativeUrl. It
 * attaches the signed-in user's iv_token header, picks a TypeToken for the ApiResponse envelope
 * and hands the request to the shared OkHttpManager, which returns the parsed payload to the
 * caller's ApiCallback. Patient additions send a JSONObject body plus query parameters, queue
 * creation and update serialize a field map with Gson, and tag lookup unwraps a raw JsonElement
 * itself. No function depends on another having run first, and none keeps mutable state between
 * calls.
 */
package com.norlalor.api.researchQueue

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Operation
import com.norlalor.model.PatientQueue
import com.norlalor.model.PubOperationModule
import com.norlalor.model.QueuePatientAddResult
import com.norlalor.model.QueueStrataFactor
import com.norlalor.model.RecordResponse
import com.norlalor.model.trial.StrataPreviewData
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 科研队列服务类
 * 提供科研队列相关的API调用功能
 *
 * 主要功能：
 * 1. 获取创建的队列列表
 * 2. 获取创建队列标签
 * 3. 获取病人加入队列列表
 * 4. 获取加入到队列详细病人列表
 * 5. 添加队列病人
 * 6. 获取科研队列分层管理
 * 7. 创建队列
 * 8. 修改队列
 */
object ResearchQueueService {

    /**
     * Obtained once when the object is first used; every request here goes through it, and its
     * JSON_MEDIA_TYPE labels each request body.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    /**
     * Used only by createQueue and updateQueue to turn their field maps into JSON; with Gson's
     * default settings, map entries whose value is null are left out of the output.
     */
    private val gson = Gson()

    /**
     * 获取创建的队列列表
     * @param callback 队列列表响应回调
     */
    fun fetchMyQueueList(callback: ApiCallback<List<PubOperationModule>>) {
        // Status 1 is sent as a query parameter, not in a body, because this is a GET.
        val baseUrl = "webconsole/scientificResearchQueue/queues"
        val params = mapOf("status" to 1)
        val url = CommonUtils.buildRelativeUrl(baseUrl, params)

        // The TypeToken must match the callback's type argument, since the manager deserializes
        // the envelope with it and passes on its payload.
        okHttpManager.executeRequest<List<PubOperationModule>>(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<List<PubOperationModule>>>() {}.type,
            callback = callback
        )
    }

    /**
     * 获取创建队列选择标签
     * @param queueId 队列ID
     * @param callback 操作结果回调
     */
    fun fetchQueueTagList(
        queueId: String,
        callback: ApiCallback<List<String>>
    ) {
        // The endpoint takes POST with an empty JSON body. The response is read as a raw
        // JsonElement so the inner callback can pull the tag strings out before calling the
        // caller's List<String> callback.
        okHttpManager.executeRequest(
            url = "webconsole/scientificResearchQueue/tags/${queueId}",
            method = "POST",
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<JsonElement>>() {}.type,
            callback = object : ApiCallback<JsonElement> {
                // A payload of {"tags":["A","B"]} gives the caller ["A","B"], and a null payload
                // gives an empty list. So on success the caller always receives a non-null list.
                override fun onSuccess(data: JsonElement?) {
                    data?.let {
                        // Each array element is read with asString, so the elements are expected
                        // to be JSON primitives.
                        val tags = it.asJsonObject.get("tags").asJsonArray.map { it.asString }
                        callback.onSuccess(tags)
                    }?: callback.onSuccess(emptyList())
                }
                // Failures pass through with the error text unchanged.
                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            }
        )
    }

    /**
     * 获取病人加入的队列列表
     * @param patientIndex 患者索引
     * @param callback 响应回调
     */
    fun fetchPatientQueueList(
        patientIndex: String,
        callback: ApiCallback<List<PatientQueue>>
    ) {
        // The patient index is part of the path itself, not a query parameter.
        val path = "webconsole/scientificResearchQueue/patient/queues/$patientIndex"
        okHttpManager.executeRequest(
            url = "/$path",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<List<PatientQueue>>>() {}.type,
            callback = callback
        )
    }

    /**
     * 获取加入到队列详细病人列表
     * @param queueId         组队列ID
     * @param current         当前页码
     * @param size            每页数量
     * @param callback        响应回调
     */
    fun fetchQueuePatientList(
        queueId: String,
        current: Int,
        size: Int,
        patientName: String?,
        tag: String?,
        callback: ApiCallback<RecordResponse<DiseaseRecord>>
    ) {
        // Paging uses "current" and "size" exactly as given. The patientName and tag filters are
        // passed on even when null, and buildRelativeUrl decides how null values appear in the
        // URL.
        val params = mapOf(
            "current" to current,
            "size" to size,
            "patientName" to patientName,
            "tag" to tag,
        )
        // The queue id goes in the path, while the paging and filter values above become the query
        // string.
        val path = "webconsole/scientificResearchQueue/patients/$queueId"
        val pathWithParams = CommonUtils.buildRelativeUrl(path, params)
        // The reply is a paged RecordResponse of DiseaseRecord, parsed as one envelope.
        okHttpManager.executeRequest(
            url = pathWithParams,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<RecordResponse<DiseaseRecord>>>() {}.type,
            callback = callback
        )
    }

    /**
     * 添加粗略病人
     * @param queueId         队列ID
     * @param name            病人姓名
     * @param certificate     证件号码
     * @param idcard          身份证
     * @param inDate          入组日期
     * @param tag             标签
     * @param strataValues    逗号分隔的分层值，如 "男组,全合并症"
     * @param callback        响应回调
     */
    fun addCohortPatient(
        queueId: String,
        name: String,
        certificate: String,
        idcard: String,
        inDate: String,
        tag: String?,
        strataValues: String?,
        callback: ApiCallback<QueuePatientAddResult>
    ) {
        // The name is always sent. Certificate and ID card go in only when not blank. For example,
        // a certificate of "  " with idcard "X" yields a body with just patientsName and
        // patientsID.
        val requestBody = JSONObject().apply {
            put("patientsName", name)
            certificate.takeIf { it.isNotBlank() }?.let { put("patientsCertificate", it) }
            idcard.takeIf { it.isNotBlank() }?.let { put("patientsID", it) }
        }
        // The enrolment date, tag and comma-separated strata values, such as "A,B", travel in the
        // query string. Blank values become null here, so blank and missing inputs are handled the
        // same way.
        val queryParams = mapOf(
            "inDate" to inDate.takeIf { it.isNotBlank() },
            "tag" to tag?.takeIf { it.isNotBlank() },
            "strataValues" to strataValues?.takeIf { it.isNotBlank() }
        )

        // The queue id sits in the path, the query parameters are appended by buildRelativeUrl,
        // and the JSONObject is sent as its string form.
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl("webconsole/scientificResearchQueue/patient/new/$queueId", queryParams),
            method = "POST",
            requestBody = requestBody.toString().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<QueuePatientAddResult>>() {}.type,
            callback = callback
        )
    }

    /**
     * 添加队列病人（手术类型表单提交）
     * @param queueId         组队列ID
     * @param form            病人提交表单
     * @param inDate          入组日期
     * @param tag             标签
     * @param strataValues    逗号分隔的分层值
     * @param callback        响应回调
     */
    fun addQueueOperationPatient(
        queueId: String,
        form: JSONObject,
        inDate: String,
        tag: String?,
        strataValues: String?,
        callback: ApiCallback<Operation>
    ) {
        // Uses the same blank-to-null rule for query parameters as addCohortPatient. The caller's
        // form is sent as the body without changes.
        val queryParams = mapOf(
            "inDate" to inDate.takeIf { it.isNotBlank() },
            "tag" to tag?.takeIf { it.isNotBlank() },
            "strataValues" to strataValues?.takeIf { it.isNotBlank() }
        )
        // On success the server's reply is parsed as an Operation and handed to the callback.
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl("webconsole/scientificResearchQueue/patient/operation/new/$queueId", queryParams),
            method = "POST",
            requestBody = form.toString().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<Operation>>() {}.type,
            callback = callback
        )
    }

    /**
     * 科研队列编辑框选择科研分层与分层权重
     * @param queueId       队列ID
     * @param callback      响应回调
     */
    fun fetchQueueStrata(
        queueId: String,
        callback: ApiCallback<StrataPreviewData>
    ) {
        // A plain GET with the queue id in the path; the strata and weights come back as
        // StrataPreviewData.
        okHttpManager.executeRequest(
            url = "webconsole/scientificResearchQueue/random/strata/get/$queueId",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<StrataPreviewData>>() {}.type,
            callback = callback
        )
    }

    /**
     * 创建队列
     * @param factors 示例数据: [{"anchor":"基线","desc":"","ruleId":0,"ax":5,"numericValue":160,"ay":249,"dictId":"","id":[1],"moduleId":129,"name":"户籍","explain":""}]
     */
    fun createQueue(
        queueName: String,
        queueEnglish: String?,
        about: String?,
        groupName: String?,
        type: String?,
        independent: Int?,
        moduleIcon: String?,
        moduleId: String,
        moduleType: Int?,
        saveMaskRules: String? = null,
        exportMaskRules: String? = null,
        queueAuthType: Int?,
        cases: Int?,
        randomization: String?,
        groupRatio: String?,
        groupCoefficient: String?,
        securityLevel: Int? = null,
        factors: List<QueueStrataFactor>? = null,
        callback: ApiCallback<Any?>
    ) {
        val path = "webconsole/scientificResearchQueue/new"
        // The keys are the server's field names, and the values go in the body, not the query
        // string. Null optional arguments drop out when Gson serializes the map. The factors list
        // serializes as a nested JSON array shaped like the example above.
        val map = mapOf(
            "queueName" to queueName,
            "queueEnglish" to queueEnglish,
            "about" to about,
            "groupName" to groupName,
            "type" to type,
            "independent" to independent,
            "moduleIcon" to moduleIcon,
            "moduleId" to moduleId,
            "moduleType" to moduleType,
            "saveMaskRules" to saveMaskRules,
            "exportMaskRules" to exportMaskRules,
            "queueAuthType" to queueAuthType,
            "securityLevel" to securityLevel,
            "cases" to cases,
            "randomization" to randomization,
            "groupRatio" to groupRatio,
            "groupCoefficient" to groupCoefficient,
            "factors" to factors,
        )
        // The response payload is read as Any, so the callback gets whatever JSON value the server
        // returns, unparsed into a model.
        okHttpManager.executeRequest(
            url = path,
            method = "POST",
            requestBody = (gson.toJson(map) ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /**
     * Renames its arguments to the same server field names that createQueue uses: title becomes
     * queueName, classId becomes type, privateType becomes queueAuthType and isRandomSwitch
     * becomes randomization. Unlike createQueue, it sends isInformedConsent and omits
     * securityLevel and factors. The queue id goes in the path.
     */
    fun updateQueue(
        id: String,
        title: String,
        enTitle: String?,
        titleDesc: String?,
        groupName: String?,
        classId: String?,
        independent: Int?,
        moduleIcon: String?,
        queueModuleId: String,
        queueType: Int?,
        saveMask: String?,
        exportMask: String?,
        privateType: Int?,
        isInformedConsent: Int?,
        cases: Int?,
        isRandomSwitch: String?,
        groupRatio: String?,
        groupCoefficient: String?,
        callback: ApiCallback<Any>
    ) {
        // queueName and moduleId are sent twice, once in the query string built here and again in
        // the JSON body below.
        val path = CommonUtils.buildRelativeUrl("webconsole/scientificResearchQueue/update/$id",
            mapOf(
                "queueName" to title,
                "moduleId" to queueModuleId,
            )
        )
        // As in createQueue, null entries in this map are left out of the JSON, so fields passed
        // as null are not sent.
        val map = mapOf(
            "queueName" to title,
            "queueEnglish" to enTitle,
            "about" to titleDesc,
            "groupName" to groupName,
            "type" to classId,
            "independent" to independent,
            "moduleIcon" to moduleIcon,
            "moduleId" to queueModuleId,
            "moduleType" to queueType,
            "saveMaskRules" to saveMask,
            "exportMaskRules" to exportMask,
            "queueAuthType" to privateType,
            "isInformedConsent" to isInformedConsent,
            "cases" to cases,
            "randomization" to isRandomSwitch,
            "groupRatio" to groupRatio,
            "groupCoefficient" to groupCoefficient,
        )
        // Request and response handling match createQueue: a Gson-serialized JSON body and a
        // payload read as Any.
        okHttpManager.executeRequest(
            url = path,
            method = "POST",
            requestBody = (gson.toJson(map) ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }
}
