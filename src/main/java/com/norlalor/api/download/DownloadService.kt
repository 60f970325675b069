/*
 * Turns a module id and file path into either a download URL or the file's bytes, all through one
 * shared OkHttpManager. Absolute http(s) paths go through the token-based calls only when they
 * contain the download-center marker; any other path is joined under
 * webconsole/downloadcenter/download/{moduleId}.
 */
package com.norlalor.api.download

import com.norlalor.ApiConfig
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager

object DownloadService {
    private val okHttpManager = OkHttpManager.getInstance()
    private const val DOWNLOAD_CENTER_MARKER = "/downloadcenter/download/"

    fun resolveDownloadUrl(
        moduleId: String,
        filePath: String,
        callback: ApiCallback<String>,
    ) {
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            if (filePath.contains(DOWNLOAD_CENTER_MARKER)) {
                okHttpManager.resolvePresignedUrlWithToken(filePath, callback)
            } else {
                callback.onSuccess(filePath)
            }
            return
        }
        // A slash is added only when the path lacks one, so module m with "a/b" or "/a/b" both
        // give webconsole/downloadcenter/download/m/a/b.
        val relativeUrl = "webconsole/downloadcenter/download/$moduleId${
            if (filePath.startsWith("/")) "" else "/"
        }$filePath"
        val url = "${ApiConfig.serverOr("https://service.example")}/api/v1/$relativeUrl"
        okHttpManager.resolvePresignedUrlWithToken(url, callback)
    }

    fun downloadFile(
        moduleId: String,
        filePath: String,
        callback: ApiCallback<ByteArray>,
    ) {
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            if (filePath.contains(DOWNLOAD_CENTER_MARKER)) {
                okHttpManager.downloadAbsoluteWithToken(filePath, callback)
            } else {
                // Absolute links outside the download center go to fetchPresignedBytes instead of
                // a token download.
                okHttpManager.fetchPresignedBytes(filePath, callback)
            }
            return
        }
        val relativeUrl = "webconsole/downloadcenter/download/$moduleId${
            if (filePath.startsWith("/")) "" else "/"
        }$filePath"
        // Unlike resolveDownloadUrl, this passes only the relative path and leaves the host to
        // downloadWithToken.
        okHttpManager.downloadWithToken(relativeUrl, callback)
    }
}
