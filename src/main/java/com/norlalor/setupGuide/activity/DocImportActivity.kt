/*
 * Lists one module's document import jobs, lets the user cancel a job, and submits a new zip for
 * import. Each onResume loads the first page of jobs. render shows them and, while any job is
 * running, schedules a 5-second tick that calls loadJobs again. The poll therefore keeps going
 * until no job is running, a fetch fails, or the screen pauses. An import follows this path: pick
 * a file, copy it into a cache subdirectory, submit from the popup, upload it to the upload
 * center, create a job from the returned server path, then reload the list. The cached copy is
 * deleted once the job is created and again on destroy.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.doc.DocImportService
import com.norlalor.api.doc.UploadCenterService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.DocJobAdapter
import com.norlalor.setupGuide.model.DocImportJob
import com.norlalor.setupGuide.model.DocImportJobPage
import com.norlalor.setupGuide.model.DocJobStatus
import com.norlalor.setupGuide.popup.DocImportUploadPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDocImportBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.io.File
import java.io.FileOutputStream
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * 文档导入主页：展示文档导入任务列表（状态 + 删除），删除按钮即取消任务；
 * 存在运行中任务时每 5s 轮询；导入入口弹 DocImportUploadPopup 选取 zip 并上传。
 */
class DocImportActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        private const val PAGE_SIZE = 50
        private const val POLL_INTERVAL_MS = 5000L
        /**
         * Matched against the whole display name, so only names ending in ".zip" pass, in any
         * letter case. For example, "Docs.ZIP" passes and "a.zip.txt" fails.
         */
        private val UPLOAD_EXT_RE = Regex(".*\\.zip$", RegexOption.IGNORE_CASE)

        /**
         * The module id travels as an intent extra under EXTRA_MODULE_ID, and onCreate reads it
         * back.
         */
        fun start(context: Context, moduleId: String) {
            val intent = Intent(context, DocImportActivity::class.java)
            intent.putExtra(EXTRA_MODULE_ID, moduleId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityDocImportBinding
    private lateinit var adapter: DocJobAdapter
    /**
     * Stays empty when no module was passed, and loadJobs then returns before calling the service.
     */
    private var moduleId = ""
    /**
     * Set while a fetch is in flight so that a poll tick and an onResume load never overlap. Both
     * callbacks clear it on the UI thread.
     */
    private var loading = false
    /**
     * Kept so the file-pick and upload callbacks can update the open popup. It is dropped only
     * after a job is created.
     */
    private var uploadPopup: DocImportUploadPopup? = null
    /**
     * The latest picked copy inside the cache directory. cleanCache without a keep file resets it.
     */
    private var cachedFile: File? = null

    /**
     * Bound to the main looper, so the posted reload runs on the UI thread.
     */
    private val pollHandler = Handler(Looper.getMainLooper())
    /**
     * Runs as a polling load, whose failures neither clear the list nor show a toast.
     */
    private val pollRunnable = Runnable { loadJobs(polling = true) }

    /**
     * Registered when the activity is constructed. A null uri means the picker was closed without
     * a choice, and it is ignored.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) onFilePicked(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocImportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing), onConfirm = { finish() })
        }

        binding.navigationBar.tvTitle.text = getString(R.string.module_setup_doc_import)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        adapter = DocJobAdapter(
            onDetail = { job -> DocImportDetailActivity.start(this, moduleId, job.id.orEmpty()) },
            onCancel = { job -> confirmCancel(job) },
        )
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        binding.tvAdd.setOnClickListener { openUpload() }
    }

    /**
     * Reloads each time the screen returns, so status changes made elsewhere show up. render then
     * decides whether polling restarts.
     */
    override fun onResume() {
        super.onResume()
        loadJobs()
    }

    /**
     * Polling halts while the screen is hidden. The reload in onResume starts it again if any job
     * is still running.
     */
    override fun onPause() {
        super.onPause()
        stopPoll()
    }

    override fun onDestroy() {
        stopPoll()
        cleanCache()
        super.onDestroy()
    }

    // region data

    private fun loadJobs(polling: Boolean = false) {
        // Skipping when a load is already in flight means at most one request is outstanding.
        if (moduleId.isBlank() || loading) return
        loading = true
        // Only page 1 is requested, capped at PAGE_SIZE (50). render compares the returned total
        // with the rows it received to detect truncation.
        DocImportService.fetchJobs(moduleId, 1, PAGE_SIZE, object : ApiCallback<DocImportJobPage?> {
            override fun onSuccess(data: DocImportJobPage?) {
                runOnUiThread {
                    loading = false
                    // A null page renders as an empty list with a total of 0.
                    render(data?.records ?: emptyList(), data?.total ?: 0)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    loading = false
                    // A failed poll leaves the last list on screen without a message. Only a load
                    // the user triggered clears the list and shows the toast.
                    if (!polling) {
                        render(emptyList(), 0)
                        toast(error)
                    }
                    // Any failure ends the poll chain until the next onResume.
                    stopPoll()
                }
            }
        })
    }

    private fun render(list: List<DocImportJob>, total: Int) {
        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        adapter.setList(list)
        // 服务端 PAGE_SIZE 封顶：total 大于已载条数时挂截断提示 footer（已有 footer 时不重复添加）
        if (total > list.size && adapter.footerLayoutCount == 0) {
            val density = resources.displayMetrics.density
            val footer = TextView(this).apply {
                setText(R.string.doc_truncated)
                setTextColor(getColor(R.color.ayy_subtitle_text_color))
                textSize = 12f
                gravity = Gravity.CENTER
                setPadding(0, (12 * density).toInt(), 0, (24 * density).toInt())
            }
            adapter.addFooterView(footer)
        } else if (total <= list.size && adapter.footerLayoutCount > 0) {
            adapter.removeAllFooterView()
        }
        // Each render decides about the next tick, so the chain is tick → loadJobs → render →
        // startPoll.
        if (list.any { DocJobStatus.isRunning(it.status) }) startPoll() else stopPoll()
    }

    private fun startPoll() {
        // Clearing the queue before posting keeps at most one pending tick, even when render runs
        // twice in a row.
        pollHandler.removeCallbacks(pollRunnable)
        pollHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    private fun stopPoll() {
        pollHandler.removeCallbacks(pollRunnable)
    }

    // endregion

    // region import

    private fun openUpload() {
        // Builds a fresh popup on every open and replaces the stored reference.
        val popup = DocImportUploadPopup(
            context = this,
            onPickFile = { pickFile() },
            onSubmit = { file, prompt -> doImport(file, prompt) },
        )
        uploadPopup = popup
        XPopup.Builder(this)
            .autoFocusEditText(false)
            .asCustom(popup)
            .show()
    }

    private fun pickFile() {
        // Accepts every MIME type. Filtering happens afterwards, on the display name, in
        // onFilePicked.
        filePicker.launch(arrayOf("*/*"))
    }

    private fun onFilePicked(uri: Uri) {
        val name = displayName(uri)
        if (!UPLOAD_EXT_RE.matches(name)) {
            toast(getString(R.string.doc_file_unsupported))
            return
        }
        // A null result covers an unreadable stream, a copy error, and an empty file alike.
        val file = copyToCache(uri, name)
        if (file == null) {
            toast(getString(R.string.doc_file_read_failed))
            return
        }
        // Deletes earlier picks but keeps the new copy, so the directory holds only the current
        // file.
        cleanCache(keep = file)
        cachedFile = file
        uploadPopup?.setPickedFile(file)
    }

    /** 两段式：上传中心 uploadFile 拿 path → 导入 zip 建任务 */
    private fun doImport(file: File, prompt: String) {
        // Stays in the uploading state until a job is created or onImportFailed resets it.
        uploadPopup?.setUploading(true)
        UploadCenterService.uploadFile(moduleId, file, callback = object : ApiCallback<String?> {
            override fun onSuccess(data: String?) {
                // The upload's success value is the server path. A blank path is reported as a
                // failure.
                val path = data.orEmpty()
                if (path.isBlank()) {
                    runOnUiThread { onImportFailed(getString(R.string.doc_merge_failed)) }
                    return
                }
                runOnUiThread { uploadPopup?.setSubmitting() }
                // Called directly from the upload callback; only the popup update is posted to the
                // UI thread.
                createJob(serverFilePath = path, prompt = prompt)
            }

            override fun onFailure(error: String) {
                runOnUiThread { onImportFailed(error) }
            }

            override fun onLoginTimeout() {
                // Passing null makes onImportFailed show the login-timeout text.
                runOnUiThread { onImportFailed(null) }
            }
        })
    }

    private fun createJob(serverFilePath: String, prompt: String) {
        DocImportService.importZip(moduleId, serverFilePath, prompt, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.doc_upload_success))
                    // The popup is closed only after the job exists. On any failure it stays open
                    // with uploading turned off, so the user can retry.
                    uploadPopup?.dismiss()
                    uploadPopup = null
                    // Called without a keep file, so every cached upload is deleted and cachedFile
                    // is cleared.
                    cleanCache()
                    loadJobs()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { onImportFailed(error) }
            }

            override fun onLoginTimeout() {
                runOnUiThread { onImportFailed(null) }
            }
        })
    }

    private fun onImportFailed(error: String?) {
        uploadPopup?.setUploading(false)
        // A null error comes only from the login-timeout callbacks.
        toast(error ?: getString(R.string.doc_login_timeout))
    }

    // endregion

    // region cancel

    private fun confirmCancel(job: DocImportJob) {
        // Confirming runs doCancel; the second listener is empty, so dismissing does nothing.
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                "",
                getString(R.string.doc_cancel_confirm),
                getString(R.string.cancel),
                getString(R.string.ok),
                { doCancel(job) },
                {},
                false,
            )
            .show()
    }

    private fun doCancel(job: DocImportJob) {
        val jobId = job.id.orEmpty()
        // A job without an id cannot be cancelled, and the request is silently skipped.
        if (jobId.isBlank()) return
        DocImportService.cancelJob(moduleId, jobId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.doc_cancel_success))
                    // Reloads so the cancelled job's new status appears and polling is
                    // reconsidered.
                    loadJobs()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    // endregion

    // region file helpers

    private fun displayName(uri: Uri): String {
        // Starts from the part of the last path segment after the final '/', for example
        // "primary:Download/a.zip" gives "a.zip". A DISPLAY_NAME from the provider replaces it,
        // and any query error keeps the fallback.
        var name = uri.lastPathSegment.orEmpty().substringAfterLast('/')
        try {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (idx >= 0) cursor.getString(idx)?.let { name = it }
                    }
                }
        } catch (_: Exception) {
        }
        return name
    }

    private fun copyToCache(uri: Uri, name: String): File? {
        return try {
            val dir = File(cacheDir, "doc_import_upload").apply { mkdirs() }
            // 只取文件名部分，防止提供方给出的名称带路径跳出缓存目录
            val out = File(dir, File(name).name)
            contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(out).use { output -> input.copyTo(output) }
            }
            // A zero-byte copy counts as a read failure.
            if (out.exists() && out.length() > 0) out else null
        } catch (_: Exception) {
            null
        }
    }

    /** 清理上传缓存目录（保留 keep）；keep 为空时同时清掉 cachedFile */
    private fun cleanCache(keep: File? = null) {
        val dir = File(cacheDir, "doc_import_upload")
        // listFiles returns null when the directory does not exist yet, and then nothing is
        // deleted.
        dir.listFiles()?.forEach { if (it != keep) it.delete() }
        if (keep == null) cachedFile = null
    }

    // endregion

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
