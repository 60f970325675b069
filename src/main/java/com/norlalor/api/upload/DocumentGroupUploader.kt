/*
 * Uploads a list of local page images one at a time, then asks the server to merge the returned
 * keys into one PDF. uploadGroup drops blank paths and starts the chain at index 0. uploadPage
 * uploads one page, appends its key to a shared mutable list and recurses from inside the success
 * callback. Once the index passes the end, it calls merge. The first failure stops the chain. The
 * caller sees onPageUploaded per page and onMerging before the merge request, then onSuccess with
 * the merged key or onFailure.
 */
package com.norlalor.api.upload

import com.norlalor.api.ApiCallback
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

object DocumentGroupUploader {

    interface Callback {
        fun onPageUploaded(index: Int, localPath: String, remoteKey: String)
        fun onMerging()
        fun onSuccess(pdfKey: String)
        fun onFailure(error: String)
    }

    fun uploadGroup(
        moduleId: String,
        localPaths: List<String>,
        category: String,
        callback: Callback
    ) {
        // Blank entries are removed before indexing, so reported indexes are positions in the
        // filtered list; for ["a", "", "b"], "b" is reported as index 1.
        val paths = localPaths.filter { it.isNotBlank() }
        if (paths.isEmpty()) {
            callback.onFailure(AppStrings.get(R.string.i18n_no_pages_to_upload))
            return
        }

        uploadPage(moduleId, paths, category, 0, mutableListOf(), callback)
    }

    private fun uploadPage(
        moduleId: String,
        paths: List<String>,
        category: String,
        index: Int,
        keys: MutableList<String>,
        callback: Callback
    ) {
        // Reached only after every page succeeded, so keys holds one key per page in page order.
        if (index >= paths.size) {
            merge(moduleId, keys, category, callback)
            return
        }

        val localPath = paths[index]
        UploadService.uploadImage(moduleId, localPath, category, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // A null or blank key counts as a failure and ends the chain without merging.
                val key = data?.takeIf { it.isNotBlank() }
                if (key == null) {
                    callback.onFailure(AppStrings.get(R.string.i18n_upload_of_page_returned_empty, index + 1))
                    return
                }
                keys.add(key)
                callback.onPageUploaded(index, localPath, key)
                // Recursing inside onSuccess means the next page starts only after the previous
                // one returned its key.
                uploadPage(moduleId, paths, category, index + 1, keys, callback)
            }

            override fun onFailure(error: String) {
                callback.onFailure(AppStrings.get(R.string.i18n_failed_to_upload_page, index + 1, error))
            }
        })
    }

    private fun merge(
        moduleId: String,
        keys: List<String>,
        category: String,
        callback: Callback
    ) {
        callback.onMerging()
        UploadService.mergePdfFiles(moduleId, keys, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                val pdfKey = data?.takeIf { it.isNotBlank() }
                if (pdfKey == null) {
                    callback.onFailure(AppStrings.get(R.string.i18n_pdf_merge_returned_empty))
                    return
                }
                callback.onSuccess(pdfKey)
            }

            override fun onFailure(error: String) {
                callback.onFailure(AppStrings.get(R.string.i18n_pdf_merge_failed, error))
            }

            // Session expiry is reported as an ordinary failure with its own message.
            override fun onLoginTimeout() {
                callback.onFailure(AppStrings.get(R.string.i18n_session_expired))
            }
        }, category)
    }
}
