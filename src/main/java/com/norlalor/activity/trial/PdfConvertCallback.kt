/*
 * Receives the PDF conversion result for an uploaded file. On the UI thread it either registers
 * the resulting path under the file's original name or shows the error as a toast.
 */
package com.norlalor.activity.trial

import com.norlalor.api.ApiCallback

import java.io.File

class PdfConvertCallback(
    private val activity: TrialRecruitActivity,
    private val serverPath: String,
    private val file: File
) : ApiCallback<String> {
    override fun onSuccess(pdfPath: String?) {
        activity.runOnUiThread {
            // A null result falls back to the server path given at construction.
            activity.addFilePath(pdfPath ?: serverPath, file.name)
        }
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            activity.toast("PDF 转换失败：$error")
        }
    }

    override fun onLoginTimeout() {}
}
