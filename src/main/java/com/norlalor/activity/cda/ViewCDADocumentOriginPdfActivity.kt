/*
 * Shows a document's original file, taken from a DocumentLinkResult passed in the intent, either
 * as a scrollable PDF or as a rotatable image. onCreate reads the document and module id, then
 * picks a path by whether the URL contains "pdf". The PDF path downloads bytes, writes them to a
 * cache file and hands that file to the PDF view on the UI thread. The image path downloads bytes
 * and loads them into the image view with Glide, bypassing disk and memory caches. originUrl is
 * shared with the edit-button handler, which rotates only non-PDF content, and failures show a
 * toast.
 */
package com.norlalor.activity.cda

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.download.DownloadService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DocumentLinkResult
import com.norlalor.utils.AlwaysDarkScreen
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPdfViewBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import timber.log.Timber

class ViewCDADocumentOriginPdfActivity : BaseActivity(), AlwaysDarkScreen {

    private lateinit var binding: ActivityPdfViewBinding

    private var originUrl: String? = null
    /**
     * Accumulates in 90-degree steps and is never reset here, so after four taps it holds 360, not
     * 0; the animation targets this absolute angle.
     */
    private var currentRotation = 0f
    private var documentLinkResult: DocumentLinkResult? = null
    private var moduleId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvZqtys.visibility = View.GONE
        // On API 33 and above the typed overload is used; either way the as? cast turns a missing
        // or differently typed extra into null.
        documentLinkResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("AI_DOC", Serializable::class.java) as? DocumentLinkResult
        } else {
            intent.getSerializableExtra("AI_DOC") as? DocumentLinkResult
        }
        // A blank module id from the intent falls back to the document's own module id
        moduleId = intent.getStringExtra("MODULE_ID")?.takeIf {
            it.isNotBlank()
        } ?: documentLinkResult?.moduleId


        binding.navigationBar.tvTitle.text = documentLinkResult?.documentTitle?.takeIf { !it.isEmpty() } ?: ""
        originUrl = documentLinkResult?.originData?.url
        if (!originUrl.isNullOrBlank()) {
            // A plain substring test on the whole URL, so a URL with "pdf" anywhere, such as in a
            // path segment, takes the PDF path.
            if (originUrl?.contains("pdf") == true) {
                binding.ivAgree.visibility = View.GONE
                loadPdfFromServer()
            } else {
                // On the image path the navigation edit icon becomes a rotate button, handled by
                // onEditButtonClick.
                binding.pdfView.visibility = View.GONE
                binding.navigationBar.ivEdit.visibility = View.VISIBLE
                binding.navigationBar.ivEdit.setImageResource(R.drawable.ic_rotate)
                DownloadService.downloadFile(
                    moduleId ?: "",
                    originUrl!!,
                    object : ApiCallback<ByteArray> {
                        override fun onSuccess(data: ByteArray?) {
                            if (data != null) {
                                    Glide.with(this@ViewCDADocumentOriginPdfActivity)
                                        .load(data)
                                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                                        .into(binding.ivAgree)?.let {
                                            // When Glide returns its target, this returns from
                                            // onSuccess, so showEmptyState below is reached when
                                            // data is null.
                                            return
                                        }
                            }
                            showEmptyState()
                        }
                        override fun onFailure(error: String) {
                            // The failure callback switches to the UI thread before showing the
                            // toast and the empty state.
                            runOnUiThread {
                                Toast.makeText(this@ViewCDADocumentOriginPdfActivity, getString(R.string.toast_download_failed, error), Toast.LENGTH_LONG).show()
                                showEmptyState()
                            }
                        }
                    })
            }
        } else {
            binding.ivAgree.visibility = View.GONE
            binding.pdfView.visibility = View.GONE
        }
    }

    private fun showEmptyState() {
        binding.ivAgree.visibility = View.GONE
        binding.ivEmptyState.visibility = View.VISIBLE
    }

    /**
     * When originUrl is null, contains yields null, which is not false, so no rotation happens.
     */
    override fun onEditButtonClick(view: View) {
        // Only image documents can be rotated
        if (originUrl?.contains("pdf") == false) {
            // Each tap animates over 200 ms to the running total, e.g. the third tap goes from 180
            // to 270 degrees.
            currentRotation += 90f
            binding.ivAgree.animate()
                .rotation(currentRotation)
                .setDuration(200)
                .start()
        }
    }

    private fun loadPdfFromServer() {
        // Returns early on a null URL, which the !! below relies on; a null module id is passed as
        // an empty string.
        originUrl ?: return
        DownloadService.downloadFile(
            moduleId ?: "",
            originUrl!!,
            object : ApiCallback<ByteArray> {
                override fun onSuccess(data: ByteArray?) {
                    // Null data on success is ignored, with no toast or empty state.
                    data?.let {
                        saveAndDisplayPdf(it)
                    }
                }
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@ViewCDADocumentOriginPdfActivity, getString(R.string.toast_pdf_load_failed, error), Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    private fun saveAndDisplayPdf(data: ByteArray) {
        try {
            // The timestamp gives each load its own file in cacheDir; nothing here deletes these
            // files.
            val tempFile = File(cacheDir, "temp_${System.currentTimeMillis()}.pdf")
            FileOutputStream(tempFile).use { fos ->
                fos.write(data)
            }
            // The file is written on the calling thread; only the display is moved to the UI
            // thread.
            runOnUiThread {
                displayPdf(tempFile)
            }
        } catch (e: IOException) {
            Timber.e(e, "Save PDF error")
            runOnUiThread {
                Toast.makeText(this,  getString(R.string.toast_save_pdf_failed, e.message), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun displayPdf(file: File) {
        // Opens at the first page with vertical swiping and double-tap enabled; render errors are
        // logged and shown as a toast.
        binding.pdfView.fromFile(file)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .onLoad { nbPages -> Timber.d("PDF loaded, pages: $nbPages") }
            .onError { t ->
                Timber.e(t, "PDF render error")
                Toast.makeText(this@ViewCDADocumentOriginPdfActivity, getString(R.string.toast_pdf_render_failed, t.message), Toast.LENGTH_LONG).show()
            }
            .load()
    }
}
