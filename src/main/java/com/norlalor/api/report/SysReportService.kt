/*
 * Downloads a report as HTML and gives it to the caller as a string. An adapter callback turns the
 * raw bytes into text and passes login timeouts and errors through unchanged.
 */
package com.norlalor.api.report

import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import kotlin.text.Charsets

object SysReportService {
    private val okHttpManager = OkHttpManager.getInstance()

    fun fetchHtml(moduleId: String, reportId: String, callback: ApiCallback<String>) {
        // moduleId and reportId go into the path exactly as given, with no encoding.
        val relativePath = "webconsole/report/download/$moduleId/$reportId?format=html"
        okHttpManager.downloadWithToken(
            relativePath,
            object : ApiCallback<ByteArray> {
                override fun onSuccess(data: ByteArray?) {
                    // A null or zero-length body counts as a failure, so the caller never gets an
                    // empty string as success.
                    if (data == null || data.isEmpty()) {
                        callback.onFailure("Empty report body")
                    } else {
                        // The bytes are decoded as UTF-8, whatever charset the server used.
                        callback.onSuccess(data.toString(Charsets.UTF_8))
                    }
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }

                override fun onLoginTimeout() {
                    callback.onLoginTimeout()
                }
            }
        )
    }
}
