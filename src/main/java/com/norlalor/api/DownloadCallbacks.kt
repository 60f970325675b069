package com.norlalor.api

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Download with the token: the body is the file, unless a download-centre path answers with an
 * envelope whose data.url is a presigned address, which is then fetched without the token.
 */
class DownloadBytesCallback(
    private val fullUrl: String,
    private val callback: ApiCallback<ByteArray>,
    private val manager: OkHttpManager
) : Callback {
    override fun onFailure(call: Call, e: IOException) = callback.onFailure(e.message ?: fullUrl)

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!it.isSuccessful) {
                if (it.code == 401) manager.notifyErrorStatus(401, callback)
                callback.onFailure("HTTP ${it.code} ${it.message}")
                return
            }
            val envelope = manager.parseDownloadEnvelope(it)
            when {
                envelope == null -> callback.onSuccess(it.body?.bytes() ?: ByteArray(0))
                envelope.status == 200 && envelope.url != null -> manager.fetchPresignedBytes(envelope.url, callback)
                else -> {
                    manager.notifyErrorStatus(envelope.status, callback)
                    callback.onFailure(envelope.msg)
                }
            }
        }
    }
}

/** Resolves a download address without following redirects: a redirect's Location is the answer. */
class ResolvePresignedUrlCallback(
    private val callback: ApiCallback<String>,
    private val manager: OkHttpManager,
    private val url: String
) : Callback {
    override fun onFailure(call: Call, e: IOException) = callback.onFailure(e.message ?: url)

    override fun onResponse(call: Call, response: Response) {
        response.use {
            val location = it.header("Location")
            when {
                it.isRedirect && location != null -> callback.onSuccess(location)
                it.isSuccessful -> {
                    val envelope = manager.parseDownloadEnvelope(it)
                    if (envelope == null) callback.onSuccess(url)
                    else if (envelope.status == 200 && envelope.url != null) callback.onSuccess(envelope.url)
                    else callback.onFailure(envelope.msg)
                }
                else -> {
                    if (it.code == 401) manager.notifyErrorStatus(401, callback)
                    callback.onFailure("HTTP ${it.code} ${it.message}")
                }
            }
        }
    }
}

/** Reads the bytes of a presigned address. */
class FetchPresignedBytesCallback(private val callback: ApiCallback<ByteArray>) : Callback {
    override fun onFailure(call: Call, e: IOException) = callback.onFailure(e.message ?: "download failed")

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (it.isSuccessful) callback.onSuccess(it.body?.bytes() ?: ByteArray(0))
            else callback.onFailure("HTTP ${it.code} ${it.message}")
        }
    }
}

/** A direct PUT to a presigned address; success hands on the ETag the storage answered. */
class PutBytesDirectCallback(private val callback: ApiCallback<String>) : Callback {
    override fun onFailure(call: Call, e: IOException) = callback.onFailure(e.message ?: "upload failed")

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (it.isSuccessful) callback.onSuccess(it.header("ETag").orEmpty())
            else callback.onFailure("HTTP ${it.code} ${it.message}")
        }
    }
}

/** The same as PutBytesDirectCallback, for a file body. */
class PutFileDirectCallback(private val callback: ApiCallback<String>) : Callback {
    private val put = PutBytesDirectCallback(callback)
    override fun onFailure(call: Call, e: IOException) = put.onFailure(call, e)
    override fun onResponse(call: Call, response: Response) = put.onResponse(call, response)
}
