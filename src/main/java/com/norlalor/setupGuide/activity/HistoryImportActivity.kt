/*
 * Lists a module's migration jobs and lets the user start new imports or cancel running ones.
 * onResume fetches the first page. render then schedules pollRunnable on the main handler as long
 * as any job is running, and onPause, onDestroy or a failed fetch remove it. Imports go through
 * HistoryImportUploadPopup: its pick action opens the document picker, the picked file is copied
 * locally and handed back to the popup, and its confirm callback runs doImport. The loading flag
 * keeps fetches from overlapping, and uploadPopup connects the picker and import results to the
 * open popup.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.migration.MigrationService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.MigrationJobAdapter
import com.norlalor.utils.FileUtils
import com.norlalor.setupGuide.model.MigrationJob
import com.norlalor.setupGuide.model.MigrationJobPage
import com.norlalor.setupGuide.popup.HistoryImportUploadPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityHistoryImportBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.io.File

/**
 * 历史数据导入主页：迁移任务列表（运行中每 5s 轮询，可取消），
 * 导入入口弹 HistoryImportUploadPopup 选取表格 / zip 并上传。
 */
class HistoryImportActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        /**
         * Only page 1 is requested, so at most 50 jobs are listed.
         */
        private const val PAGE_SIZE = 50
        private const val POLL_INTERVAL_MS = 5000L
        /**
         * matches needs the whole name to fit, so report.XLSX passes and report.xlsx.bak does not.
         */
        private val UPLOAD_EXT_RE = Regex(".*\\.(xls|xlsx|csv|zip)$", RegexOption.IGNORE_CASE)

        fun start(context: Context, moduleId: String) {
            context.startActivity(Intent(context, HistoryImportActivity::class.java).putExtra(EXTRA_MODULE_ID, moduleId))
        }
    }

    private lateinit var binding: ActivityHistoryImportBinding
    private lateinit var adapter: MigrationJobAdapter
    private var moduleId = ""
    /**
     * The flag is true for the length of one fetch. A reload or poll that fires in the meantime is
     * dropped, and the pending fetch's render decides whether to poll again.
     */
    private var loading = false
    private var uploadPopup: HistoryImportUploadPopup? = null

    private val pollHandler = Handler(Looper.getMainLooper())
    /**
     * Polls reuse loadJobs with polling = true, so their failures stay silent.
     */
    private val pollRunnable = Runnable { loadJobs(polling = true) }

    /**
     * A cancelled pick leaves the popup as it was.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) onFilePicked(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryImportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        if (moduleId.isBlank()) {
            // The screen still builds after the tip; loadJobs returns at once while moduleId is
            // blank.
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.text = getString(R.string.module_setup_history_import)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.tvEmpty.setText(R.string.setup_history_empty)
        binding.tvAdd.setText(R.string.setup_history_add)

        adapter = MigrationJobAdapter(
            onDetail = { job -> HistoryImportDetailActivity.start(this, moduleId, job.id.orEmpty()) },
            onCancel = { job -> confirmCancel(job) },
        )
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        binding.tvAdd.setOnClickListener { openUpload() }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen returns, which also restarts polling if a job is still
        // running.
        loadJobs()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops whenever the screen is not in the foreground.
        stopPoll()
    }

    override fun onDestroy() {
        stopPoll()
        super.onDestroy()
    }

    private fun loadJobs(polling: Boolean = false) {
        if (moduleId.isBlank() || loading) return
        loading = true
        MigrationService.fetchJobs(moduleId, 1, PAGE_SIZE, object : ApiCallback<MigrationJobPage> {
            override fun onSuccess(data: MigrationJobPage?) {
                runOnUiThread {
                    loading = false
                    // A null page is rendered as an empty list.
                    render(data?.records ?: emptyList())
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    loading = false
                    // A failed poll keeps the current rows and shows nothing, while a
                    // user-triggered failure clears the list and shows the error.
                    if (!polling) {
                        render(emptyList())
                        toast(error)
                    }
                    // Any failure ends polling until the next successful load.
                    stopPoll()
                }
            }
        })
    }

    private fun render(list: List<MigrationJob>) {
        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        adapter.setList(list)
        if (list.any { it.running }) {
            // Removing before posting keeps at most one poll pending, even when a reload and a
            // poll both render.
            pollHandler.removeCallbacks(pollRunnable)
            pollHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
        } else stopPoll()
    }

    private fun stopPoll() = pollHandler.removeCallbacks(pollRunnable)

    private fun openUpload() {
        // The picker accepts any type, because the extension check happens on the picked name in
        // onFilePicked.
        val popup = HistoryImportUploadPopup(this, { filePicker.launch(arrayOf("*/*")) }) { file, prompt -> doImport(file, prompt) }
        // Held so onFilePicked and doImport can reach the popup that is currently open.
        uploadPopup = popup
        XPopup.Builder(this).autoFocusEditText(false).asCustom(popup).show()
    }

    private fun onFilePicked(uri: Uri) {
        val name = FileUtils.queryDisplayName(this, uri).orEmpty()
        if (!UPLOAD_EXT_RE.matches(name)) {
            toast(getString(R.string.doc_file_unsupported))
            return
        }
        val file = FileUtils.copyUriToLocalFile(this, uri)?.takeIf { it.length() > 0 }
        if (file == null) {
            toast(getString(R.string.doc_file_read_failed))
            return
        }
        uploadPopup?.setPickedFile(file)
    }

    private fun doImport(file: File, prompt: String) {
        // The popup shows its uploading state until the request ends; on failure it is switched
        // back so the import can be tried again.
        uploadPopup?.setUploading(true)
        MigrationService.importFile(moduleId, file, prompt, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.doc_upload_success))
                    uploadPopup?.dismiss()
                    // Cleared so a later picker result does not reach the closed popup.
                    uploadPopup = null
                    loadJobs()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    uploadPopup?.setUploading(false)
                    toast(error)
                }
            }
        })
    }

    private fun confirmCancel(job: MigrationJob) {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm("", getString(R.string.doc_cancel_confirm), getString(R.string.cancel), getString(R.string.ok),
                { doCancel(job) }, {}, false)
            .show()
    }

    private fun doCancel(job: MigrationJob) {
        val jobId = job.id.orEmpty()
        // A job without an id cannot be cancelled, so no request is sent.
        if (jobId.isBlank()) return
        MigrationService.cancelJob(moduleId, jobId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.doc_cancel_success))
                    // Reloads the list to show the job's new state.
                    loadJobs()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
