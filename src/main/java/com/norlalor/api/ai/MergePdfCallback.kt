/*
 * Turns a JSON response callback into a String one: the upload path extracted from a PDF merge
 * result is passed on, while a null or blank path becomes a localized failure.
 */
package com.norlalor.api.ai

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.google.gson.JsonElement
import com.garrivel.aiyiyun.R

class MergePdfCallback(private val callback: ApiCallback<String>) : ApiCallback<JsonElement> {
    override fun onSuccess(data: JsonElement?) {
        val uploadPath = CrfService.extractUploadPath(data)
        if (uploadPath.isNullOrBlank()) {
            callback.onFailure(AppStrings.get(R.string.i18n_pdf_conversion_returned_empty))
        } else {
            callback.onSuccess(uploadPath)
        }
    }

    override fun onFailure(error: String) {
        callback.onFailure(error)
    }
}
