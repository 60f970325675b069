/*
 * Wraps the knowledge-base HTTP endpoints of a module: listing, narrowing a list to guide KBs,
 * making sure a guide KB exists, creating one, and uploading a PDF into one. Every request goes
 * through the shared OkHttpManager instance and carries an iv_token header taken from the stored
 * user. ensureGuideKb chains asynchronous calls: it lists, creates only if nothing matches, then
 * lists again to read the new UUID, because the create response is parsed as untyped Any. Each
 * step passes a failure straight to the caller's ApiCallback unchanged.
 */
package com.norlalor.api.kb

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.setupGuide.model.GuideKnowledge
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import okhttp3.MultipartBody
import okhttp3.RequestBody

object KnowledgeService {

    private val okHttpManager = OkHttpManager.getInstance()

    private const val DEFAULT_MODULE_TITLE = "专病库"
    private const val GENERAL_KB_TYPE = 1
    private const val GUIDE_KB_SUFFIX = "指南知识库"
    private const val GUIDE_KB_TYPE = 2

    /**
     * The title is trimmed and falls back to the default title when null or empty after trimming,
     * so " Cardio " gives "Cardio" plus the suffix, while null or "   " gives the default title
     * plus the suffix.
     */
    fun guideKbName(moduleTitle: String?): String =
        "${moduleTitle?.trim().orEmpty().ifEmpty { DEFAULT_MODULE_TITLE }}$GUIDE_KB_SUFFIX"

    /**
     * Filter a KB list to those that look like guide knowledge bases:
     *  - primary: `type == 2`
     *  - fallback: `name == "${moduleTitle}指南知识库"`
     */
    fun filterGuideKbs(list: List<GuideKnowledge>, moduleTitle: String?): List<GuideKnowledge> {
        val expectedName = guideKbName(moduleTitle)
        // A KB passes if either test holds, so a type-2 KB with any name passes, and so does a KB
        // of another type whose name matches exactly; input order is kept.
        return list.filter { kb ->
            (kb.type == GUIDE_KB_TYPE) || (kb.name == expectedName)
        }
    }

    /** GET /kb/list/{moduleId}. */
    fun fetchAll(moduleId: String, callback: ApiCallback<List<GuideKnowledge>>) {
        val endpoint = CommonUtils.buildRelativeUrl("kb/list/$moduleId")
        // With no stored user the header value is an empty string, and the request is still sent.
        val iv = ApplicationContext.getPrefsManager().user?.iv_token.orEmpty()
        val headers = mapOf(
            "iv_token" to iv
        )
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build a
        // List<GuideKnowledge> inside ApiResponse.
        val type = object : TypeToken<ApiResponse<List<GuideKnowledge>>>() {}.type
        okHttpManager.executeRequest(endpoint, "GET", null, headers, type, callback)
    }

    fun fetchGuideList(moduleId: String, moduleTitle: String?, callback: ApiCallback<List<GuideKnowledge>>) {
        fetchAll(moduleId, object : ApiCallback<List<GuideKnowledge>> {
            override fun onSuccess(data: List<GuideKnowledge>?) {
                // A null list from the server is treated as empty, so success always hands the
                // caller a non-null, filtered list.
                callback.onSuccess(filterGuideKbs(data ?: emptyList(), moduleTitle))
            }
            override fun onFailure(error: String) = callback.onFailure(error)
        })
    }

    /**
     * Ensures a guide KB exists for [moduleId]. Returns its UUID.
     * Picks the FIRST KB whose `name` equals [guideKbName] and whose `uuid` is not blank.
     * Creates a new one if none found.
     */
    fun ensureGuideKb(moduleId: String, moduleTitle: String?, callback: ApiCallback<String>) {
        val expectedName = guideKbName(moduleTitle)
        fetchAll(moduleId, object : ApiCallback<List<GuideKnowledge>> {
            override fun onSuccess(data: List<GuideKnowledge>?) {
                // Only the name is compared here, not the type; entries with a blank UUID are
                // skipped, which is what keeps the !! below from throwing.
                val existing = data?.firstOrNull {
                    it.name == expectedName && !it.uuid.isNullOrBlank()
                }
                if (existing != null) {
                    callback.onSuccess(existing.uuid!!)
                    return
                }
                // Need to create one.
                createKb(moduleId, expectedName, "", GENERAL_KB_TYPE, object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) {
                        // Re-fetch to find the created UUID.
                        fetchAll(moduleId, object : ApiCallback<List<GuideKnowledge>> {
                            override fun onSuccess(list: List<GuideKnowledge>?) {
                                // The first entry with the expected name wins, in server order; a
                                // missing entry or a blank UUID both end in the failure branch.
                                val created = list?.firstOrNull { it.name == expectedName }?.uuid
                                if (created.isNullOrBlank()) {
                                    callback.onFailure("指南知识库创建失败")
                                } else {
                                    callback.onSuccess(created)
                                }
                            }
                            override fun onFailure(error: String) = callback.onFailure(error)
                        })
                    }
                    override fun onFailure(error: String) = callback.onFailure(error)
                })
            }
            override fun onFailure(error: String) = callback.onFailure(error)
        })
    }

    /**
     * This sends the same request as createKb but fixes the type to GUIDE_KB_TYPE, so the new KB
     * passes filterGuideKbs by type alone.
     */
    fun createGuide(moduleId: String, name: String, describeInfo: String, callback: ApiCallback<Any>) {
        createKb(moduleId, name, describeInfo, GUIDE_KB_TYPE, callback)
    }

    /**
     * POST /kb/pdf/upload/{moduleId}/{kbId}
     * Body: { sessionId, serverFileName } (multipart form-data).
     */
    fun uploadGuidePdf(
        moduleId: String,
        kbId: String,
        sessionId: String,
        serverFileName: String,
        callback: ApiCallback<Any>
    ) {
        val endpoint = "kb/pdf/upload/$moduleId/$kbId"
        val fields = mapOf(
            "sessionId" to sessionId,
            "serverFileName" to serverFileName
        )
        // The two values travel as multipart form parts, not as a JSON body.
        val body = buildFormBody(fields)
        val iv = ApplicationContext.getPrefsManager().user?.iv_token.orEmpty()
        val headers = mapOf("iv_token" to iv)
        val type = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(endpoint, "POST", body, headers, type, callback)
    }

    private fun createKb(moduleId: String, name: String, describeInfo: String, type: Int, callback: ApiCallback<Any>) {
        val endpoint = "kb/create/$moduleId"
        // Every value is sent as text, so the type Int becomes its decimal string, for example 2
        // becomes "2"; aiPrompt is always empty and isPublic is always "false".
        val fields = mapOf(
            "name" to name,
            "type" to type.toString(),
            "describeInfo" to describeInfo,
            "aiPrompt" to "",
            "isPublic" to "false"
        )
        val body = buildFormBody(fields)
        val iv = ApplicationContext.getPrefsManager().user?.iv_token.orEmpty()
        val headers = mapOf("iv_token" to iv)
        val responseType = object : TypeToken<ApiResponse<Any>>() {}.type
        okHttpManager.executeRequest(endpoint, "POST", body, headers, responseType, callback)
    }

    private fun buildFormBody(fields: Map<String, String>): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each entry becomes one form part, in the map's iteration order, which for mapOf is
        // insertion order.
        for ((k, v) in fields) builder.addFormDataPart(k, v)
        return builder.build()
    }
}
