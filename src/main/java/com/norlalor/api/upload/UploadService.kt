/*
 * Uploads one file in parts to pre-signed URLs and asks the server to merge uploaded files into a
 * PDF. uploadImage checks the file, then on a new thread calls initiateUpload, whose response
 * supplies the part size, part URLs, upload id and server file name. uploadChunksSequentially
 * reads each slice with readFileBytes and PUTs it, carrying a growing PartInfo list.
 * completeUpload then posts that list and hands the server's string result to the caller.
 * mergePdfFiles posts the keys as a form and normalizes the reply with extractServerPath. Every
 * request sends the stored user's iv_token header, or an empty value when no user is stored.
 */
package com.norlalor.api.upload

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.model.InitiateUploadResponse
import com.norlalor.model.PartInfo
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import okhttp3.FormBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.io.File
import java.io.RandomAccessFile

/**
 * Chunked file upload and PDF merge requests against the upload center.
 */
object UploadService {

    private val okHttpManager = OkHttpManager.getInstance()
    private val gson = Gson()

    /**
     * Without an explicit category, uploads go to "temp".
     */
    fun uploadImage(moduleId: String, imagePath: String, callback: ApiCallback<String>) {
        uploadImage(moduleId, imagePath, "temp", callback)
    }

    fun uploadImage(moduleId: String, imagePath: String, category: String, callback: ApiCallback<String>) {
        val file = File(imagePath)
        if (!file.exists()) {
            callback.onFailure(ApplicationContext.getInstance().getString(R.string.image_file_does_not))
            return
        }

        // Spaces are removed from the name sent to the server; the file itself is read from its
        // original path.
        val fileName = file.name.replace(" ", "")
        val fileSize = file.length()
        Timber.d("uploadImage: fileSize=$fileSize, category=$category")

        // The initiate request and the whole part chain start from a background thread. Exceptions
        // caught here are reported through callback.onFailure with their message.
        Thread {
            try {
                val initCallback = object : ApiCallback<InitiateUploadResponse> {
                    override fun onSuccess(initResponse: InitiateUploadResponse?) {
                        initResponse?.let {
                            Timber.d(
                                "initResponse: uploadId=%s, type=%s, partSize=%d, totalChunks=%d, urls.size=%d",
                                it.uploadId,
                                it.type,
                                it.partSize,
                                it.totalChunks,
                                it.urls.size
                            )
                            // The chain starts at part index 0 with no completed parts.
                            uploadChunksSequentially(moduleId, file, it, 0, emptyList(), callback)
                        } ?: run {
                            Timber.e("Failed to initiate upload")
                            callback.onFailure(ApplicationContext.getInstance().getString(R.string.failed_to_initiate_upload))
                        }
                    }

                    override fun onFailure(error: String) {
                        Timber.e("Initiate upload failed: %s", error)
                        callback.onFailure(error)
                    }
                }

                initiateUpload(moduleId, category, fileName, fileSize, initCallback)
            } catch (e: Exception) {
                callback.onFailure(
                    ApplicationContext.getInstance()
                        .getString(R.string.toast_upload_failed_colon_path, e.message ?: "")
                )
            }
        }.start()
    }

    private fun uploadChunksSequentially(
        moduleId: String,
        file: File,
        initResponse: InitiateUploadResponse,
        index: Int,
        parts: List<PartInfo>,
        callback: ApiCallback<String>
    ) {
        // The part count comes from the number of URLs returned, not from totalChunks.
        if (index >= initResponse.urls.size) {
            completeUpload(moduleId, initResponse.uploadId, initResponse.serverFileName, parts, callback)
            return
        }

        val partNum = index + 1
        // URLs are matched by their one-based partNumber, so their list order does not matter; a
        // missing number ends the upload with a failure.
        val partUrl = initResponse.urls.firstOrNull { it.partNumber == partNum }
        if (partUrl == null) {
            callback.onFailure("Missing pre-signed URL for part $partNum")
            return
        }

        // With partSize 100 and a 250-byte file, index 2 gives start 200 and end min(300, 250) =
        // 250, a final chunk of 50 bytes.
        val start = index.toLong() * initResponse.partSize
        val end = minOf(start + initResponse.partSize, file.length())
        val chunkData = readFileBytes(file, start, end)

        okHttpManager.putBytesDirect(
            partUrl.url,
            chunkData,
            object : ApiCallback<String> {
                override fun onSuccess(etag: String?) {
                    // Quotes are stripped from the ETag, and a null ETag is recorded as an empty
                    // string.
                    val cleanEtag = etag?.replace("\"", "") ?: ""
                    // Each step builds a new list instead of mutating the one it received.
                    val updated = ArrayList(parts)
                    // The chunk index recorded here is zero-based, while the URL was looked up by
                    // the one-based part number.
                    updated.add(PartInfo(index, cleanEtag))
                    uploadChunksSequentially(moduleId, file, initResponse, index + 1, updated, callback)
                }

                override fun onFailure(error: String) {
                    Timber.e("Chunk upload failed at part %d", partNum)
                    callback.onFailure(error)
                }
            }
        )
    }

    private fun initiateUpload(
        moduleId: String,
        category: String,
        fileName: String,
        fileSize: Long,
        callback: ApiCallback<InitiateUploadResponse>
    ) {
        val path = CommonUtils.buildRelativeUrl(
            "webconsole/uploadcenter/chunk/initiate/$moduleId",
            mapOf(
                "category" to category,
                "fileName" to fileName,
                "fileSize" to fileSize.toString()
            )
        )

        // The body is empty JSON; category, file name and size travel as query parameters.
        val requestBody = "".toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest<InitiateUploadResponse>(
            path,
            "POST",
            requestBody,
            mapOf("iv_token" to iv_token),
            object : TypeToken<InitiateUploadResponse>() {}.type,
            callback
        )
    }

    private fun completeUpload(
        moduleId: String,
        uploadId: String,
        serverFileName: String,
        parts: List<PartInfo>,
        callback: ApiCallback<String>
    ) {
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/uploadcenter/chunk/complete/$moduleId/$uploadId"
        )
        // The completion body carries the server file name and one {chunkIndex, eTag} entry per
        // uploaded part, in upload order.
        val payload: Map<String, Any> = mapOf(
            "serverFileName" to serverFileName,
            "parts" to parts.map { part ->
                mapOf(
                    "chunkIndex" to part.chunkIndex,
                    "eTag" to part.eTag
                )
            }
        )
        val requestBody = (gson.toJson(payload) ?: "").toRequestBody(okHttpManager.JSON_MEDIA_TYPE)
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        okHttpManager.executeRequest<String>(
            endpoint,
            "POST",
            requestBody,
            mapOf("iv_token" to iv_token),
            object : TypeToken<String>() {}.type,
            callback
        )
    }

    private fun readFileBytes(file: File, start: Long, end: Long): ByteArray {
        // The whole chunk is held in memory, and its length is narrowed to Int.
        val buffer = ByteArray((end - start).toInt())
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(start)
            // readFully throws EOFException if the file is shorter than the requested range.
            raf.readFully(buffer)
        }
        return buffer
    }

    /**
     * JvmOverloads lets Java callers omit category, which then defaults to "ai/origin".
     */
    @JvmOverloads
    fun mergePdfFiles(
        moduleId: String,
        urls: List<String>,
        callback: ApiCallback<String>,
        category: String = "ai/origin"
    ) {
        val endpoint = CommonUtils.buildRelativeUrl(
            "webconsole/uploadcenter/pdf/merge/$moduleId"
        )
        // A linked map keeps the form fields in insertion order; all keys are sent as one
        // comma-separated field.
        val formParams = linkedMapOf(
            "urls" to urls.joinToString(","),
            "category" to category
        )
        val bridge = object : ApiCallback<JsonElement> {
            override fun onSuccess(data: JsonElement?) {
                val serverPath = extractServerPath(data)
                // A reply with no usable path is turned into a failure rather than an empty
                // success.
                if (serverPath.isNullOrBlank()) {
                    callback.onFailure(AppStrings.get(R.string.i18n_pdf_merge_returned_empty))
                } else {
                    callback.onSuccess(serverPath)
                }
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }

            override fun onLoginTimeout() {
                // Login timeout is passed through unchanged, so callers can handle it separately
                // from other failures.
                callback.onLoginTimeout()
            }
        }
        val iv_token = ApplicationContext.prefsManager.getUser()?.iv_token ?: ""
        val formBuilder = FormBody.Builder()
        for ((key, value) in formParams) {
            formBuilder.add(key, value)
        }
        okHttpManager.executeRequest<JsonElement>(
            endpoint,
            "POST",
            formBuilder.build(),
            mapOf("iv_token" to iv_token),
            object : TypeToken<JsonElement>() {}.type,
            bridge
        )
    }

    /**
     * A bare string reply is returned as is. For an object, the first non-blank primitive among
     * serverFileName, url and path wins, so {"url": "", "path": "x"} yields "x". Arrays, nulls and
     * objects without such a field give null.
     */
    private fun extractServerPath(data: JsonElement?): String? {
        if (data == null || data.isJsonNull) return null
        return when {
            data.isJsonPrimitive -> data.asString
            data.isJsonObject -> {
                val obj = data.asJsonObject
                listOf("serverFileName", "url", "path").forEach { key ->
                    val element = obj.get(key)
                    if (element != null && element.isJsonPrimitive) {
                        val s = element.asString
                        if (s.isNotBlank()) return element.asString
                    }
                }
                null
            }
            else -> null
        }
    }
}
