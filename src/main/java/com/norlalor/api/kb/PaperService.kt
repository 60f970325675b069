/*
 * Wraps the knowledge-base paper endpoints and turns stored file paths into URLs or downloaded
 * bytes. The search and PMID calls hand their requests to the shared OkHttpManager. Each sends the
 * stored user's iv_token header, or an empty string when no user is stored. Each passes a Guava
 * TypeToken so the reply is parsed as ApiResponse<PaperSearchResult>. The file helpers check for
 * an http or https scheme: absolute URLs are used directly, and relative paths are sent to the
 * download center. Every call is asynchronous and reports only through its ApiCallback.
 */
package com.norlalor.api.kb

import com.norlalor.ApiConfig
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.ApiResponse
import com.norlalor.api.OkHttpManager
import com.norlalor.model.PaperSearchResult
import com.norlalor.utils.CommonUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import kotlin.io.use

object PaperService {
    private val okHttpManager = OkHttpManager.getInstance()
    private val gson = Gson()

    fun advancedSearch(
        fieldKey: String,
        keyword: String,
        page: Int,
        size: Int,
        callback: ApiCallback<PaperSearchResult>
    ) {
        // linkedMapOf keeps insertion order, and fieldKey becomes the JSON property name. For
        // example, fieldKey "title", keyword "cancer", page 1 and size 20 serialize to
        // {"title":"cancer","page":1,"size":20}.
        val body = linkedMapOf<String, Any?>(
            fieldKey to keyword,
            "page" to page,
            "size" to size
        )
        // The anonymous TypeToken subclass keeps the nested generic type at runtime, which the
        // manager needs to parse the reply.
        okHttpManager.executeRequest(
            url = "webconsole/kb/lib/advanced",
            method = "POST",
            requestBody = gson.toJson(body).toRequestBody(okHttpManager.JSON_MEDIA_TYPE),
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<PaperSearchResult>>() {}.type,
            callback = callback
        )
    }

    fun fulltextSearch(query: String, page: Int, size: Int, callback: ApiCallback<PaperSearchResult>) {
        // Because this is a GET, query, page and size go into the URL through buildRelativeUrl
        // rather than into a body.
        okHttpManager.executeRequest(
            url = CommonUtils.buildRelativeUrl(
                "webconsole/kb/lib/fulltext",
                mapOf("query" to query, "page" to page, "size" to size)
            ),
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<PaperSearchResult>>() {}.type,
            callback = callback
        )
    }

    fun fetchByPmid(pmid: String, callback: ApiCallback<PaperSearchResult>) {
        // The pmid is put into the path as given.
        val path = "webconsole/kb/lib/pmid/$pmid"
        okHttpManager.executeRequest(
            url = path,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token ?: "")),
            responseType = object : TypeToken<ApiResponse<PaperSearchResult>>() {}.type,
            callback = callback
        )
    }

    /** Absolute URLs are returned as is; relative paths point at the download center. */
    fun resolveFileUrl(path: String?): String {
        if (path.isNullOrBlank()) return ""
        if (path.startsWith("http://", ignoreCase = true) || path.startsWith("https://", ignoreCase = true)) {
            return path
        }
        // The base comes from ApiConfig.serverOr with a literal fallback. For example,
        // "files/a.pdf" becomes <base>/api/v1/webconsole/downloadcenter/download/files/a.pdf.
        return "${ApiConfig.serverOr("https://app.example")}/api/v1/webconsole/downloadcenter/download/${path.trimStart(*charArrayOf())}"
    }

    /** Downloads a file. Relative paths use the download center with the token. */
    fun downloadFile(path: String, callback: ApiCallback<ByteArray>) {
        val isAbsolute = path.startsWith("http://", ignoreCase = true) ||
            path.startsWith("https://", ignoreCase = true)
        if (!isAbsolute) {
            // Relative paths go to the manager's token-aware download. The return stops the direct
            // request below from also being sent.
            okHttpManager.downloadWithToken(
                "webconsole/downloadcenter/download/${path.trimStart(*charArrayOf())}",
                callback
            )
            return
        }
        // Absolute URLs are fetched with the shared client and no iv_token header.
        val request = Request.Builder().url(path).get().build()
        // OkHttp runs these callbacks on its own dispatcher thread, not the caller's thread.
        okHttpManager.okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e.message ?: "Download failed")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every branch, including the early return.
                response.use {
                    if (!it.isSuccessful) {
                        // A non-2xx reply is reported as "HTTP" plus its status code, for example
                        // "HTTP 404".
                        callback.onFailure("HTTP ${it.code}")
                        return
                    }
                    // The whole body is read into memory before it is handed over.
                    val bytes = it.body?.bytes()
                    if (bytes == null) {
                        callback.onFailure("Empty response body")
                    } else {
                        callback.onSuccess(bytes)
                    }
                }
            }
        })
    }
}
