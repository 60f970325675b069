/*
 * Wraps the backend's CDA web-console endpoints in one singleton whose methods each build a
 * relative path, an optional query string or request body, and pass them to the shared
 * OkHttpManager instance together with a Gson TypeToken for the expected reply. Every request
 * carries the current user's iv_token header, and results reach the caller only through the
 * supplied ApiCallback. Bodies take three shapes: Gson-built JSON, URL-encoded FormBody, and
 * multipart form. GET filters go into the query through CommonUtils.buildRelativeUrl. Apart from
 * the manager reference, the object keeps no state between calls, so the order of classify,
 * create, start and result calls is left to callers.
 */
package com.norlalor.api.cda

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.AITask
import com.norlalor.model.CDAAction
import com.norlalor.model.CDACategory
import com.norlalor.model.CDAClassify
import com.norlalor.model.CDADocument
import com.norlalor.model.CDAForm
import com.norlalor.model.CDASourceText
import com.norlalor.model.CdaActionSelectModel
import com.norlalor.model.CdaDocumentRecord
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.FollowVo
import com.norlalor.model.PrepareDocumentsResult
import com.norlalor.model.Solution
import com.norlalor.model.SseContentMessage
import com.norlalor.model.TaskData
import com.norlalor.model.TaskListData
import com.norlalor.model.TaskResultCommit
import com.norlalor.model.YiKeYanPageResult
import com.norlalor.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Each method builds its header map when it is called and reads
 * ApplicationContext.prefsManager.user at that moment, so a login change applies to the next
 * request. With no stored user, the header is sent as an empty string rather than left out.
 */
object CdaService {
    /**
     * Given in seconds and passed only by prepareDocuments as the final executeRequest argument.
     * Every other call relies on the manager's own timeout.
     */
    private const val PREPARE_TIMEOUT_SECONDS = 300L
    /**
     * Fetched once, when the object is first initialized, and shared by all methods.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    fun fetchCdaCategory(callback: ApiCallback<List<CDACategory>>) {
        // The anonymous TypeToken subclass keeps the full generic type List<CDACategory>, which
        // erasure would otherwise reduce to a raw List before Gson decodes the reply.
        okHttpManager.executeRequest<List<CDACategory>>(
            "webconsole/cda/list/cda_category",
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<List<CDACategory>>() {}.type,
            callback
        )
    }

    fun fetchCdaCategoryTypes(moduleId:String,patientIndex: String, category: String, callback: ApiCallback<List<CDAClassify>>) {
        // patientIndex and moduleId are interpolated into the path exactly as given, in that
        // order, while category travels as a query parameter.
        val url = CommonUtils.buildRelativeUrl("webconsole/cda/list/cda_types/${patientIndex}/${moduleId}", mapOf("category" to category))
        okHttpManager.executeRequest<List<CDAClassify>>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<List<CDAClassify>>() {}.type,
            callback
        )
    }

    fun fetchDocumentActionList(moduleId: String,callback: ApiCallback<List<CdaActionSelectModel>>) {
        okHttpManager.executeRequest<List<CdaActionSelectModel>>(
            "webconsole/cda/document/action/$moduleId",
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<List<CdaActionSelectModel>>() {}.type,
            callback
        )
    }

    fun fetchTaskList(moduleId: String,callback: ApiCallback<TaskListData>) {
        // The page is fixed at 1 and the size at 999, so a module with more than 999 tasks returns
        // only the first 999. Use fetchTaskListPaged for larger lists.
        val url = CommonUtils.buildRelativeUrl("webconsole/cda/task/list", mapOf("moduleId" to moduleId,"page" to "1","size" to "999"))
        okHttpManager.executeRequest<TaskListData>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<TaskListData>() {}.type,
            callback
        )
    }

    fun fetchTaskListPaged(
        moduleId: String,
        page: Int,
        size: Int,
        status: String?,
        callback: ApiCallback<YiKeYanPageResult<AITask>>
    ) {
        // status is nullable and goes to buildRelativeUrl as it stands. The caller chooses page
        // and size, and the reply is decoded as a page wrapper of AITask instead of TaskListData.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/cda/task/list",
            mapOf(
                "moduleId" to moduleId,
                "page" to page.toString(),
                "size" to size.toString(),
                "status" to status
            )
        )
        okHttpManager.executeRequest<YiKeYanPageResult<AITask>>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<YiKeYanPageResult<AITask>>() {}.type,
            callback
        )
    }

    fun fetchTaskDetail(moduleId: String,taskId: String,callback: ApiCallback<TaskListData>) {
        // Uses the same path as fetchTaskResult, but decodes the reply into TaskListData instead
        // of TaskData.
        okHttpManager.executeRequest<TaskListData>(
            "webconsole/cda/task/$moduleId/$taskId",
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<TaskListData>() {}.type,
            callback
        )
    }

    fun fetchPatientDocumentList(
        moduleId: String,
        patientIndex: String,
        categoryCode: String? = null,
        documentType: String? = null,
        beginDate: String? = null,
        endDate: String? = null,
        callback: ApiCallback<List<CdaDocumentRecord>>
    ) {
        // Every filter except moduleId and patientIndex defaults to null. Those values go to
        // buildRelativeUrl as they are, so how a missing filter appears in the query depends on
        // that helper.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/cda/documents/${moduleId}",
            mapOf(
                "patientIndex" to patientIndex,
                "categoryCode" to categoryCode,
                "documentType" to documentType,
                "beginDate" to beginDate,
                "endDate" to endDate
            )
        )
        okHttpManager.executeRequest<List<CdaDocumentRecord>>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<List<CdaDocumentRecord>>() {}.type,
            callback
        )
    }
    /**
     * 創建任務
     */
    fun createAITask(moduleId: String,
                     sessionId:String? = "",
                     patientIndex:String?,
                     title:String? = "Android",
                     datasource:String? = "Android",
                     userPrompt:String? = "",
                     forms: List<CDAForm>? = emptyList(),
                     actions: List<CDAAction>? = emptyList(),

                     runModel:String? = "manual",
                     callback: ApiCallback<String>) {
        // moduleId is the only path segment. Everything else travels in the JSON body.
        val path = "webconsole/cda/task/create/${moduleId}"
        // The elvis fallbacks apply only to an explicit null, since the default values already
        // cover omitted arguments. For example, passing title = null still sends "Android".
        // sessionId and runModel have no fallback, and the parameter runModel is written under the
        // key "runMode".
        val params = mapOf(
            "patientIndex" to (patientIndex ?: ""),
            "sessionId" to sessionId,
            "title" to (title ?: "Android"),
            "datasource" to (datasource ?: "Android"),
            "runMode" to runModel,
            "userPrompt" to (userPrompt ?: ""),
            "forms" to (forms ?: emptyList()),
            "actions" to (actions ?: emptyList())
        )

        // Under Gson's default settings, a map entry whose value is null, such as sessionId =
        // null, is left out of the JSON rather than written as null. The forms and actions lists
        // are serialized through their model classes.
        var jsonString = Gson().toJson(params)
        Timber.d("createAITask")

        okHttpManager.executeRequest<String>(
            path,
            "POST",
            jsonString.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<String>() {}.type,
            callback
        )
    }
    /**
     * CDA 前處理端點，使用較長的超時時間。
     */
    fun prepareDocuments(
        moduleId: String,
        sessionId: String,
        patientIndex: String?,
        forms: List<CDAForm>,
        callback: ApiCallback<PrepareDocumentsResult>
    ) {
        // The reply is decoded as PrepareDocumentsResult. The logging wrapper below shows that it
        // carries a sessionId and a list of documentIds.
        val path = "webconsole/cda/prepare/${moduleId}"
        // Unlike createAITask, sessionId and forms are non-null here, so only patientIndex needs a
        // fallback to "".
        val params = mapOf(
            "sessionId" to sessionId,
            "patientIndex" to (patientIndex ?: ""),
            "forms" to forms
        )
        val jsonString = Gson().toJson(params)
        Timber.d("[CdaPrepare] POST")

        // The caller's callback is not passed directly. It is wrapped so that both outcomes are
        // logged first, and PREPARE_TIMEOUT_SECONDS is added as an extra argument.
        okHttpManager.executeRequest<PrepareDocumentsResult>(
            path,
            "POST",
            (jsonString ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<PrepareDocumentsResult>() {}.type,
            object : ApiCallback<PrepareDocumentsResult> {
                // data may be null, and it is forwarded unchanged, so the caller must handle a
                // null result.
                override fun onSuccess(data: PrepareDocumentsResult?) {
                    Timber.d("[CdaPrepare] prepare response: session=${data?.sessionId}, documentIds=${data?.documentIds}")
                    callback.onSuccess(data)
                }

                // The error string is passed on exactly as received. No retry happens here.
                override fun onFailure(error: String) {
                    Timber.w("[CdaPrepare] prepare failed: $error")
                    callback.onFailure(error)
                }
            },
            PREPARE_TIMEOUT_SECONDS
        )
    }

    /**
     * 修改文書
     */
    fun taskUpdateDocument(moduleId: String,
                           taskId:String,
                           sessionId:String? = "",
                           patientsIndex:String?,
                           patientsName:String? = "Android",
                           source:String? = "Android",
                           runMode: String? = "manual",
                           taskPrompt:String? = "",
                           cdaForms: List<CDAForm>? = emptyList(),
                           cdaFiles: List<CDAAction>? = emptyList(),
                           callback: ApiCallback<String>) {
        // Both moduleId and taskId are path segments, so this call changes an existing task
        // instead of creating one.
        val path = "webconsole/cda/task/update/document/${moduleId}/${taskId}"
        // The parameter names differ from the JSON keys: patientsName becomes "title", source
        // becomes "datasource", taskPrompt becomes "userPrompt", and cdaFiles becomes "actions".
        // The fallbacks match createAITask, so a null patientsName sends "Android".
        val params = mapOf(
            "patientIndex" to (patientsIndex ?: ""),
            "sessionId" to sessionId,
            "title" to (patientsName ?: "Android"),
            "datasource" to (source ?: "Android"),
            "userPrompt" to (taskPrompt ?: ""),
            "forms" to (cdaForms ?: emptyList()),
            "runMode" to runMode,
            "actions" to (cdaFiles ?: emptyList())
        )

        var jsonString = Gson().toJson(params)
        Timber.d("createAITask")
        Timber.d("update/document request prepared")

        okHttpManager.executeRequest<String>(
            path,
            "POST",
            jsonString.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<String>() {}.type,
            callback
        )
    }
    /**
     * 圖像分類(AI判斷用戶上傳的文件是什么文件)
     */
    fun cdaImageClassify(
        moduleId: String,
        sessionId: String? ="",
        filePath: List<String>? = emptyList(),
        taskId:String? = "",
        chatOpt:String? = "",
        imageNames: List<String>?=emptyList(),
        runMode: String? = "manual",
        forcedOcr: Int = 0,
        callback: ApiCallback<Any>) {
        // moduleId is the only path segment. The session, task and files are identified in the
        // JSON body.
        val path = "webconsole/cda/classify/${moduleId}"
        // The keys are renamed: filePath becomes "filePaths", imageNames becomes "fileTitles", and
        // chatOpt becomes "userPrompt". filePaths and fileTitles are separate arrays, so callers
        // should keep them in the same order and length. forcedOcr is an Int and is written as a
        // JSON number.
        val params = mapOf(
            "sessionId" to sessionId,
            "filePaths" to (filePath ?: emptyList()),
            "fileTitles" to (imageNames ?: emptyList()),
            "taskId" to taskId,
            "userPrompt" to chatOpt,
            "runMode" to (runMode ?: "manual"),
            "forcedOcr" to forcedOcr
        )

        // sessionId, taskId and chatOpt have no fallback. Under Gson's default settings, null
        // values for them are left out of the body instead of becoming empty strings.
        var jsonString = Gson().toJson(params)
        Timber.d("cdaImageClassify")
        Timber.d("classify request prepared")

        okHttpManager.executeRequest<Any>(
            path,
            "POST",
            jsonString.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * 開始任務
     */
    fun startTask(moduleId: String, taskId:String, sessionId:String, callback: ApiCallback<Any>) {
        // Starting a task is a GET call. sessionId travels as a query parameter and no body is
        // sent.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/cda/task/start/${moduleId}/${taskId}",
            mapOf("sessionId" to sessionId)
        )
        okHttpManager.executeRequest<Any>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * 图片质量评分
     */
    fun fetchImageQualityScore(moduleId: String, filePath: String, callback: ApiCallback<Any>) {
        // A single field is sent as a URL-encoded form body instead of JSON. filePath is non-null,
        // as FormBody.Builder.add requires.
        val path = "webconsole/cda/classify/quality/score/${moduleId}"
        val params = mapOf(
            "filePath" to filePath
        )
        val builder = FormBody.Builder()
        for ((key, value) in params) {
            builder.add(key, value)
        }
        okHttpManager.executeRequest<Any>(
            path,
            "POST",
            builder.build(),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * 重开任务
     */
    fun returnTask(moduleId:String,taskId:String,sessionId:String,userPrompt:String, callback: ApiCallback<Any>) {
        // A rerun is a GET call. The user's prompt is placed in the query string, where
        // buildRelativeUrl receives it alongside sessionId.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/cda/task/rerun/${moduleId}/${taskId}",
            mapOf("sessionId" to sessionId,"userPrompt" to userPrompt)
        )
        okHttpManager.executeRequest<Any>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * 取消
     */
    fun cancelTask(moduleId: String,taskId:String,callback: ApiCallback<Any>) {
        val path = "webconsole/cda/task/cancel/${moduleId}/${taskId}"
        // The form always sends "reason" as an empty string, so no caller-supplied reason reaches
        // the endpoint.
        val params = mapOf(
            "reason" to ""
        )
        val builder = FormBody.Builder()
        for ((key, value) in params) {
            builder.add(key, value)
        }
        okHttpManager.executeRequest<Any>(
            path,
            "POST",
            builder.build(),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * 澄清接口(需要用戶補充資訊的文書)
     */
    fun taskInput(moduleId: String,taskId: String,content: String? = "",callback: ApiCallback<Any>){
        val path = "webconsole/cda/task/${moduleId}/${taskId}/input"
        val params = mapOf(
            "content" to content
        )
        // A null content, whether passed explicitly or defaulted, is not replaced by "". Under
        // Gson's default settings, the body then becomes {} instead of carrying an empty content
        // value.
        var jsonString = Gson().toJson(params)
        okHttpManager.executeRequest<Any>(
            path,
            "POST",
            jsonString.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * PDF導入
     */
    fun asyncImportPdf(moduleId: String,patientIndex:String,sessionId: String,documentType:String,datasource:String?="android",fileUrl:String,treatmentInfo: Solution?,followRecord: FollowVo?,callback: ApiCallback<Any>) {
        // The default datasource is lowercase "android", unlike the "Android" defaults used by the
        // JSON task calls.
        var path = "webconsole/cda/document/import/${moduleId}"
        var isPatientIndex = true
        // A treatment record changes the endpoint. With an operationId, both operationId and
        // moduleId go into the path; for example, operationId "7" and moduleId "m1" give
        // webconsole/cda/operation/document/import/7/m1. Without one, only the solution id is used
        // and moduleId is dropped from the path.
        if (treatmentInfo != null){
            if (treatmentInfo.operationId != null){
                path = "webconsole/cda/operation/document/import/${treatmentInfo.operationId}/${moduleId}"
            }else{
                path = "webconsole/cda/solution/document/import/${treatmentInfo.id}"
            }
            isPatientIndex = false
        }

        // This is checked after the treatment branch, so when both records are given the follow-up
        // path wins. A null dataKey becomes an empty last segment.
        if (followRecord != null){
            path = "webconsole/cda/follow/document/import/${followRecord.dataKey.orEmpty()}"
            isPatientIndex = false
        }
        // The keys are added in order and sent as a URL-encoded form. datasource falls back to ""
        // when null is passed explicitly.
        val params = mutableMapOf<String, String>()
        // patientIndex is sent only on the plain module import. The treatment and follow-up
        // endpoints receive the form without it, although the parameter is still required.
        if (isPatientIndex){
            params["patientIndex"] = patientIndex
        }
        params["sessionId"] = sessionId
        params["documentType"] = documentType
        params["datasource"] = datasource.orEmpty()
        params["fileUrl"] = fileUrl
        Timber.d("asyncImportPdf")
        val builder = FormBody.Builder()
        for ((key, value) in params) {
            builder.add(key, value)
        }
        okHttpManager.executeRequest<Any>(
            path,
            "POST",
            builder.build(),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * 任務告警（提醒、警告）
     */
    fun fetchTaskNotice(moduleId: String, taskId:String,callback: ApiCallback<List<SseContentMessage>>) {
        // A GET call with no query. Warnings and reminders come back as a list of
        // SseContentMessage, the same model that names streamed content.
        var url = "webconsole/cda/notice/${moduleId}/${taskId}"
        okHttpManager.executeRequest<List<SseContentMessage>>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<List<SseContentMessage>>() {}.type,
            callback
        )
    }
    /**
     * 任務内容
     */
    fun fetchTaskResult(moduleId: String,taskId: String,callback: ApiCallback<TaskData>) {
        // Uses the same path as fetchTaskDetail, but decodes the reply into TaskData.
        okHttpManager.executeRequest<TaskData>(
            "webconsole/cda/task/$moduleId/$taskId",
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<TaskData>() {}.type,
            callback
        )
    }
    /**
     * cda結構化字段保存
     */
    fun taskResultSave(moduleId: String,taskId: String,taskResultCommit: TaskResultCommit,callback: ApiCallback<Any>) {
        // taskResultSave and taskResultCommit send the same TaskResultCommit JSON. They differ
        // only in the save or commit path segment.
        val url = "webconsole/cda/result/${moduleId}/save/${taskId}"
        val jsonString = Gson().toJson(taskResultCommit)
        okHttpManager.executeRequest<Any>(
            url,
            "POST",
            (jsonString ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * cda結構化字段同步
     */
    fun taskResultCommit(moduleId: String,taskId: String,taskResult: TaskResultCommit,callback: ApiCallback<Any>) {
        // This is the commit counterpart of taskResultSave. Calling save does not also commit, so
        // each step needs its own request.
        val url = "webconsole/cda/result/${moduleId}/commit/${taskId}"
        val jsonString = Gson().toJson(taskResult)
        okHttpManager.executeRequest<Any>(
            url,
            "POST",
            (jsonString ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * 获取任务处理中的文档
     */
    fun fetchTaskDocument(moduleId:String,taskId:String,callback: ApiCallback<List<DocumentLinkResult>>){
        var url = "webconsole/cda/task/documents/${moduleId}/${taskId}"
        okHttpManager.executeRequest<List<DocumentLinkResult>>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<List<DocumentLinkResult>>() {}.type,
            callback
        )
    }
    /**
     * 统计模块下的任务数量
     */
    fun countAITasks(moduleId: String, status: String? = null, callback: ApiCallback<Long>) {
        // status may be null, in which case the count is unfiltered as far as this code is
        // concerned. The reply is decoded directly as a Long.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/cda/task/count",
            mapOf("moduleId" to moduleId, "status" to status)
        )
        okHttpManager.executeRequest<Long>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Long>() {}.type,
            callback
        )
    }

    /**
     * 删除任务
     */
    fun taskDelete(moduleId: String,taskId:String,callback : ApiCallback<Any>) {
        // The only DELETE in this object. It sends no body and passes the callback through without
        // extra handling.
        val url = "webconsole/cda/task/delete/${moduleId}/${taskId}"
        okHttpManager.executeRequest<Any>(
            url,
            "DELETE",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }
    /**
     * 修改任务运行模式
     */
    fun modifyTaskRunMode(moduleId: String, taskId: String, runMode: String, callback: ApiCallback<Any>) {
        val url = "webconsole/cda/task/runmode/${moduleId}/${taskId}"
        Timber.d("modifyTaskRunMode taskId=$taskId runMode=$runMode")
        val params = mapOf("runMode" to runMode)
        // Unlike the other form-style calls, which use URL-encoded FormBody, this one builds a
        // multipart form with a single runMode part.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) {
            builder.addFormDataPart(key, value)
        }
        okHttpManager.executeRequest<Any>(
            url,
            "POST",
            builder.build(),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }

    fun taskFeedback(taskId: String,content: String? = "", typeString: String? = "", callback: ApiCallback<Any>) {
        // This endpoint sits outside the cda path and takes no moduleId. taskId travels in the
        // query string, and the feedback itself goes in the JSON body.
        val path = CommonUtils.buildRelativeUrl(
            "webconsole/ai/feedback/submit",
            mapOf("taskId" to taskId)
        )
        // Both values fall back to "" when null, so the body always has "type" and "content" keys.
        val params = mapOf("type" to (typeString ?: ""), "content" to (content ?: ""))
        var jsonString = Gson().toJson(params)
        okHttpManager.executeRequest<Any>(
            path,
            "POST",
            jsonString.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<Any>() {}.type,
            callback
        )
    }

    fun getAiSourceText(moduleId: String, tableName: String, businessId: String, callback: ApiCallback<CDASourceText>) {
        // tableName and businessId together identify a single source-text record, so the reply is
        // a single CDASourceText.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/cda/sourceText/$moduleId",
            mapOf("tableName" to tableName, "businessId" to businessId)
        )
        okHttpManager.executeRequest<CDASourceText>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<CDASourceText>() {}.type,
            callback
        )
    }

    fun getAiSourceTextByDocument(moduleId: String, documentId: String, callback: ApiCallback<List<CDASourceText>>) {
        // A document can have several source texts, so this call returns a list where
        // getAiSourceText returns one record.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/cda/sourceText/document/$moduleId",
            mapOf("documentId" to documentId)
        )
        okHttpManager.executeRequest<List<CDASourceText>>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<List<CDASourceText>>() {}.type,
            callback
        )
    }
    /**
     * 获取文档详情
     */
    fun fetchDocumentById(moduleId: String,documentId: String, callback: ApiCallback<CDADocument>){
        // Both ids are path segments. This is a GET with no query, decoded into CDADocument.
        var url = "webconsole/cda/document/${moduleId}/${documentId}"
        okHttpManager.executeRequest<CDADocument>(
            url,
            "GET",
            null,
            mapOf("iv_token" to ApplicationContext.prefsManager.user?.iv_token.orEmpty()),
            object : TypeToken<CDADocument>() {}.type,
            callback
        )
    }
}
