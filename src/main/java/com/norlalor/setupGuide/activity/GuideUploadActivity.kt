/*
 * Handles one upload per launch: it opens the system document picker right away and then chains
 * three asynchronous calls, each started from the previous call's success callback. The
 * knowledge-base id from ensureGuideKb and the file reference returned by the upload center both
 * feed uploadGuidePdf. Any failure along the chain goes to fail on the UI thread, which shows the
 * error and closes the screen. Success deletes the local copy and closes the screen too.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.doc.UploadCenterService
import com.norlalor.api.kb.KnowledgeService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.utils.FileUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityGuideUploadBinding
import java.io.File
import java.util.UUID

/**
 * 上传指南 PDF：选取文件 → 确保模块的指南知识库存在 → 上传中心上传 → 挂入知识库。
 */
class GuideUploadActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"

        fun start(context: Context, moduleId: String) {
            context.startActivity(Intent(context, GuideUploadActivity::class.java).putExtra(EXTRA_MODULE_ID, moduleId))
        }
    }

    private lateinit var binding: ActivityGuideUploadBinding
    private var moduleId = ""

    /**
     * Dismissing the picker without choosing a file closes the activity.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) finish() else onFilePicked(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuideUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.setup_guide_upload)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.pbLoading.visibility = View.GONE

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            return
        }
        // A recreated activity gets a saved state, so the picker is not opened a second time.
        if (savedInstanceState == null) filePicker.launch(arrayOf("application/pdf"))
    }

    private fun onFilePicked(uri: Uri) {
        val name = FileUtils.queryDisplayName(this, uri).orEmpty()
        // Only the display name is checked: a name ending in .pdf in any letter case passes, and a
        // missing name fails.
        if (!name.endsWith(".pdf", ignoreCase = true)) return fail(getString(R.string.doc_file_unsupported))
        // The content is copied to a local file, and a null or zero-length copy counts as
        // unreadable.
        val file = FileUtils.copyUriToLocalFile(this, uri)?.takeIf { it.length() > 0 } ?: return fail(getString(R.string.doc_file_read_failed))
        showProgress(getString(R.string.common_uploading))
        KnowledgeService.ensureGuideKb(moduleId, AppContext.currentName, object : ApiCallback<String> {
            // The callback does not switch threads here, because upload only starts the next
            // request.
            override fun onSuccess(data: String?) = upload(data.orEmpty(), file)
            override fun onFailure(error: String) = runOnUiThread { fail(error) }
        })
    }

    private fun upload(kbId: String, file: File) {
        UploadCenterService.uploadFile(moduleId, file, UploadCenterService.CATEGORY_KB_PDF, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // Each attach request sends a new random UUID along with the reference the upload
                // center returned.
                KnowledgeService.uploadGuidePdf(moduleId, kbId, UUID.randomUUID().toString(), data.orEmpty(), object : ApiCallback<Any> {
                    override fun onSuccess(data: Any?) = runOnUiThread {
                        // The local copy is removed only after the file has been attached.
                        file.delete()
                        binding.pbLoading.visibility = View.GONE
                        binding.tvStatus.text = getString(R.string.doc_upload_success)
                        Toast.makeText(this@GuideUploadActivity, R.string.doc_upload_success, Toast.LENGTH_SHORT).show()
                        finish()
                    }

                    override fun onFailure(error: String) = runOnUiThread { fail(error) }
                })
            }

            override fun onFailure(error: String) = runOnUiThread { fail(error) }
        })
    }

    private fun showProgress(text: String) {
        binding.pbLoading.visibility = View.VISIBLE
        binding.tvStatus.text = text
    }

    private fun fail(error: String) {
        binding.pbLoading.visibility = View.GONE
        binding.tvStatus.text = getString(R.string.common_upload_failed_fmt, error)
        // The activity closes once the tip is acknowledged, so trying again means opening the
        // screen again.
        showSimpleTip(error) { finish() }
    }
}
