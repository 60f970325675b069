/*
 * Prepares patient documents for an AI extraction task and then hands off to a chat screen.
 * `start` builds one `CDAForm` per document that has files. Single-file documents are ready at
 * once; multi-file ones first go through a server-side PDF merge. An atomic counter and a failure
 * flag decide when every form is ready. `runExtraction` then submits the forms, opens an SSE
 * connection, starts the task and replaces the current activity with `SseChatActivity`. Each
 * failure path shows a toast and calls `onFailure` on the UI thread.
 */
package com.norlalor.activity.aitask

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.SseConnectionManager
import com.norlalor.api.cda.CdaPrepareCache
import com.norlalor.api.cda.CdaService
import com.norlalor.api.upload.UploadService
import com.norlalor.model.CDAForm
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Document
import com.garrivel.aiyiyun.R
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

object CdaExtractionLauncher {

    private const val TAG = "AYYDEBUG"

    /**
     * Builds a CDAForm for every document that has files, merging multi-file
     * documents into a single PDF first, then submits the forms and opens
     * SseChatActivity once every form is ready.
     */
    fun start(
        activity: Activity,
        patientRecord: DiseaseRecord,
        taskId: String,
        documents: List<Document>,
        pageKeys: Map<String, List<String>>,
        runMode: String,
        sessionId: String = "",
        documentIds: Map<String, String> = emptyMap(),
        onFailure: (() -> Unit)? = null
    ) {
        // Documents with a null or empty file list are dropped here, but the full `documents` list
        // is still passed on to build the path mapping.
        val usable = documents.filter { !it.files.isNullOrEmpty() }
        Timber.d("[CdaPrepare] launcher start: taskId=$taskId, session=$sessionId, runMode=$runMode, " +
                "documents=${documents.size}, usable=${usable.size}, documentIds=${documentIds.size}$documentIds")

        if (usable.isEmpty()) {
            Timber.w("[CdaPrepare] launcher: nothing to submit")
            Toast.makeText(activity, activity.getString(R.string.nothing_to_submit), Toast.LENGTH_LONG).show()
            onFailure?.invoke()
            return
        }

        val moduleId = patientRecord.effectiveModuleId()
        // Forms are added both inside the loop and from merge callbacks, so the list and both
        // counters use thread-safe types.
        val cdaForms = Collections.synchronizedList(mutableListOf<CDAForm>())
        val finished = AtomicInteger(0)
        val failed = AtomicBoolean(false)

        // Extraction fires only when the count reaches exactly `usable.size` and no merge has
        // failed. With 3 usable documents, only the third call proceeds. Forms are stored in
        // completion order, not document order.
        fun markFinished() {
            if (finished.incrementAndGet() == usable.size && !failed.get()) {
                activity.runOnUiThread {
                    runExtraction(
                        activity = activity,
                        patientRecord = patientRecord,
                        taskId = taskId,
                        sessionId = sessionId,
                        runMode = runMode,
                        forms = cdaForms.toList(),
                        documents = documents,
                        onFailure = onFailure
                    )
                }
            }
        }

        for (document in usable) {
            // Files without a name are skipped. If every file lacks a name, `fileNames` is empty,
            // the single-file branch runs and `form.file` stays null.
            val fileNames = document.files.orEmpty().mapNotNull { it.fileName }
            val form = CDAForm().apply {
                cdaCategoryCode = document.categoryCode
                cdaDocumentType = document.documentTypeCode
                documentTitle = document.documentTitle?.takeIf { it.isNotBlank() } ?: fileNames.firstOrNull()
                documentTime = document.documentTime
            }

            if (fileNames.size <= 1) {
                form.file = fileNames.firstOrNull()
                // documentId: the Intent's binding first, then the prepare cache.
                val intentId = form.file?.let { documentIds[it] }
                // The cache is consulted only when the Intent has no binding for this file name.
                val cachedId = if (intentId == null) form.file?.let { CdaPrepareCache.get(it) } else null
                form.documentId = intentId ?: cachedId
                val pagePaths = fileNames.firstOrNull()?.let { pageKeys[it] }.orEmpty()
                // Stored page keys replace the file name when present. Otherwise `filePaths` is
                // just the file name, for example `["a.pdf"]`.
                form.filePaths = pagePaths.ifEmpty { fileNames }
                Timber.d("[CdaPrepare] form: file=${form.file}, type=${form.cdaDocumentType}, documentId=${form.documentId}, source=${intentId?.let { "intent" } ?: cachedId?.let { "cache" } ?: "NONE"}, filePaths=${form.filePaths?.size}")
                cdaForms.add(form)
                // Here `markFinished` runs synchronously. If every usable document is single-file,
                // the last loop iteration posts `runExtraction`.
                markFinished()
            } else {
                // Each file expands to its page keys, or to itself when it has none. For files a
                // and b, with a mapped to [a1, a2] and no entry for b, the result is [a1, a2, b].
                val sourcePaths = fileNames.flatMap { pageKeys[it] ?: listOf(it) }
                form.filePaths = sourcePaths
                // `form.file` is set to the merged result only on success. `documentId` is never
                // filled on this path.
                mergePdfFiles(activity, moduleId, fileNames, form) { success ->
                    if (success) {
                        cdaForms.add(form)
                        markFinished()
                    } else if (failed.compareAndSet(false, true)) {
                        toast(activity, R.string.ai_failed_please_retry)
                        activity.runOnUiThread { onFailure?.invoke() }
                    }
                }
            }
        }
    }

    private fun runExtraction(
        activity: Activity,
        patientRecord: DiseaseRecord,
        taskId: String,
        sessionId: String,
        runMode: String,
        forms: List<CDAForm>,
        documents: List<Document>,
        onFailure: (() -> Unit)?
    ) {
        // The activity may have closed while merges were pending; in that case nothing is
        // submitted.
        if (activity.isFinishing || activity.isDestroyed) return

        val moduleId = patientRecord.effectiveModuleId()
        // A blank session id is replaced by a random UUID. That same value is used for the update,
        // the SSE connection, `startTask` and the chat Intent.
        val finalSessionId = sessionId.ifBlank { UUID.randomUUID().toString() }
        Timber.d("[CdaPrepare] run extraction: module=$moduleId, taskId=$taskId, session=$sessionId -> $finalSessionId, runMode=$runMode, forms=${forms.size}")
        forms.forEach { f ->
            Timber.d("[CdaPrepare] submit form: file=${f.file}, type=${f.cdaDocumentType}, " +
                    "documentId=${f.documentId}, filePaths=${f.filePaths?.size}")
        }

        CdaService.taskUpdateDocument(
            moduleId = moduleId,
            taskId = taskId,
            sessionId = finalSessionId,
            patientsIndex = patientRecord.patientsIndex,
            patientsName = patientRecord.patientsName,
            source = "Android",
            runMode = runMode.ifBlank { "manual" },
            taskPrompt = "",
            cdaForms = forms,
            cdaFiles = emptyList(),
            callback = object : ApiCallback<String> {
                override fun onSuccess(newTaskId: String?) {
                    // This callback can arrive after the activity has closed, so the check is
                    // repeated.
                    if (activity.isFinishing || activity.isDestroyed) return
                    // A non-blank id returned by the server wins; null or blank falls back to the
                    // caller's `taskId`.
                    val finalTaskId = newTaskId?.takeIf { it.isNotBlank() } ?: taskId
                    Timber.d("[CdaPrepare] update-document success: finalTaskId=$finalTaskId, session=$finalSessionId, connect SSE(pdf_import) + startTask")
                    // The connection is created before `startTask` is called, under the same
                    // session id.
                    SseConnectionManager.createConnection(finalSessionId, "pdf_import")
                    // The `startTask` result is only logged, and the chat screen opens without
                    // waiting for it.
                    CdaService.startTask(
                        moduleId = moduleId,
                        taskId = finalTaskId,
                        sessionId = finalSessionId,
                        callback = object : ApiCallback<Any> {
                            override fun onSuccess(data: Any?) {
                                Timber.d("[CdaPrepare] startTask success")
                            }

                            override fun onFailure(error: String) {
                                Timber.w("[CdaPrepare] startTask failed: $error")
                            }
                        }
                    )

                    val intent = Intent(activity, SseChatActivity::class.java).apply {
                        putExtra("SESSION_ID", finalSessionId)
                        putExtra("TASK_ID", finalTaskId)
                        putExtra("PATIENT_NAME", patientRecord.patientsName)
                        putExtra("PATIENT_RECORD", patientRecord)
                        putExtra("PATH_MAPPING", buildPathMapping(documents))
                        putExtra("RUN_MODE", runMode)
                    }
                    activity.startActivity(intent)
                    // Finishing removes the launching activity, so going back from the chat does
                    // not return to it.
                    activity.finish()
                }

                override fun onFailure(error: String) {
                    Timber.w("[CdaPrepare] update-document failed: $error")
                    toast(activity, R.string.ai_failed_please_retry)
                    // `toast` posts itself to the UI thread, so both steps are safe to call from
                    // this callback.
                    activity.runOnUiThread { onFailure?.invoke() }
                }
            }
        )
    }

    private fun mergePdfFiles(
        activity: Activity,
        moduleId: String,
        fileNames: List<String>,
        cdaForm: CDAForm,
        onComplete: (Boolean) -> Unit
    ) {
        UploadService.mergePdfFiles(moduleId, fileNames, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // A blank merge result counts as failure. No toast is shown here; `start` then
                // shows the generic retry message.
                if (data.isNullOrBlank()) {
                    Timber.w("[CdaPrepare] merge pdf returned blank")
                    onComplete(false)
                } else {
                    cdaForm.file = data
                    Timber.d("[CdaPrepare] merge pdf success: pages=${fileNames.size}")
                    onComplete(true)
                }
            }

            override fun onFailure(error: String) {
                Timber.w("[CdaPrepare] merge pdf failed: $error")
                // A reported merge error gets its own toast here, and `start` may add the generic
                // one after it.
                toast(activity, R.string.toast_pdf_merge_failed, error)
                onComplete(false)
            }
        })
    }

    /**
     * Maps each file name to its absolute path across all documents. Files without a path are
     * skipped, a null file name can still be a key, and a repeated name keeps the path from the
     * last document.
     */
    private fun buildPathMapping(documents: List<Document>): HashMap<String?, String> {
        return HashMap<String?, String>().apply {
            documents.forEach { document ->
                document.files?.forEach { file ->
                    file.fileAbsolutePath?.let { put(file.fileName, it) }
                }
            }
        }
    }

    /**
     * Format arguments are applied only when given. The toast is posted to the UI thread, so
     * background callbacks can call this too.
     */
    private fun toast(activity: Activity, resId: Int, vararg args: Any) {
        activity.runOnUiThread {
            val message = if (args.isEmpty()) activity.getString(resId) else activity.getString(resId, *args)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }
}
