/*
 * Wraps the trial-management HTTP endpoints of the web console as one callback-based call per
 * operation: trials, sites, groups, ethics records, screening thresholds, members and their
 * attachments, AI screening and enrollment, criteria texts, strata, consent templates and lookup
 * lists. Every method follows the same path: read the stored user's iv_token, choose the endpoint
 * path with IDs in it and optional query parameters, build the body, and make a Gson TypeToken for
 * the expected result. The body is null for GET, an empty or "{}" JSON string for POSTs without
 * data, serialized JSON, or a multipart form. All of it then goes, with the caller's callback, to
 * the shared OkHttpManager. No state is kept between calls, and the token is read fresh on each
 * call, so no call order is required; only the AI and protocol-parse calls pass a 300-second
 * timeout.
 */
package com.norlalor.api.trial

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.trial.AttachItem
import com.norlalor.model.trial.CdaCategoryItem
import com.norlalor.model.trial.CdaTypeItem
import com.norlalor.model.trial.EthicsReview
import com.norlalor.model.trial.ExamineTypeItem
import com.norlalor.model.trial.OrgDept
import com.norlalor.model.trial.ParticipantSite
import com.norlalor.model.trial.ScreenRequire
import com.norlalor.model.trial.ScreenRequireCheckItem
import com.norlalor.model.trial.ScreenRequireConfigItem
import com.norlalor.model.trial.StrataPreviewData
import com.norlalor.model.trial.TrialGroup
import com.norlalor.model.trial.TrialInfo
import com.norlalor.model.trial.TrialMemberPageData
import com.norlalor.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * A Kotlin object, so there is a single shared instance; its only fields are set once at creation,
 * and each method builds everything else locally.
 */
object TrialService {
    /**
     * Every request in this object goes through this one manager instance, either through
     * executeRequest or, for the QR code, through downloadWithToken.
     */
    private val okHttpManager = OkHttpManager.getInstance()
    private val gson = Gson()

    /**
     * 获取试验列表
     */
    fun fetchTrialList(callback: ApiCallback<List<TrialInfo>>) {
        // The token is read from preferences on every call, so a token stored after a later login
        // is used at once; with no stored user or a null token, the iv_token header is still sent,
        // holding an empty string.
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        // The anonymous TypeToken subclass keeps the full generic type List<TrialInfo>, which
        // plain class literals lose to erasure, so the manager can deserialize the response into a
        // typed list.
        val type = object : TypeToken<List<TrialInfo>>() {}.type

        // A GET with a null body; the relative path is handed to the manager as is.
        okHttpManager.executeRequest(
            url = "webconsole/trial/list",
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 上传试验方案文件
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    fun uploadProtocol(filePath: String, fileName: String, callback: ApiCallback<Any>) {
        // The file is not opened here; asRequestBody reads it only when OkHttp writes the request
        // body, so a bad path shows up during the request and not at this line.
        val file = File(filePath)
        // The media type is taken from the given fileName, not from filePath; for example
        // "Plan.DOCX" gives "docx", while "README" has no dot, so the default "" is returned and
        // the octet-stream branch is used.
        val extension = fileName.substringAfterLast('.', "").lowercase()
        // Each branch uses a fixed, well-formed type string, so toMediaTypeOrNull yields a real
        // media type here; any extension not listed falls back to application/octet-stream.
        val mediaType = when (extension) {
            "pdf" -> "application/pdf".toMediaTypeOrNull()
            "doc" -> "application/msword".toMediaTypeOrNull()
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document".toMediaTypeOrNull()
            "xls" -> "application/vnd.ms-excel".toMediaTypeOrNull()
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".toMediaTypeOrNull()
            "md", "markdown" -> "text/markdown".toMediaTypeOrNull()
            else -> "application/octet-stream".toMediaTypeOrNull()
        }
        
        // The form carries the name twice, once as a plain "fileName" field and once as the
        // filename of the "file" part that streams the bytes.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("fileName", fileName)
            .addFormDataPart(
                "file",
                fileName,
                file.asRequestBody(mediaType)
            )
            .build()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        // The result is typed as Any, so the caller receives whatever shape Gson builds from the
        // response and must inspect it.
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = "webconsole/trial/protocol/upload",
            method = "POST",
            requestBody = multipartBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 解析试验方案文件
     * @param s3Key S3 存储路径
     * @param sessionId 会话ID
     */
    fun parseProtocol(s3Key: String, sessionId: String, callback: ApiCallback<Any>) {
        // Both values are passed to buildRelativeUrl as query parameters on the parse path, rather
        // than sent in a body.
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/trial/protocol/parse",
            mapOf("s3Key" to s3Key, "sessionId" to sessionId)
        )

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        // Post with empty JSON body
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val type = object : TypeToken<Any>() {}.type
        // Use timeout 300s
        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback,
            timeoutSeconds = 300L 
        )
    }

    /**
     * 创建试验
     */
    fun createTrial(payload: JSONObject, callback: ApiCallback<TrialInfo>) {
        // The caller's JSONObject is serialized unchanged; no fields are added, checked or removed
        // here, so the caller must supply the full trial payload.
        val jsonBody = payload.toString()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = jsonBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // The response is deserialized as the created TrialInfo.
        val type = object : TypeToken<TrialInfo>() {}.type

        okHttpManager.executeRequest(
            url = "webconsole/trial/add",
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 修改试验
     */
    fun updateTrial(trialId: String, payload: JSONObject, callback: ApiCallback<TrialInfo>) {
        // trialId is interpolated raw into the path with no URL encoding, so it must already be a
        // path-safe identifier; the same holds for every ID placed in a path in this object.
        val endpoint = "webconsole/trial/update/$trialId"
        val jsonBody = payload.toString()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        // As in createTrial, the payload string is sent with the manager's JSON media type.
        val requestBody = jsonBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<TrialInfo>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 删除试验
     */
    fun deleteTrial(trialId: String, callback: ApiCallback<Any>) {
        // Deletion goes through a POST to a delete path, not an HTTP DELETE.
        val endpoint = "webconsole/trial/delete/$trialId"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        // An empty string body gives a POST with a JSON content type and zero-length content.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取参与院区列表
     */
    fun fetchTrialSites(trialId: String, callback: ApiCallback<List<ParticipantSite>>) {
        // The participating sites of one trial, keyed by trialId in the path.
        val endpoint = "webconsole/trial/sites/$trialId"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<ParticipantSite>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取分组列表
     */
    fun fetchTrialGroups(trialId: String, callback: ApiCallback<List<TrialGroup>>) {
        // The groups of one trial, deserialized into a typed list.
        val endpoint = "webconsole/trial/groups/$trialId"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<TrialGroup>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }
    
    /**
     * 查询试验组是否已启动随机入组
     */
    fun fetchRandomStarted(queueId: String, callback: ApiCallback<Boolean>) {
        // This call uses the scientificResearchQueue path and takes a queueId rather than a
        // trialId; the response is read as a single Boolean.
        val endpoint = "webconsole/scientificResearchQueue/random/started/$queueId"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<Boolean>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取伦理委员会列表
     */
    fun fetchEthicsList(trialId: String, callback: ApiCallback<List<EthicsReview>>) {
        // Ethics records are listed per trial.
        val endpoint = "webconsole/trial/ethics/list/$trialId"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<EthicsReview>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 保存（新增/编辑）伦理委员会
     */
    fun saveEthics(body: JSONObject, callback: ApiCallback<Any>) {
        // Adding and editing share this one endpoint, so the JSON sent decides which happens; the
        // body is passed on unchanged.
        val endpoint = "webconsole/trial/ethics/save"
        val jsonBody = body.toString()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = jsonBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 删除伦理委员会
     */
    fun deleteEthics(id: String, callback: ApiCallback<Any>) {
        // The id here belongs to an ethics record, not a trial, and goes raw into the path.
        val endpoint = "webconsole/trial/ethics/delete/$id"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取筛选门槛列表
     */
    fun fetchScreenRequireList(trialId: String, callback: ApiCallback<List<ScreenRequire>>) {
        // Threshold list for one trial; compare fetchScreenRequireConfig, which is keyed by
        // queueId.
        val endpoint = "webconsole/trial/screen-require/list/$trialId"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<ScreenRequire>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取申报人员列表
     */
    fun fetchMemberList(
        trialId: String,
        current: Int,
        size: Int,
        patientName: String? = null,
        status: Int? = null,
        deptId: String? = null,
        callback: ApiCallback<TrialMemberPageData>
    ) {
        // linkedMapOf keeps insertion order, so current and size come first and the optional
        // filters follow in the order they are added; both paging values are always sent.
        val query = linkedMapOf<String, Any>(
            "current" to current,
            "size" to size
        )

        // Blank names and dept IDs are dropped, but status is checked only against null, so status
        // = 0 is still sent; for example ("", 0, null) adds only status=0.
        if (!patientName.isNullOrBlank()) query["patientName"] = patientName
        if (status != null) query["status"] = status
        if (!deptId.isNullOrBlank()) query["deptId"] = deptId

        // trialId goes into the path and the filters go into the query through buildRelativeUrl.
        val endpoint = CommonUtils.buildRelativeUrl("webconsole/trial/member/list/$trialId", query)

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<TrialMemberPageData>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Lists the attachments stored for one patient within one module; both IDs go raw into the
     * path and the result is a typed AttachItem list.
     */
    fun fetchMemberAttachList(
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<List<AttachItem>>
    ) {
        val endpoint = "webconsole/trial/member/attach/list/$moduleId/$patientIndex"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<List<AttachItem>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Saves a patient's attachments for a module as one JSON array body holding the given objects
     * in list order.
     */
    fun saveMemberAttach(
        moduleId: String,
        patientIndex: String,
        attaches: List<JSONObject>,
        callback: ApiCallback<Any>
    ) {
        val jsonArray = JSONArray()
        // Each JSONObject is added as it is; an empty list gives the body "[]".
        attaches.forEach { jsonArray.put(it) }
        val endpoint = "webconsole/trial/member/attach/save/$moduleId/$patientIndex"
        val jsonBody = jsonArray.toString()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = jsonBody.toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Deletes one attachment, addressed by module and attachment id, with a bodiless-style POST
     * like the other delete calls.
     */
    fun deleteMemberAttach(
        moduleId: String,
        id: String,
        callback: ApiCallback<Any>
    ) {
        val endpoint = "webconsole/trial/member/attach/delete/$moduleId/$id"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    // Screen-require module endpoints.
    fun fetchScreenRequireConfig(
        queueId: String,
        callback: ApiCallback<List<ScreenRequireConfigItem>>
    ) {
        // Threshold configuration is keyed by queueId, unlike the trialId list call above.
        val endpoint = "webconsole/trial/screen-require/config/$queueId"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<ScreenRequireConfigItem>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Fetches the threshold check results for one patient in one queue.
     */
    fun fetchScreenRequireCheck(
        queueId: String,
        patientIndex: String,
        callback: ApiCallback<List<ScreenRequireCheckItem>>
    ) {
        val endpoint = "webconsole/trial/screen-require/check/$queueId/$patientIndex"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<ScreenRequireCheckItem>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Files for one threshold of one patient; queue and patient go in the path, while requireId is
     * added as a query parameter.
     */
    fun fetchScreenRequireFiles(
        queueId: String,
        patientIndex: String,
        requireId: String,
        callback: ApiCallback<List<AttachItem>>
    ) {
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/trial/screen-require/files/$queueId/$patientIndex",
            mapOf("requireId" to requireId)
        )

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<AttachItem>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Request the AI enrollment screening.
     * With a patientIndex the record endpoint is used (with moduleId); otherwise the manual one
     * (with patientName / patientsCertificate when given).
     */
    fun aiScreening(
        trialId: String,
        sessionId: String,
        requestId: String,
        moduleId: String,
        patientIndex: String? = null,
        patientName: String? = null,
        patientsCertificate: String? = null,
        s3keys: List<String> = emptyList(),
        callback: ApiCallback<JsonObject>
    ) {
        // The query is built by hand rather than with buildRelativeUrl because s3keys may repeat;
        // every value is passed through URLEncoder with UTF-8, so for example a space becomes "+".
        val pieces = StringBuilder()
            .append("sessionId=").append(URLEncoder.encode(sessionId, "UTF-8"))
            .append("&requestId=").append(URLEncoder.encode(requestId, "UTF-8"))
        // With a non-blank patientIndex, moduleId is sent with it; otherwise moduleId is left out
        // entirely, even though it is a required argument.
        if (!patientIndex.isNullOrBlank()) {
            pieces.append("&patientIndex=").append(URLEncoder.encode(patientIndex, "UTF-8"))
            pieces.append("&moduleId=").append(URLEncoder.encode(moduleId, "UTF-8"))
        } else {
            // In the manual branch, name and certificate are each optional and sent only when not
            // blank.
            if (!patientName.isNullOrBlank()) {
                pieces.append("&patientName=").append(URLEncoder.encode(patientName, "UTF-8"))
            }
            if (!patientsCertificate.isNullOrBlank()) {
                pieces.append("&patientsCertificate=").append(URLEncoder.encode(patientsCertificate, "UTF-8"))
            }
        }
        // Blank keys are dropped and each remaining key is added as its own s3keys entry; for
        // example ["k1", " ", "k2"] gives "&s3keys=k1&s3keys=k2".
        s3keys.filter { it.isNotBlank() }.forEach { key ->
            pieces.append("&s3keys=").append(URLEncoder.encode(key, "UTF-8"))
        }
        val queryString = pieces.toString()
        // The endpoint path depends on whether patientIndex is present.
        val endpointSuffix = if (!patientIndex.isNullOrBlank()) "record" else "manual"
        // Example: trialId T1, patientIndex P1, moduleId M1 and keys [k1] give
        // "webconsole/trial/ai/screening/record/T1?sessionId=…&requestId=…&patientIndex=P1&moduleId=M1&s3keys=k1";
        // without patientIndex the path ends in "manual/T1".
        val endpoint = "webconsole/trial/ai/screening/$endpointSuffix/$trialId?$queryString"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        // The response is read as a Gson JsonObject, leaving field access to the caller.
        val type = object : TypeToken<JsonObject>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Enroll a patient through the AI enrollment endpoint.
     */
    fun aiEnrollPatient(
        trialId: String,
        sessionId: String,
        requestId: String,
        patientIndex: String,
        s3keys: List<String>,
        callback: ApiCallback<Any>
    ) {
        // sessionId, requestId and patientIndex are always added, even when blank, in which case
        // they are sent with empty values; unlike aiScreening, no branch drops any of them.
        val pieces = StringBuilder()
            .append("sessionId=").append(URLEncoder.encode(sessionId, "UTF-8"))
            .append("&requestId=").append(URLEncoder.encode(requestId, "UTF-8"))
            .append("&patientIndex=").append(URLEncoder.encode(patientIndex, "UTF-8"))
        // As in aiScreening, only non-blank keys are sent, each as a repeated s3keys parameter.
        s3keys.filter { it.isNotBlank() }.forEach { key ->
            pieces.append("&s3keys=").append(URLEncoder.encode(key, "UTF-8"))
        }
        val queryString = pieces.toString()
        // trialId goes raw into the path; all of the data travels in the query, with an empty
        // body.
        val endpoint = "webconsole/trial/ai/enroll/patient/$trialId?$queryString"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Confirm the enrollment submission.
     */
    fun confirmEnroll(
        trialId: String,
        patientIndex: String,
        deptId: String?,
        evaluationToken: String,
        patientName: String? = null,
        moduleId: String? = null,
        tag: String? = null,
        forceSubmit: Boolean = false,
        attachForms: List<JSONObject>? = null,
        callback: ApiCallback<JsonObject>
    ) {
        // Holds the already encoded "key=value" pieces, which are joined with "&" at the end.
        val queryParts = mutableListOf<String>()

        // Adds an encoded key=value pair; blank values are skipped.
        fun add(key: String, value: String?) {
            if (!value.isNullOrBlank()) {
                // Keys are encoded too, so brackets change; for example
                // "attachForms[0].attachName" is sent as "attachForms%5B0%5D.attachName".
                queryParts += "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
            }
        }

        // patientIndex and evaluationToken are non-null arguments but still go through add, so a
        // blank value drops them from the query.
        add("patientIndex", patientIndex)
        add("deptId", deptId)
        add("evaluationToken", evaluationToken)
        // forceSubmit is always sent, as "true" or "false", because neither string is blank.
        add("forceSubmit", if (forceSubmit) "true" else "false")
        add("patientName", patientName)
        add("moduleId", moduleId)
        add("tag", tag)

        // The index comes from the attachment's position in the list, and org.json optString
        // returns "" for a missing key, so add drops that field without renumbering; for example a
        // form with no attachPath sends only attachForms[0].attachName.
        attachForms?.forEachIndexed { index, attach ->
            add("attachForms[${index}].attachName", attach.optString("attachName"))
            add("attachForms[${index}].attachPath", attach.optString("attachPath"))
            // attachSize is considered only when the key exists, and its value is sent as text
            // whatever its JSON type.
            if (attach.has("attachSize")) {
                add("attachForms[${index}].attachSize", attach.optString("attachSize"))
            }
        }

        // If every value was blank, the string is empty and the endpoint ends in a bare "?".
        val queryString = queryParts.joinToString("&")
        val endpoint = "webconsole/trial/confirm/enroll/$trialId?$queryString"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val type = object : TypeToken<JsonObject>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Submit the final review result.
     */
    fun reviewFinal(
        trialId: String,
        patientIndex: String,
        qualityStatus: Int,
        remark: String? = null,
        groupTag: String? = null,
        strataValues: String? = null,
        callback: ApiCallback<Any>
    ) {
        // The quality status is always sent, under the key "status".
        val query = linkedMapOf<String, Any>(
            "status" to qualityStatus
        )
        // The query keys differ from the argument names: remark is sent as "reason" and groupTag
        // as "tag"; blank values are left out.
        if (!remark.isNullOrBlank()) query["reason"] = remark
        if (!groupTag.isNullOrBlank()) query["tag"] = groupTag
        if (!strataValues.isNullOrBlank()) query["strataValues"] = strataValues

        // trialId and patientIndex go into the path; buildRelativeUrl adds the ordered query.
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/trial/review/final/$trialId/$patientIndex",
            query
        )

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)

        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    // ============== Eligibility endpoints ==============

    /** Load the study introduction. */
    fun loadIntroduction(trialId: String, callback: ApiCallback<String>) {
        // The introduction text comes back as a single String result.
        val endpoint = "webconsole/trial/load/introduction/$trialId"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<String>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /** Save the study introduction (multipart/form-data). */
    fun saveIntroduction(
        trialId: String,
        introduction: String,
        callback: ApiCallback<Any>
    ) {
        val endpoint = "webconsole/trial/save/introduction/$trialId"
        // A one-entry map drives the loop, so the form carries a single text part named
        // "introduction".
        val formFields = mapOf("introduction" to introduction)
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in formFields) {
            multipartBuilder.addFormDataPart(key, value)
        }
        val requestBody = multipartBuilder.build()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /** Load the eligibility criteria. */
    fun loadScreeningCriteria(trialId: String, callback: ApiCallback<String>) {
        // The screening criteria are returned as one String.
        val endpoint = "webconsole/trial/load/screening/criteria/$trialId"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<String>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /** Save the eligibility criteria (multipart/form-data). */
    fun saveScreeningCriteria(
        trialId: String,
        criterion: String,
        callback: ApiCallback<Any>
    ) {
        val endpoint = "webconsole/trial/save/screening/criteria/$trialId"
        // The text is sent as a single "criterion" form field.
        val formFields = mapOf("criterion" to criterion)
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in formFields) {
            multipartBuilder.addFormDataPart(key, value)
        }
        val requestBody = multipartBuilder.build()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /** Load the inclusion and exclusion criteria. */
    fun loadInclusionExclusion(trialId: String, callback: ApiCallback<String>) {
        // The inclusion and exclusion criteria are returned as one String.
        val endpoint = "webconsole/trial/load/inclusion/exclusion/$trialId"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<String>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /** Save the inclusion and exclusion criteria (multipart/form-data). */
    fun saveInclusionExclusion(
        trialId: String,
        criterion: String,
        callback: ApiCallback<Any>
    ) {
        val endpoint = "webconsole/trial/save/inclusion/exclusion/$trialId"
        // The same "criterion" field name as the screening-criteria save, but posted to the
        // inclusion/exclusion save path.
        val formFields = mapOf("criterion" to criterion)
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in formFields) {
            multipartBuilder.addFormDataPart(key, value)
        }
        val requestBody = multipartBuilder.build()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * AI extraction of the inclusion and exclusion criteria.
     * POST with an empty body and a 300s timeout.
     */
    fun aiExtractInclusionExclusion(trialId: String, callback: ApiCallback<String>) {
        // Unlike the other load calls, this is a POST with no data; the trialId in the path is the
        // only input, and the result is a String.
        val endpoint = "webconsole/trial/ai/extract/inclusion-exclusion/$trialId"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<String>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback,
            timeoutSeconds = 300L
        )
    }

    // ============== Endpoint-criteria endpoints ==============

    /** Load the endpoint criteria. */
    fun loadEndpointCriteria(trialId: String, callback: ApiCallback<String>) {
        // The endpoint criteria are returned as one String.
        val endpoint = "webconsole/trial/load/endpoint/criteria/$trialId"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<String>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /** Save the endpoint criteria (multipart/form-data). */
    fun saveEndpointCriteria(
        trialId: String,
        criterion: String,
        callback: ApiCallback<Any>
    ) {
        val endpoint = "webconsole/trial/save/endpoint/criteria/$trialId"
        // The criteria text goes out as a single "criterion" form field.
        val formFields = mapOf("criterion" to criterion)
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in formFields) {
            multipartBuilder.addFormDataPart(key, value)
        }
        val requestBody = multipartBuilder.build()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /** AI extraction of the endpoint criteria. POST with an empty JSON object body. */
    fun extractEndpointCriteria(trialId: String, callback: ApiCallback<JsonObject>) {
        // The path has no "ai" segment, unlike aiExtractInclusionExclusion.
        val endpoint = "webconsole/trial/extract/criteria/$trialId"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        // This body is the literal "{}", an empty JSON object, where the other parameterless POSTs
        // here send an empty string.
        val requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<JsonObject>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback,
            timeoutSeconds = 300L
        )
    }

    /** Recommended-member list; trialId is only sent when not blank. */
    fun fetchRecommendedMembers(
        current: Int,
        size: Int,
        trialId: String? = null,
        onResult: ApiCallback<JsonElement>
    ) {
        // The paging values are always sent; trialId follows them only when not blank.
        val query = linkedMapOf<String, Any>(
            "current" to current,
            "size" to size
        )
        if (!trialId.isNullOrBlank()) query["trialId"] = trialId

        val endpoint = CommonUtils.buildRelativeUrl("webconsole/trial/recommended/member", query)
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        // JsonElement accepts any JSON shape, array or object, so the caller decides how to read
        // the page.
        val type = object : TypeToken<JsonElement>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = onResult
        )
    }

    /** Department-recommendation applications; trialId is only sent when not blank. */
    fun fetchDeptApplications(
        current: Int,
        size: Int,
        trialId: String? = null,
        onResult: ApiCallback<JsonElement>
    ) {
        // Built the same way as fetchRecommendedMembers, but sent to the dept/applications path.
        val query = linkedMapOf<String, Any>(
            "current" to current,
            "size" to size
        )
        if (!trialId.isNullOrBlank()) query["trialId"] = trialId

        val endpoint = CommonUtils.buildRelativeUrl("webconsole/trial/dept/applications", query)
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)
        val type = object : TypeToken<JsonElement>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = onResult
        )
    }

    /**
     * Bind the consent template for the module.
     */
    fun uploadConsentTemplate(
        moduleId: String,
        s3key: String,
        callback: ApiCallback<Any>
    ) {
        // Only s3key is URL-encoded; moduleId goes raw into the path.
        val endpoint = "webconsole/consent/template/upload/$moduleId?s3key=${URLEncoder.encode(s3key, "UTF-8")}"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        // POST + query param + empty JSON body.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Query the consent template path.
     */
    fun fetchConsentTemplatePath(
        moduleId: String,
        callback: ApiCallback<Any>
    ) {
        // Although the path says download, it is called with POST, and what comes back is left to
        // the caller to read.
        val endpoint = "webconsole/consent/template/download/$moduleId"
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        // POST + module path + empty JSON body.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        // Parsed as a generic Any; the caller inspects the shape.
        val type = object : TypeToken<Any>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Fetches the QR code image for a patient in a trial as raw bytes.
     */
    fun fetchConsentQrcode(
        trialId: String,
        patientIndex: String,
        callback: ApiCallback<ByteArray>
    ) {
        // The download goes through the manager's downloadWithToken, with only the relative path;
        // no header map, body or TypeToken is built here.
        okHttpManager.downloadWithToken("webconsole/trial/qrcode/$trialId/$patientIndex", callback)
    }

    /**
     * Fetch strata data.
     */
    fun fetchStrata(
        queueId: String,
        callback: ApiCallback<StrataPreviewData>
    ) {
        // Reads the stored strata for a queue with a GET and deserializes them as
        // StrataPreviewData.
        val endpoint = "webconsole/scientificResearchQueue/random/strata/get/$queueId"
        
        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<StrataPreviewData>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * Preview strata.
     */
    fun previewStrata(
        queueId: String,
        moduleId: String,
        patientIndex: String,
        callback: ApiCallback<StrataPreviewData>
    ) {
        // Previewing uses the same result type as fetchStrata but POSTs the module and patient as
        // form fields.
        val endpoint = "webconsole/scientificResearchQueue/random/strata/preview/$queueId"

        // mapOf keeps insertion order, so the parts are written moduleId first, then patientIndex.
        val formFields = mapOf(
            "moduleId" to moduleId,
            "patientIndex" to patientIndex
        )

        val multipartBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        for ((key, value) in formFields) {
            multipartBuilder.addFormDataPart(key, value)
        }

        val requestBody = multipartBuilder.build()

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<StrataPreviewData>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取组织部门列表
     */
    fun fetchOrgDepts(callback: ApiCallback<List<OrgDept>>) {
        // Takes no arguments; it lists the departments with a GET.
        val endpoint = "webconsole/org/team/depts"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<OrgDept>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取CDA类别列表
     */
    fun fetchCdaCategory(callback: ApiCallback<List<CdaCategoryItem>>) {
        val endpoint = "webconsole/cda/list/cda_category"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        // A POST with an empty body, even though the call only reads a list.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<List<CdaCategoryItem>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取CDA类型列表
     */
    fun fetchCdaTypes(
        categoryCode: String,
        callback: ApiCallback<List<CdaTypeItem>>
    ) {
        // categoryCode goes raw into the path, so it must be path-safe.
        val endpoint = "webconsole/cda/list/cda_types/$categoryCode"

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val type = object : TypeToken<List<CdaTypeItem>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "POST",
            requestBody = requestBody,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }

    /**
     * 获取检查类型列表
     */
    fun fetchExamineTypes(
        mainType: String,
        callback: ApiCallback<List<ExamineTypeItem>>
    ) {
        // mainType goes into the query through buildRelativeUrl and is read with a GET, unlike the
        // CDA lists above.
        val endpoint = CommonUtils.buildRelativeUrl("webconsole/examination/list/examine_types", mapOf("mainType" to mainType))

        val token = ApplicationContext.getPrefsManager().getUser()?.iv_token ?: ""
        val headers = mapOf("iv_token" to token)

        val type = object : TypeToken<List<ExamineTypeItem>>() {}.type

        okHttpManager.executeRequest(
            url = endpoint,
            method = "GET",
            requestBody = null,
            headers = headers,
            responseType = type,
            callback = callback
        )
    }
}
