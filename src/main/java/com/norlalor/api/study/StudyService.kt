/*
 * Wraps the study-module and module-management HTTP endpoints as one-shot calls on a shared
 * OkHttpManager. Each method builds a relative URL from its arguments and attaches the stored
 * user's iv_token as a header, re-reading it on each call. It picks a Gson TypeToken for the
 * expected response and hands everything to executeRequest along with the caller's callback. Reads
 * are GET with no body. Writes are POST with a JSON body from Gson, a literal empty object, or a
 * JSONObject. The object holds no state beyond the manager reference, so calls need no particular
 * order.
 */
package com.norlalor.api.study

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.EquipmentInfo
import com.norlalor.model.Operation
import com.norlalor.model.OperationMedication
import com.norlalor.model.OperationMedicationPayload
import com.norlalor.model.PubOperationModule
import com.norlalor.model.PubSolutionModuleMenu
import com.norlalor.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 研究模块相关 API。所有请求均在请求头中携带当前用户的 `iv_token`。
 */
object StudyService {
    /**
     * Obtained once when the object is first used; every request and the JSON_MEDIA_TYPE for
     * request bodies come from this same instance.
     */
    private val okHttpManager = OkHttpManager.getInstance()

    /**
     * Both ids are inserted as path segments exactly as given, so module m1 and operation op7
     * request webconsole/study/operation/get/m1/op7.
     */
    fun fetchOperationDetail(
        moduleId: String,
        operationId: String,
        callback: ApiCallback<Operation>
    ) {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the manager can
        // deserialize the response into Operation.
        okHttpManager.executeRequest(
            url = "webconsole/study/operation/get/$moduleId/$operationId",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<Operation>() {}.type,
            callback = callback
        )
    }

    /**
     * Sends the whole Operation back under the same two ids; the response is typed as Any, so
     * callers get no structured result from a save.
     */
    fun operationSave(
        moduleId: String,
        operationId: String,
        formData: Operation,
        callback: ApiCallback<Any>
    ) {
        // A default Gson instance is used, so fields that are null on formData are left out of the
        // JSON rather than sent as null.
        val json = Gson().toJson(formData)
        okHttpManager.executeRequest(
            url = "webconsole/study/operation/save/$moduleId/$operationId",
            method = "POST",
            requestBody = json.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (
                    ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
                    )
            ),
            responseType = object : TypeToken<Any>() {}.type,
            callback = callback
        )
    }

    /**
     * Lists the current user's modules, restricted to moduleType 1, which travels as a query
     * parameter rather than a path segment.
     */
    fun fetchMyModuleList(callback: ApiCallback<List<PubOperationModule>>) {
        // This is the only endpoint here whose query is built through CommonUtils.buildRelativeUrl
        // instead of being written into the string.
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/study/mymodulelist",
            mapOf("moduleType" to 1)
        )
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<List<PubOperationModule>>() {}.type,
            callback = callback
        )
    }

    fun fetchStudyMenuList(
        moduleId: String,
        operationId: String,
        callback: ApiCallback<List<PubSolutionModuleMenu>>
    ) {
        // Same path shape as the operation detail call: module id, then operation id.
        okHttpManager.executeRequest(
            url = "webconsole/study/menu/$moduleId/$operationId",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<List<PubSolutionModuleMenu>>() {}.type,
            callback = callback
        )
    }

    /**
     * The callback accepts a nullable list, so callers must handle a null result as well as an
     * empty one.
     */
    fun fetchEquipmentList(
        moduleId: String,
        operationIdOrUuid: String,
        callback: ApiCallback<List<EquipmentInfo>?>
    ) {
        okHttpManager.executeRequest(
            url = "webconsole/equipment/operation/query/$moduleId/$operationIdOrUuid",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<List<EquipmentInfo>>() {}.type,
            callback = callback
        )
    }

    fun fetchOperationMedications(
        moduleId: String,
        operationId: String,
        callback: ApiCallback<List<OperationMedication>>
    ) {
        // Reads the medications stored for one operation of a module.
        okHttpManager.executeRequest(
            url = "webconsole/study/operation/medications/$moduleId/$operationId",
            method = "GET",
            requestBody = null,
            headers = mapOf(
                "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<List<OperationMedication>>() {}.type,
            callback = callback
        )
    }

    /**
     * All payloads go out together as one JSON array, so an empty list is sent as [].
     */
    fun saveOperationMedications(
        moduleId: String,
        operationId: String,
        medications: List<OperationMedicationPayload>,
        callback: ApiCallback<Any>
    ) {
        // The path puts save before medications, the reverse of the read endpoint's order, so the
        // two URLs cannot share one pattern.
        okHttpManager.executeRequest(
            url = "webconsole/study/save/medications/$moduleId/$operationId",
            method = "POST",
            requestBody = Gson().toJson(medications).toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (
                    ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
                    )
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /** POST，空 JSON body。 */
    fun deleteOperationMedication(
        moduleId: String,
        uuid: String,
        callback: ApiCallback<Any>
    ) {
        // The uuid in the path identifies the medication, yet the POST still carries an empty JSON
        // object as its body.
        okHttpManager.executeRequest(
            url = "webconsole/study/delete/medication/$moduleId/$uuid",
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")
            ),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /**
     * 研究填表提交 / 保存。接口路径：`webconsole/study/filling/:moduleId?allow=...`
     * @param allow 默认 `no`。
     */
    fun submitFilling(
        moduleId: String,
        formData: JSONObject,
        allow: String = "no",
        callback: ApiCallback<Operation>
    ) {
        // allow is appended as a raw query value, so with the default the URL is
        // webconsole/study/filling/m1?allow=no; the body is the JSONObject's own toString output
        // rather than Gson output.
        okHttpManager.executeRequest(
            url = "webconsole/study/filling/$moduleId?allow=$allow",
            method = "POST",
            requestBody = formData.toString().toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf(
                "iv_token" to (
                    ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
                    )
            ),
            responseType = object : TypeToken<Operation>() {}.type,
            callback = callback
        )
    }

    /**
     * Collects the module fields into a map and adds each optional key only when it has a value.
     * For anything not supplied, the server therefore sees an absent key rather than a null or
     * blank value.
     */
    fun saveModule(
        moduleTitle: String,
        moduleEnglish: String,
        about: String,
        manageModeIndex: Int,
        publicIndex: Int,
        securityIndex: Int,
        isInformedConsent: Int,
        moduleIcon: String?,
        id: String? = null,
        saveRules: String? = null,
        exportRules: String? = null,
        showOrder: Int? = null,
        callback: ApiCallback<Any>
    ) {
        // The index parameters are stored under different key names, and isMultiCenter,
        // universalDrug and universalEquipment are fixed at 1, 0 and 0 on every save, whatever the
        // caller passes.
        val moduleData = mutableMapOf<String, Any?>(
            "moduleTitle" to moduleTitle,
            "moduleEnglish" to moduleEnglish,
            "about" to about,
            "moduleType" to manageModeIndex,
            "isPublic" to publicIndex,
            "securityLevel" to securityIndex,
            "isInformedConsent" to isInformedConsent,
            "isMultiCenter" to 1,
            "universalDrug" to 0,
            "universalEquipment" to 0
        )
        // A null or blank id leaves the id key out entirely instead of sending an empty value.
        if (!id.isNullOrBlank()) {
            moduleData["id"] = id
        }
        // The names change on the way in: saveRules becomes saveMaskRules, and exportRules below
        // becomes exportMaskRules.
        if (!saveRules.isNullOrBlank()) {
            moduleData["saveMaskRules"] = saveRules
        }
        if (!exportRules.isNullOrBlank()) {
            moduleData["exportMaskRules"] = exportRules
        }
        // Only null is skipped here, so a showOrder of 0 is still sent, unlike the string fields
        // where blank also counts as absent.
        if (showOrder != null) {
            moduleData["showOrder"] = showOrder
        }
        // 图标名既非绝对路径也非 URL 时，补全为 /image/<name>.png
        if (!moduleIcon.isNullOrBlank()) {
            // For example, star becomes /image/star.png, while /img/a.png and any value beginning
            // with http, including https, are kept unchanged.
            moduleData["moduleIcon"] = if (moduleIcon.startsWith("/") || moduleIcon.startsWith("http")) {
                moduleIcon
            } else {
                "/image/${moduleIcon}.png"
            }
        }

        // The map is serialized as one flat JSON object to the shared module save endpoint, which
        // both saveModule overloads reach.
        okHttpManager.executeRequest(
            url = "webconsole/pub/module/save",
            method = "POST",
            requestBody = Gson().toJson(moduleData).toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<Any?>() {}.type,
            callback = callback
        )
    }

    /**
     * The same save for callers that name the fields as the stored module does
     * (PrivacyConfigActivity); uuid is the id of the module being updated.
     */
    @JvmName("saveStoredModule")
    fun saveModule(
        moduleName: String,
        enName: String,
        moduleExplain: String,
        classId: Int,
        classWeight: Int,
        sensitiveWeight: Int,
        isInformedConsent: Int,
        moduleIcon: String?,
        uuid: String,
        isMask: String?,
        exportStrategy: String?,
        showOrder: Int?,
        callback: ApiCallback<Any>
    ) = saveModule(
        moduleTitle = moduleName, moduleEnglish = enName, about = moduleExplain, manageModeIndex = classId,
        publicIndex = classWeight, securityIndex = sensitiveWeight, isInformedConsent = isInformedConsent,
        moduleIcon = moduleIcon, id = uuid, saveRules = isMask, exportRules = exportStrategy,
        showOrder = showOrder, callback = callback
    )
}
