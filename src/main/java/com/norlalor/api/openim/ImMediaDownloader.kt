/*
 * Downloads IM media to a local cache. getCacheFile maps a URL to a stable file under im_media,
 * and download streams the response into a given file asynchronously. Results come back through
 * ApiCallback on OkHttp's callback thread.
 */
package com.norlalor.api.openim

import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * IM 媒体下载器（本地缓存）
 */
object ImMediaDownloader {

    /**
     * Resolved lazily on the first download, then reused for every later download.
     */
    private val client by lazy { OkHttpManager.getInstance().okHttpClient }

    fun getCacheFile(cacheDir: File, url: String, ext: String?): File {
        val dir = File(cacheDir, "im_media").apply { if (!exists()) mkdirs() }
        // The name is the URL's MD5 hex plus the extension with any leading dots trimmed, so ext
        // "jpg" or ".jpg" both give "<hash>.jpg" and null gives no extension.
        val fileName = "${md5(url)}${ext?.let { ".${it.trimStart('.')}" } ?: ""}"
        return File(dir, fileName)
    }

    fun download(url: String, saveFile: File, callback: ApiCallback<File>) {
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e.message ?: "download failed")
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx status closes the response and reports its code, for example "HTTP
                // 404".
                if (!response.isSuccessful) {
                    response.close()
                    callback.onFailure("HTTP ${response.code}")
                    return
                }
                val body = response.body ?: run {
                    callback.onFailure("empty body")
                    return
                }
                // Both streams are closed by use, and onSuccess runs only after the whole body has
                // been copied.
                try {
                    saveFile.outputStream().use { out ->
                        body.byteStream().use { input -> input.copyTo(out) }
                    }
                    callback.onSuccess(saveFile)
                } catch (e: Exception) {
                    callback.onFailure(e.message ?: "save failed")
                }
            }
        })
    }

    private fun md5(input: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
        // Each byte becomes two lowercase hex digits, giving a 32-character name.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
