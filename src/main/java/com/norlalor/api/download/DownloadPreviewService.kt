/*
 * Resolves server URLs for file thumbnails, previews and first pages through a download-center
 * preview endpoint, keeping results in a shared in-memory cache for 50 minutes. The three public
 * resolve methods all go through resolvePreviewUrl, which handles absolute URLs and blank input
 * first, then checks the cache, then sends a GET request. When that request returns no URL or
 * fails, thumbnail and preview requests fall back to DownloadService's download URL, while
 * first-page requests settle for an empty result. Cached entries stay until their TTL passes or
 * clearCache empties the map.
 */
package com.norlalor.api.download

import android.os.SystemClock
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.AiMessageUtils
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

object DownloadPreviewService {

    private const val TAG = "DownloadPreview"
    /**
     * 50 * 60 * 1000 = 3,000,000 ms, compared against SystemClock.elapsedRealtime, so changes to
     * the wall clock do not shorten or extend an entry's life.
     */
    private const val CACHE_TTL_MS = 50 * 60 * 1000L
    private val okHttpManager = OkHttpManager.getInstance()
    private val cache = ConcurrentHashMap<String, CachedUrl>()

    data class CachedUrl(val url: String, val resolvedAt: Long)
    /**
     * preview is true when the URL came from the preview endpoint or the cache, and false for a
     * download fallback or an empty result.
     */
    data class ResolvedUrl(val url: String, val preview: Boolean)

    fun resolveThumbnail(
        moduleId: String,
        filePath: String?,
        callback: ApiCallback<String>
    ) {
        resolvePreviewUrl(moduleId, filePath, "thumb", true, { result ->
            callback.onSuccess(result.url)
        }, { error ->
            callback.onFailure(error)
        })
    }

    fun resolvePreview(
        moduleId: String,
        filePath: String?,
        callback: ApiCallback<ResolvedUrl>
    ) {
        resolvePreviewUrl(moduleId, filePath, "preview", true, { result ->
            callback.onSuccess(result)
        }, { error ->
            callback.onFailure(error)
        })
    }

    fun resolveFirstPage(
        moduleId: String,
        filePath: String?,
        callback: ApiCallback<String>
    ) {
        // Passing false means a first page never falls back to a download URL.
        resolvePreviewUrl(moduleId, filePath, "firstpage", false, { result ->
            callback.onSuccess(result.url)
        }, {
            // Every failure becomes a success with an empty string, so callers of resolveFirstPage
            // never receive onFailure.
            callback.onSuccess("")
        })
    }

    /**
     * Null or blank input gives null, and absolute http(s) URLs pass through trimmed; anything
     * else is joined to the base with exactly one slash between them.
     */
    fun toAbsoluteImageUrl(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        val value = raw.trim()
        if (value.startsWith("http://") || value.startsWith("https://")) return value
        val base = "".trimEnd('/')
        return if (value.startsWith("/")) base + value else "$base/$value"
    }

    fun isPreviewImagePath(path: String?): Boolean {
        return AiMessageUtils.isImageFile(path)
    }

    fun isPdfPath(path: String?): Boolean {
        return AiMessageUtils.isPdfFile(path)
    }

    fun clearCache() {
        cache.clear()
    }

    private fun resolvePreviewUrl(
        moduleId: String,
        filePath: String?,
        variant: String,
        fallbackToDownload: Boolean,
        onResult: (ResolvedUrl) -> Unit,
        onError: (String) -> Unit
    ) {
        val path = filePath.orEmpty()
        // Absolute URLs are never sent to the preview endpoint; they either go straight to the
        // download fallback or yield an empty non-preview result.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            if (fallbackToDownload) resolveFallback(moduleId, path, onResult, onError)
            else onResult(ResolvedUrl("", false))
            return
        }
        if (moduleId.isBlank() || path.isBlank()) {
            fallbackOrEmpty(moduleId, path, fallbackToDownload, onResult, onError)
            return
        }

        // The key includes the current user code, so entries cached for one signed-in user are not
        // served to another, e.g. "u1:m7:thumb:/a.pdf".
        val cacheKey = "${currentUserCode()}:$moduleId:$variant:${path.trimStart(*charArrayOf())}"
        val cached = cache[cacheKey]
        // A fresh hit skips the network and is reported as a preview; stale entries are simply
        // overwritten by the next successful request.
        if (cached != null && SystemClock.elapsedRealtime() - cached.resolvedAt < CACHE_TTL_MS) {
            Timber.d("cache hit variant:$variant module:$moduleId")
            onResult(ResolvedUrl(cached.url, true))
            return
        }

        // For module m7, path a.pdf and variant thumb this builds
        // "webconsole/downloadcenter/preview/m7/a.pdf?variant=thumb"; the slash is added only when
        // the path lacks one.
        val relativePath = "webconsole/downloadcenter/preview/$moduleId" +
            (if (path.startsWith("/")) "" else "/") +
            path +
            "?variant=$variant"

        okHttpManager.executeRequest(
            url = relativePath,
            method = "GET",
            requestBody = null,
            headers = mapOf("iv_token" to (ApplicationContext.prefsManager.getUser()?.iv_token.orEmpty())),
            responseType = object : TypeToken<String>() {}.type,
            callback = object : ApiCallback<String> {
                // Set by onLoginTimeout so that a later onFailure is handled like an HTTP 401.
                private var loginExpired = false
                override fun onSuccess(data: String?) {
                    if (!data.isNullOrBlank()) {
                        cache[cacheKey] = CachedUrl(data, SystemClock.elapsedRealtime())
                        onResult(ResolvedUrl(data, true))
                    } else {
                        Timber.d("empty url variant:$variant module:$moduleId")
                        fallbackOrEmpty(moduleId, path, fallbackToDownload, onResult, onError)
                    }
                }

                override fun onFailure(error: String) {
                    // An expired login skips the download fallback: fallback variants get onError,
                    // and the first page gets an empty result.
                    if (loginExpired || error.startsWith("HTTP 401")) {
                        if (fallbackToDownload) onError(error) else onResult(ResolvedUrl("", false))
                    } else {
                        Timber.w("resolve failed variant:$variant module:$moduleId : $error")
                        fallbackOrEmpty(moduleId, path, fallbackToDownload, onResult, onError)
                    }
                }

                override fun onLoginTimeout() {
                    loginExpired = true
                }
            }
        )
    }

    private fun fallbackOrEmpty(
        moduleId: String,
        path: String,
        fallbackToDownload: Boolean,
        onResult: (ResolvedUrl) -> Unit,
        onError: (String) -> Unit
    ) {
        if (fallbackToDownload) resolveFallback(moduleId, path, onResult, onError)
        else onResult(ResolvedUrl("", false))
    }

    private fun resolveFallback(
        moduleId: String,
        path: String,
        onResult: (ResolvedUrl) -> Unit,
        onError: (String) -> Unit
    ) {
        DownloadService.resolveDownloadUrl(moduleId, path, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // Fallback results are always marked non-preview, and a null download URL becomes
                // an empty string.
                onResult(ResolvedUrl(data.orEmpty(), false))
            }

            override fun onFailure(error: String) {
                onError(error)
            }
        })
    }

    private fun currentUserCode(): String {
        return ApplicationContext.prefsManager.getUser()?.userCode.orEmpty()
    }
}
