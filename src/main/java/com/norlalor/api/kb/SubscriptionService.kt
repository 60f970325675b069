/*
 * Calls the PubMed subscription endpoints under one base path: topics, listing, detail, save,
 * delete, digest batches and preview. Each method forwards to OkHttpManager.executeRequest with
 * the stored user's iv_token header and a TypeToken that describes the expected ApiResponse
 * payload. Results arrive asynchronously through ApiCallback. The only state is the topic tree.
 * loadTopics stores the first non-null result in topicCache and reuses it on later calls unless
 * forced. clearTopicCache drops it, so the next load fetches again.
 */
package com.norlalor.api.kb

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.PubMedSubscription
import com.norlalor.model.PubMedSubscriptionDetail
import com.norlalor.model.PubMedSubscriptionDigest
import com.norlalor.model.PubMedSubscriptionDigestBatch
import com.norlalor.model.PubMedSubscriptionForm
import com.norlalor.model.PubMedSubscriptionPreview
import com.norlalor.model.PubMedTopicNode
import com.norlalor.model.RecordResponse
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.RequestBody.Companion.toRequestBody

object SubscriptionService {
    /**
     * Every endpoint URL is this relative path plus a suffix.
     */
    private const val BASE = "webconsole/kb/pubmed/subscription"
    private val okHttpManager = OkHttpManager.getInstance()
    private val gson = Gson()

    /**
     * Null means no topics are loaded yet. The value lives as long as this object and is shared by
     * every caller.
     */
    private var topicCache: List<PubMedTopicNode>? = null

    /**
     * This always goes to the network and never reads or writes topicCache. loadTopics is the
     * cached route.
     */
    fun fetchTopics(callback: ApiCallback<List<PubMedTopicNode>>) {
        okHttpManager.executeRequest(
            url = "$BASE/topics",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<List<PubMedTopicNode>>>() {}.type,
            callback = callback
        )
    }

    fun loadTopics(force: Boolean = false, callback: ApiCallback<List<PubMedTopicNode>>) {
        // On a cache hit without force, the callback runs at once on the caller's thread, before
        // loadTopics returns. An empty list counts as a hit because only null is treated as
        // missing. With force=true, or with nothing cached, control falls through to a fetch.
        topicCache?.let { if (!force) { callback.onSuccess(it); return } }
        fetchTopics(object : ApiCallback<List<PubMedTopicNode>> {
            override fun onSuccess(data: List<PubMedTopicNode>?) {
                // Only non-null data replaces the cache, so a null reply on a forced refresh keeps
                // the older list. The caller still receives the null.
                if (data != null) topicCache = data
                callback.onSuccess(data)
            }

            // A failure is passed on unchanged and leaves the cache as it was.
            override fun onFailure(error: String) {
                callback.onFailure(error)
            }

            // A login timeout is passed on as a timeout, not turned into a failure, so callers can
            // tell the two apart.
            override fun onLoginTimeout() {
                callback.onLoginTimeout()
            }
        })
    }

    fun clearTopicCache() {
        topicCache = null
    }

    /**
     * status may be null, for example to request every state. It is handed to buildRelativeUrl
     * together with page and size.
     */
    fun fetchList(
        status: Int?,
        page: Int,
        size: Int,
        callback: ApiCallback<RecordResponse<PubMedSubscription>>
    ) {
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl(
                "$BASE/list",
                mapOf("status" to status, "page" to page, "size" to size)
            ),
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<RecordResponse<PubMedSubscription>>>() {}.type,
            callback = callback
        )
    }

    fun fetchDetail(id: String, callback: ApiCallback<PubMedSubscriptionDetail>) {
        okHttpManager.executeRequest(
            url = "$BASE/detail/$id",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<PubMedSubscriptionDetail>>() {}.type,
            callback = callback
        )
    }

    /**
     * The whole form is serialized with Gson, and the reply is parsed as the saved subscription's
     * detail.
     */
    fun save(form: PubMedSubscriptionForm, callback: ApiCallback<PubMedSubscriptionDetail>) {
        okHttpManager.executeRequest(
            url = "$BASE/save",
            method = "POST",
            requestBody = gson.toJson(form).toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<PubMedSubscriptionDetail>>() {}.type,
            callback = callback
        )
    }

    fun delete(id: String, callback: ApiCallback<Any>) {
        // OkHttp refuses a POST without a body, so an empty JSON-typed body is sent. The reply is
        // typed as Any because only success or failure matters here.
        okHttpManager.executeRequest(
            url = "$BASE/delete/$id",
            method = "POST",
            requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<Any>>() {}.type,
            callback = callback
        )
    }

    /**
     * Digest batches are paged like the subscription list. A batch's id is what fetchDigest
     * expects.
     */
    fun fetchDigestList(
        page: Int,
        size: Int,
        callback: ApiCallback<RecordResponse<PubMedSubscriptionDigestBatch>>
    ) {
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl(
                "$BASE/digest/list",
                mapOf("page" to page, "size" to size)
            ),
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<RecordResponse<PubMedSubscriptionDigestBatch>>>() {}.type,
            callback = callback
        )
    }

    fun fetchDigest(batchId: String, callback: ApiCallback<PubMedSubscriptionDigest>) {
        okHttpManager.executeRequest(
            url = "$BASE/digest/$batchId",
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<PubMedSubscriptionDigest>>() {}.type,
            callback = callback
        )
    }

    fun preview(topicIds: List<String>, callback: ApiCallback<PubMedSubscriptionPreview>) {
        // The ids are wrapped in an object. For example, ["a","b"] is sent as
        // {"topicIds":["a","b"]}.
        okHttpManager.executeRequest(
            url = "$BASE/preview",
            method = "POST",
            requestBody = gson.toJson(linkedMapOf("topicIds" to topicIds)).toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<PubMedSubscriptionPreview>>() {}.type,
            callback = callback
        )
    }
}
