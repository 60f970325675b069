/*
 * Wraps the web console's dataset endpoints (listing, search, access applications, approval,
 * purchases and transactions) behind one callback-based function per endpoint. Every function
 * follows the same path: it builds a relative URL, either through CommonUtils.buildRelativeUrl or
 * as a hand-written string, and adds an optional JSON or form body. It then attaches the current
 * user's iv_token header and hands everything to OkHttpManager.executeRequest, together with a
 * Gson TypeToken naming the expected response type. Results and errors reach the caller only
 * through the ApiCallback. The object keeps no mutable state of its own, so no function here
 * depends on another having been called first.
 */
package com.norlalor.api.dataset

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.DataNodeRecord
import com.norlalor.model.DataSetApplyModel
import com.norlalor.model.Dataset
import com.norlalor.model.DatasetApply
import com.norlalor.model.DatasetApplyTable
import com.norlalor.model.DatasetCatalog
import com.norlalor.model.DatasetDictItem
import com.norlalor.model.DatasetPurchase
import com.norlalor.model.DatasetTransaction
import com.norlalor.model.LoadTreeRecord
import com.norlalor.model.RecordResponse
import com.norlalor.model.SelectableDataset
import com.norlalor.utils.CommonUtils
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

object DatasetService {
    /**
     * Shared OkHttpManager singleton, read once when this object is first used; every request goes
     * through its executeRequest and uses its JSON_MEDIA_TYPE for JSON bodies.
     */
    private val okHttpManager = OkHttpManager.instance

    /**
     * Pages through a module's datasets. current and size go into the query string, and ownerName
     * is passed even when null, so how a null filter appears in the URL is decided by
     * buildRelativeUrl.
     */
    fun fetchDatasetList(
        moduleId: String,
        ownerName: String?,
        current: Int,
        size: Int,
        callback: ApiCallback<RecordResponse<Dataset>>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/dataset/list/$moduleId",
            mapOf(
                "current" to current,
                "size" to size,
                "ownerName" to ownerName
            )
        )
        // The token is read from prefsManager on each call, so a login or logout takes effect on
        // the next request; with no stored user the header is sent as an empty string. The
        // anonymous TypeToken subclass keeps the generic RecordResponse<Dataset> type, which a
        // plain class literal would lose to erasure.
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<RecordResponse<Dataset>>() {}.type,
            callback = callback
        )
    }

    /**
     * Both filters default to null. JSONObject.put with a null value removes the key, so an unset
     * filter is left out of the body rather than sent as JSON null.
     */
    fun fetchSelectableDatasets(
        domain: String? = null,
        category: String? = null,
        callback: ApiCallback<List<SelectableDataset>>
    ) {
        val json = JSONObject().apply {
            put("domain", domain)
            put("category", category)
        }.toString()

        okHttpManager.executeRequest(
            url = "webconsole/dataset/list",
            method = "POST",
            requestBody = json.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<List<SelectableDataset>>() {}.type,
            callback = callback
        )
    }

    /**
     * Lists the current user's own access applications for a module, paged by current and size and
     * optionally filtered by datasetName.
     */
    fun fetchDatasetApplyList(
        moduleId: String,
        datasetName: String?,
        current: Int,
        size: Int,
        callback: ApiCallback<RecordResponse<DatasetApply>>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/dataset/my/apply/list/$moduleId",
            mapOf(
                "current" to current,
                "size" to size,
                "datasetName" to datasetName
            )
        )
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<RecordResponse<DatasetApply>>() {}.type,
            callback = callback
        )
    }

    /**
     * Searches the data nodes of a module; q is the only query parameter.
     */
    fun fetchDataNodeList(
        moduleId: String,
        q: String?,
        callback: ApiCallback<List<DataNodeRecord>>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/search/node/search/$moduleId",
            mapOf(
                "q" to q
            )
        )
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<List<DataNodeRecord>>() {}.type,
            callback = callback
        )
    }

    /**
     * Returns a single LoadTreeRecord for the module rather than a list; no query parameters are
     * added.
     */
    fun fetchLoadTreeList(
        moduleId: String,
        callback: ApiCallback<LoadTreeRecord>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/search/load/tree/$moduleId",
        )
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<LoadTreeRecord>() {}.type,
            callback = callback
        )
    }

    /**
     * Submits an access application for dataset id. deptIds and fields are wrapped as JSON arrays,
     * so empty lists are sent as [] instead of being left out, while null strings such as filePath
     * or reason drop their keys.
     */
    fun datasetApply(
        moduleId: String,
        moduleName: String,
        deptIds: List<String>,
        fields: List<String>,
        filePath: String?,
        googleQuery: String?,
        id: String,
        isAllUsage: Boolean,
        reason: String?,
        title: String?,
        validFrom: String?,
        validTo: String?,
        callback: ApiCallback<String>
    ) {
        val json = JSONObject().apply {
            put("deptIds", JSONArray(deptIds))
            put("fields", JSONArray(fields))
            put("filePath", filePath)
            put("googleQuery", googleQuery)
            put("id", id)
            put("isAllUsage", isAllUsage)
            put("reason", reason)
            put("title", title)
            put("validFrom", validFrom)
            put("validTo", validTo)
        }.toString()

        // moduleName is form-encoded by hand because this URL skips buildRelativeUrl, for example
        // "Sales Q1" becomes Sales+Q1. moduleId goes into the path without encoding.
        val url = "webconsole/dataset/apply/$moduleId?moduleName=${URLEncoder.encode(moduleName, "UTF-8")}"
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = json.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<String>() {}.type,
            callback = callback
        )
    }
    
    
    /**
     * Lists applications awaiting approval. Parameter names differ from the wire names: name is
     * sent as title, applicationStatus as status, pageNumber as current and pageSize as size, and
     * moduleId travels as a query parameter rather than in the path.
     */
    fun fetchDatasetApproveList(
        moduleId: String,
        name: String?,
        ownerId: String?,
        applicantDeptId: String?,
        applicationStatus: String,
        pageNumber: Int,
        pageSize: Int,
        callback: ApiCallback<RecordResponse<DatasetApplyTable>>
    ){
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/dataset/approve/list",
            mapOf(
                "moduleId" to moduleId,
                "title" to name,
                "ownerId" to ownerId,
                "applicantDeptId" to applicantDeptId,
                "status" to applicationStatus,
                "current" to pageNumber,
                "size" to pageSize
            )
        )
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<RecordResponse<DatasetApplyTable>>() {}.type,
            callback = callback
        )
    }

    /**
     * Records an approval decision on application id. The decision and the comment go in the query
     * string, not the body.
     */
    fun datasetApprove(
        id: String?,
        status: String,
        approveComment:String,
        callback: ApiCallback<String>
    ) {
        // Encoded with the form rules, so spaces become '+' and, for example, "ok & done" becomes
        // ok+%26+done. Without this an '&' in the comment would split off a new query parameter.
        val encodedComment = URLEncoder.encode(approveComment, "UTF-8")
        // The query is already written into the path; buildRelativeUrl would escape its '?'.
        val url = "webconsole/data/apply/approve/$id?status=$status&approveComment=$encodedComment"
        // The body is an empty JSON object so the POST still carries a body even though the server
        // reads its inputs from the URL.
        val json = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = json,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<String>() {}.type,
            callback = callback
        )
    }

    /**
     * Cancels application id, sending the comment as a single form field.
     */
    fun datasetApproveCancel(
        id: String?,
        comment:String,
        callback: ApiCallback<String>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/data/apply/cancel/$id"
        )
        // The loop runs over a one-entry map, so the form body holds exactly one field,
        // comment=<value>, form-encoded by OkHttp.
        val formBody = FormBody.Builder().apply {
            for ((key, value) in mapOf("comment" to comment)) {
                add(key, value)
            }
        }.build()

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = formBody,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<String>() {}.type,
            callback = callback
        )
    }

    /**
     * Withdraws the user's own application id with a POST.
     */
    fun datasetWithdrawApply(
        id: String?,
        callback: ApiCallback<String>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/data/apply/withdrawApply/$id"
        )


        // The loop runs over an empty map and adds nothing, so the request carries an empty
        // form-encoded body.
        val formBody = FormBody.Builder().apply {
            for ((key, value) in emptyMap<String, String>()) {
                add(key, value)
            }
        }.build()

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = formBody,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<String>() {}.type,
            callback = callback
        )
    }

    /**
     * Fetches one application's detail by id. The id is placed unencoded into a hand-written path,
     * and the POST carries an empty JSON object as its body.
     */
    fun fetchDatasetDetail(
        id: String,
        callback: ApiCallback<DataSetApplyModel>
    ) {
        val url = "webconsole/data/apply/detail/$id"
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<DataSetApplyModel>() {}.type,
            callback = callback
        )
    }

    /**
     * Loads the list of domain items; paired with fetchCategoryList, which differs only in its
     * endpoint.
     */
    fun fetchDomainList(callback: ApiCallback<List<DatasetDictItem>>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dataset/listDomains")
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<List<DatasetDictItem>>() {}.type,
            callback = callback
        )
    }

    fun fetchCategoryList(callback: ApiCallback<List<DatasetDictItem>>) {
        val url = CommonUtils.buildRelativeUrl("webconsole/dataset/listCategories")
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<List<DatasetDictItem>>() {}.type,
            callback = callback
        )
    }

    /**
     * Searches the catalogue. Paging goes in the query string while the filters go in the JSON
     * body.
     */
    fun searchDatasets(
        keyword: String?,
        domains: List<String>,
        categories: List<String>,
        page: Int,
        pageSize: Int,
        callback: ApiCallback<RecordResponse<DatasetCatalog>>
    ) {
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/dataset/search",
            mapOf(
                "page" to page,
                "pageSize" to pageSize
            )
        )
        val json = JSONObject().apply {
            // Whitespace-only keywords are skipped. For example, "  " trims to an empty string and
            // is left out, while " maps " is sent as "maps". The !! cannot throw here because the
            // check above already rules out null.
            if (!keyword?.trim().isNullOrEmpty()) {
                put("keyword", keyword!!.trim())
            }
            // Empty domain or category lists are left out entirely rather than sent as [], so they
            // place no filter on the search. The body keys are singular (domain, category) even
            // though each holds an array.
            if (domains.isNotEmpty()) {
                put("domain", JSONArray(domains))
            }
            if (categories.isNotEmpty()) {
                put("category", JSONArray(categories))
            }
        }.toString()

        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = json.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<RecordResponse<DatasetCatalog>>() {}.type,
            callback = callback
        )
    }

    /**
     * Fetches one catalogue entry by id through a hand-written GET path, with the id not encoded.
     */
    fun fetchCatalogDetail(
        id: String,
        callback: ApiCallback<DatasetCatalog>
    ) {
        val url = "webconsole/dataset/getDatasetDetail/$id"
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<DatasetCatalog>() {}.type,
            callback = callback
        )
    }

    /**
     * Lists purchased datasets. status defaults to 1 and is sent as given.
     */
    fun fetchPurchasedDatasets(
        keyword: String? = null,
        status: Int = 1,
        page: Int,
        pageSize: Int,
        callback: ApiCallback<RecordResponse<DatasetPurchase>>
    ) {
        // Null, empty and blank keywords all normalise to null, so callers get the same query for
        // "" and "  ". Any other keyword is trimmed, so " x " becomes x.
        val normalizedKeyword = keyword?.trim()?.takeIf { it.isNotEmpty() }
        val url = CommonUtils.buildRelativeUrl(
            "webconsole/dataset/purchased",
            mapOf(
                "keyword" to normalizedKeyword,
                "status" to status,
                "page" to page,
                "pageSize" to pageSize
            )
        )
        okHttpManager.executeRequest(
            url = url,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<RecordResponse<DatasetPurchase>>() {}.type,
            callback = callback
        )
    }

    /**
     * Creates a transaction for datasetId with quantity defaulting to 1, and returns the created
     * DatasetTransaction.
     */
    fun createDatasetTransaction(
        datasetId: String,
        quantity: Int = 1,
        callback: ApiCallback<DatasetTransaction>
    ) {
        val json = JSONObject().apply {
            put("datasetId", datasetId)
            put("quantity", quantity)
        }.toString()

        okHttpManager.executeRequest(
            url = "webconsole/dataset/transaction/create",
            method = "POST",
            requestBody = json.toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<DatasetTransaction>() {}.type,
            callback = callback
        )
    }

    /**
     * Pays transaction id, which is placed in the path. The POST carries an empty JSON object as
     * its body, and the updated DatasetTransaction is delivered to the callback.
     */
    fun payDatasetTransaction(
        id: String,
        callback: ApiCallback<DatasetTransaction>
    ) {
        val url = "webconsole/dataset/transaction/pay/$id"
        okHttpManager.executeRequest(
            url = url,
            method = "POST",
            requestBody = "{}".toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<DatasetTransaction>() {}.type,
            callback = callback
        )
    }
}
