/*
 * Wraps the server's follow-up endpoints: follow record menus and details, visit status, follow
 * e-forms, the to-fill list, QR codes, follow windows with their mounted forms, and the
 * appointment schedule. Nearly every method builds a relative endpoint and sends it through the
 * shared OkHttpManager with an iv_token header taken from the stored user, or an empty string when
 * no user is stored. A TypeToken tells the manager how to parse each response, and the caller's
 * ApiCallback usually receives that result unchanged. Two paths do more: follow menus are parsed
 * leniently into FollowVo rows, and fetchAllFollowWindows fans out one request per category and
 * merges the replies. The object holds no mutable state between calls.
 */
package com.norlalor.api.follow

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.EFormSaveModel
import com.norlalor.model.EfFormData
import com.norlalor.model.Follow
import com.norlalor.model.FollowVisitStatusPayload
import com.norlalor.model.FollowVo
import com.norlalor.model.Operation
import com.norlalor.model.OperationForm
import com.norlalor.model.OutPatientFollowVO
import com.norlalor.model.PubSolutionModuleMenu
import com.norlalor.model.RecordResponse
import com.norlalor.setupGuide.model.FollowActivityCategory
import com.norlalor.setupGuide.model.FollowWindow
import com.norlalor.setupGuide.model.MountedFormRow
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

object FollowService {

    /**
     * Fetched once when the object is first used and shared by every request below.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * Patient-scoped menu; it goes through the solution path of fetchFollowMenu.
     */
    fun fetchPatientFollowRecordList(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<List<FollowVo>>
    ) {
        fetchFollowMenu(moduleId, patientIndex, byOperation = false, callback = callback)
    }

    /**
     * Operation-scoped menu; it goes through the study path of fetchFollowMenu.
     */
    fun fetchOperationFollowRecordList(
        moduleId: String,
        operationId: String,
        callback: ApiCallback<List<FollowVo>>
    ) {
        fetchFollowMenu(moduleId, operationId, byOperation = true, callback = callback)
    }

    private fun fetchFollowMenu(
        moduleId: String,
        scopeId: String,
        byOperation: Boolean,
        callback: ApiCallback<List<FollowVo>>
    ) {
        // A blank id sends no request, and the callback gets an empty list at once on the caller's
        // thread.
        if (scopeId.isBlank()) {
            callback.onSuccess(emptyList())
            return
        }

        // For example, byOperation = true, moduleId "m1" and scopeId "op9" give
        // "webconsole/study/follow/menu/m1/op9"; with false the same ids give the solution path.
        val endpoint = if (byOperation) {
            "webconsole/study/follow/menu/$moduleId/$scopeId"
        } else {
            "webconsole/solution/follow/menu/$moduleId/$scopeId"
        }

        // The response is requested as Any? rather than a typed list, so Gson returns generic
        // lists and maps, and parseFollowMenu works out the shape afterwards.
        okHttpManager.executeRequest<Any?>(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            // The raw response is converted into follow rows before being handed on
            callback = object : ApiCallback<Any?> {
                // Parsing never reports a failure: unusable payloads reach the caller as an empty
                // or shortened list.
                override fun onSuccess(data: Any?) {
                    callback.onSuccess(parseFollowMenu(data))
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            }
        )
    }

    /**
     * Each row is mapped to FollowVo on its own, so one malformed row is dropped rather than
     * failing the whole list.
     */
    private fun parseFollowMenu(data: Any?): List<FollowVo> {
        val rows = extractFollowRows(data)
        if (rows.isEmpty()) return emptyList()
        val gson = Gson()
        return rows.mapNotNull { item ->
            try {
                // Rows arrive as generic maps, so each is written back to JSON and read again as
                // FollowVo to get a typed object.
                gson.fromJson(gson.toJson(item), FollowVo::class.java)
            } catch (_: Exception) {
                null
            }
        }
    }

    /**
     * A list is returned as it is, while a map is unwrapped recursively through "data", or through
     * "records" when "data" is absent or null. For example, {"data":{"records":[a,b]}} yields
     * [a,b]. A non-null "data" that is neither a list nor a map yields an empty list, and
     * "records" is not tried.
     */
    private fun extractFollowRows(data: Any?): List<*> {
        return when (data) {
            is List<*> -> data
            is Map<*, *> -> {
                val nestedList = data["data"] ?: data["records"]
                extractFollowRows(nestedList)
            }
            else -> emptyList<Any>()
        }
    }

    fun fetchPatientFollowDetail(
        moduleId: String,
        dataKey: String,
        callback: ApiCallback<Follow>
    ) {
        // Unlike the menu calls, the detail response is parsed straight into Follow.
        okHttpManager.executeRequest(
            url = "webconsole/follow/$moduleId/$dataKey",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Follow>() {}.type,
            callback = callback
        )
    }

    /**
     * patientId takes precedence: when both ids are non-blank, the solution endpoint is used and
     * operationId is ignored.
     */
    fun saveVisitStatus(
        moduleId: String,
        patientId: String?,
        operationId: String?,
        payload: FollowVisitStatusPayload,
        callback: ApiCallback<Any>
    ) {
        val endpoint = when {
            !patientId.isNullOrBlank() -> "webconsole/follow/save/solution/$moduleId/$patientId"
            !operationId.isNullOrBlank() -> "webconsole/follow/save/$moduleId/$operationId"
            else -> {
                // With neither identifier there is nothing to address, so the callback fails with
                // a localized message and no request is sent.
                callback.onFailure(AppStrings.get(R.string.i18n_missing_patient_identifier_cannot_save_fol))
                return
            }
        }
        // serializeNulls makes null payload fields go out as explicit JSON nulls instead of being
        // left out.
        val requestBody = GsonBuilder()
            .serializeNulls()
            .create()
            .toJson(payload)
            .orEmpty()
            .toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /**
     * The follow metadata (title, date, type) is given to buildRelativeUrl as parameters, while
     * the form list travels as the JSON body.
     */
    fun addFollow(
        moduleId: String,
        solutionId: String,
        title: String,
        followDate: String,
        followType: String,
        formData: List<OperationForm>,
        callback: ApiCallback<Any?>
    ) {
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/follow/add/solution/$moduleId/$solutionId",
            mapOf(
                "title" to title,
                "followDate" to followDate,
                "followType" to followType
            )
        )

        // Gson serializes the whole OperationForm list as one JSON array.
        val jsonBody = Gson().toJson(formData).orEmpty()
        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = jsonBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    fun fetchFollowEFormParent(
        moduleId: String,
        followId: String,
        callback: ApiCallback<List<OperationForm>>
    ) {
        okHttpManager.executeRequest(
            url = "/" + "webconsole/eform/follow/form/$moduleId/$followId",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<List<OperationForm>>() {}.type,
            callback = callback
        )
    }

    /**
     * The form definition id is passed to buildRelativeUrl under the name formId, and the reply is
     * parsed as a list of EfFormData.
     */
    fun fetchFollowRecordFormInstance(
        moduleId: String,
        dataKey: String,
        formDefId: String,
        callback: ApiCallback<List<EfFormData>>
    ) {
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/eform/follow/formdata/$moduleId/$dataKey",
            mapOf("formId" to formDefId)
        )
        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<List<EfFormData>>() {}.type,
            callback = callback
        )
    }

    fun savePatientFollowEForm(
        moduleId: String,
        dataKey: String,
        allow: String,
        saveModel: EFormSaveModel,
        callback: ApiCallback<Any?>
    ) {
        // moduleId appears both in the path and among the parameters given to buildRelativeUrl,
        // together with allow.
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/eform/follow/save/$moduleId/$dataKey",
            mapOf(
                "allow" to allow,
                "moduleId" to moduleId
            )
        )
        val jsonBody = Gson().toJson(saveModel).orEmpty()

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = jsonBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /**
     * The path matches neither follow menu endpoint above, and the reply is parsed directly into
     * PubSolutionModuleMenu entries, with no lenient unwrapping.
     */
    fun fetchPatientOperationMenuList(
        moduleId: String,
        operationId: String,
        callback: ApiCallback<List<PubSolutionModuleMenu>>
    ) {
        okHttpManager.executeRequest(
            url = "webconsole/follow/menu/$moduleId/$operationId",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<List<PubSolutionModuleMenu>>() {}.type,
            callback = callback
        )
    }

    /**
     * pageNum and pageSize are sent as the current and size paging parameters, and keyword as the
     * optional patientName filter.
     */
    fun fetchTofillList(
        moduleId: String,
        pageNum: Int,
        pageSize: Int,
        keyword: String?,
        callback: ApiCallback<RecordResponse<Operation>>
    ) {
        // keyword may be null, and it is passed to buildRelativeUrl unchanged as patientName.
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/follow/list/tofill/$moduleId",
            mapOf(
                "current" to pageNum,
                "size" to pageSize,
                "patientName" to keyword
            )
        )
        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<RecordResponse<Operation>>() {}.type,
            callback = callback
        )
    }

    /**
     * Goes through downloadWithToken instead of executeRequest, so the caller receives the raw
     * bytes and this method sets no header itself.
     */
    fun downloadFollowQrCode(moduleId: String, callback: ApiCallback<ByteArray>) {
        okHttpManager.downloadWithToken(
            url = "webconsole/follow/qrcode/$moduleId",
            callback = callback
        )
    }

    // ==========================================
    // 随访窗口管理
    // ==========================================
    /** [fetchFollowWindows] for the callers that name the category moduleSchemeType. */
    @JvmName("fetchFollowWindowsByScheme")
    fun fetchFollowWindows(moduleId: String, moduleSchemeType: String?, callback: ApiCallback<List<FollowWindow>>) =
        fetchFollowWindows(moduleId, moduleSchemeType.orEmpty(), callback)

    fun fetchFollowWindows(
        moduleId: String,
        activityCategory: String,
        callback: ApiCallback<List<FollowWindow>>
    ) {
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl(
                "webconsole/follow/windows/$moduleId",
                mapOf("activityCategory" to activityCategory)
            ),
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<List<FollowWindow>>() {}.type,
            callback = callback
        )
    }

    /**
     * 拉取 [FollowActivityCategory.all] 中每一类的随访窗口,并按该顺序合并返回 List。
     *
     * 单个 category 失败时会跳过该类(其他 category 依然返回);合并结果为空且有失败时返回最后一次的错误信息。
     */
    fun fetchAllFollowWindows(
        moduleId: String,
        callback: ApiCallback<List<FollowWindow>>
    ) {
        // One request per category is started without waiting for the others, so their replies can
        // complete in any order.
        val all = FollowActivityCategory.all
        // Results are stored by category index so the merged list keeps the order of
        // FollowActivityCategory.all. A slot stays null when its category failed or returned null
        // data, and filterNotNull drops it.
        val results = arrayOfNulls<List<FollowWindow>>(all.size)
        // The replies may arrive on different threads, so every change to results, pending and
        // lastError is guarded by this one lock.
        val lock = Any()
        // Counts down once per reply, whether success or failure. The final callback fires only
        // when it reaches zero, so the caller hears exactly once per fan-out.
        var pending = all.size
        var lastError: String? = null

        // This is called from inside the synchronized blocks below; Kotlin's synchronized uses a
        // reentrant JVM monitor, so taking the lock again here does not block.
        fun finishIfDone() {
            synchronized(lock) {
                if (pending == 0) {
                    val merged = results.filterNotNull().flatten()
                    // Failure is reported only when nothing was collected. With three categories,
                    // two failing and one returning [w1], the caller gets [w1] and the errors are
                    // dropped. If that one returned [] instead, the caller gets the last error.
                    if (merged.isEmpty() && lastError != null) {
                        callback.onFailure(lastError.orEmpty())
                    } else {
                        callback.onSuccess(merged)
                    }
                }
            }
        }

        all.forEachIndexed { index, category ->
            fetchFollowWindows(moduleId, category, object : ApiCallback<List<FollowWindow>> {
                override fun onSuccess(data: List<FollowWindow>?) {
                    synchronized(lock) {
                        results[index] = data
                        pending -= 1
                        if (pending == 0) finishIfDone()
                    }
                }
                override fun onFailure(error: String) {
                    synchronized(lock) {
                        // Only the latest error is kept, so with several failures an earlier
                        // message is overwritten.
                        lastError = error
                        pending -= 1
                        if (pending == 0) finishIfDone()
                    }
                }
            })
        }
    }

    /**
     * 保存窗口配置。
     * POST /webconsole/follow/windows/save/{moduleId}
     */
    fun saveFollowWindow(
        moduleId: String,
        body: Map<String, Any?>,
        callback: ApiCallback<Any?>
    ) {
        // The caller's map is serialized as the JSON body exactly as given, so its keys must match
        // what the server expects.
        okHttpManager.executeRequest(
            url = "webconsole/follow/windows/save/$moduleId",
            method = "POST",
            requestBody = Gson().toJson(body).orEmpty().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /**
     * 删除指定窗口。
     * GET /webconsole/follow/windows/del/{moduleId}/{uuid}
     */
    fun deleteFollowWindow(
        moduleId: String,
        uuid: String,
        callback: ApiCallback<Any?>
    ) {
        // Deletion is sent as a GET with the window uuid in the path, and no body is sent.
        okHttpManager.executeRequest(
            url = "webconsole/follow/windows/del/$moduleId/$uuid",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /**
     * 查询某个窗口下挂载的随访表单列表。
     * GET /webconsole/follow/window/form/{moduleId}/{uuid}
     */
    fun fetchWindowForms(
        moduleId: String,
        uuid: String,
        callback: ApiCallback<List<MountedFormRow>>
    ) {
        // The reply is parsed directly into MountedFormRow entries for the window given by uuid.
        okHttpManager.executeRequest(
            url = "webconsole/follow/window/form/$moduleId/$uuid",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<List<MountedFormRow>>() {}.type,
            callback = callback
        )
    }

    /**
     * 挂载一张表单到指定窗口。
     * POST /webconsole/follow/window/save/form/{moduleId}/{uuid}
     */
    fun windowFormAdd(
        moduleId: String,
        windowUuid: String,
        options: Map<String, Any?>,
        callback: ApiCallback<Any?>
    ) {
        // The options map becomes the JSON body; the target window is identified only by
        // windowUuid in the path.
        okHttpManager.executeRequest(
            url = "webconsole/follow/window/save/form/$moduleId/$windowUuid",
            method = "POST",
            requestBody = Gson().toJson(options).orEmpty().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    fun windowFormDelete(
        moduleId: String,
        rowUuid: String,
        callback: ApiCallback<Any?>
    ) {
        // The row is identified only by its path, and an empty JSON object is sent as the POST
        // body.
        okHttpManager.executeRequest(
            url = "webconsole/follow/window/del/form/$moduleId/$rowUuid",
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /**
     * 给指定挂载项配置可见科室。
     * POST /webconsole/follow/window/grant/form/{moduleId}/{windowId}   multipart/form-data
     *   windowFormId = <挂载项 uuid>
     *   deptIds      = "id1,id2"
     */
    fun windowFormGrant(
        moduleId: String,
        windowId: String,
        windowFormId: String,
        deptIds: List<String>,
        callback: ApiCallback<Any?>
    ) {
        // Unlike the other save calls, this one sends form fields instead of JSON.
        val endpoint = "webconsole/follow/window/grant/form/$moduleId/$windowId"
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("windowFormId", windowFormId)
        // The department ids are joined with commas, so ["d1","d2"] becomes "d1,d2" and an empty
        // list sends an empty string.
        builder.addFormDataPart("deptIds", deptIds.joinToString(","))

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = builder.build(),
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /**
     * 查询指定日期范围内的随访日程。
     * GET /webconsole/follow/appointment/today?startDate={startDate}&endDate={endDate}
     * @param startDate 起始日期
     * @param endDate   结束日期
     */
    fun fetchAppointmentToday(
        startDate: String,
        endDate: String,
        callback: ApiCallback<List<OutPatientFollowVO>>
    ) {
        // Both dates are passed to buildRelativeUrl as startDate and endDate exactly as given; no
        // format is checked here.
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl(
                "webconsole/follow/appointment/today",
                mapOf("startDate" to startDate, "endDate" to endDate)
            ),
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.getPrefsManager().getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<List<OutPatientFollowVO>>() {}.type,
            callback = callback
        )
    }
}
