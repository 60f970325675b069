/*
 * Shows a report either as a scrollable PDF or as a full-width image, chosen from the intent
 * extras read in onCreate. PDFs are downloaded as bytes by DownloadService, checked against a
 * fixed signature, written to a cache file and rendered by pdfView, while a first-page preview
 * from DownloadPreviewService fills ivPlaceholder in the meantime. Images go through a preview URL
 * first when allowed and fall back to downloading the original bytes. Every asynchronous callback
 * reaches the views through runOnAliveUiThread, and the cache file is shared with onDestroy, which
 * deletes it.
 */
package com.norlalor.activity.cda

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.norlalor.activity.patient.InformedConsentUploadActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.download.DownloadPreviewService
import com.norlalor.api.download.DownloadService
import com.norlalor.base.BaseActivity
import com.norlalor.model.CdaDocumentRecord
import com.norlalor.model.DiseaseRecord
import com.norlalor.utils.AlwaysDarkScreen
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPdfViewBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.UUID
import timber.log.Timber

// Leading bytes that identify a downloaded file as an image
private val IMAGE_MAGIC_BYTES = listOf(
    byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte()),
    byteArrayOf(0x89.toByte(), 0x50.toByte(), 0x4E.toByte(), 0x47.toByte()),
    byteArrayOf(0x47.toByte(), 0x49.toByte(), 0x46.toByte(), 0x38.toByte()),
    byteArrayOf(0x42.toByte(), 0x4D.toByte())
)

/**
 * Also implements AlwaysDarkScreen, a marker interface whose effect is defined outside this class.
 */
class PdfImageViewActivity : BaseActivity(), AlwaysDarkScreen {

    private lateinit var binding: ActivityPdfViewBinding
    private var imageUrl: String? = null       // зӣҙжҺҘдј е…Ҙзҡ„еӣҫзүҮ URL
    private var pdfUrl: String? = null         // зӣҙжҺҘдј е…Ҙзҡ„ PDF URLпјҲдјҳе…Ҳзә§й«ҳдәҺ imageUrlпјү
    // When set from the EXAMINATION_RECORD extra, it takes the PDF route in onCreate, and its
    // originData url is the fallback download path.
    private var cdaDocumentRecord: CdaDocumentRecord? = null
    // When true, loadImage skips the preview lookup and downloads the original image bytes even
    // for a preview path.
    private var forceOriginal = false
    // Passed on unchanged to InformedConsentUploadActivity, and its moduleId is the last non-empty
    // source in currentModuleId.
    private var patientRecord: DiseaseRecord? = null
    // Set in saveAndDisplayPdf and cleared in onDestroy; @Volatile makes the write visible to
    // onDestroy whatever thread the download callback ran on.
    @Volatile
    private var pdfTempFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPdfViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
            // From API 33 the typed overload is used, and both branches end in a safe cast, so an
            // extra of the wrong type yields null instead of throwing.
            cdaDocumentRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("EXAMINATION_RECORD", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("EXAMINATION_RECORD")
            } as? CdaDocumentRecord
            patientRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)

            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("PATIENT_RECORD")

            } as? DiseaseRecord
            imageUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("IMAGE_URL", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("IMAGE_URL")
            } as? String
            pdfUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PDF_URL", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("PDF_URL")
            } as? String
            // Read once here; loadImage checks it on every call, including reloads that
            // loadPdfFromServer triggers for a non-PDF path.
            forceOriginal = intent.getBooleanExtra("FORCE_ORIGINAL", false)

            // Opens the consent upload screen for the current patient record; the button is hidden
            // on every route except the image route with a patient record.
            binding.tvZqtys.setOnClickListener {
                val ic = Intent(this, InformedConsentUploadActivity::class.java)
                ic.putExtra("PATIENT_RECORD", patientRecord)
                startActivity(ic)
            }
            // The button hides itself before loading, so tapping it again cannot start a second
            // original download.
            binding.btnOriginal.setOnClickListener {
                binding.btnOriginal.visibility= View.GONE
                loadOriginalImage(currentModuleId())
            }
            // A document record always wins: the intent's image and PDF URLs are ignored and
            // loadPdfFromServer picks the path.
            if (cdaDocumentRecord!=null){
                binding.tvZqtys.visibility= View.GONE
                binding.ivAgree.visibility= View.GONE
                loadPdfFromServer()
            }else {
                binding.navigationBar.tvTitle.text=getString(R.string.report)
                // A non-blank pdfUrl replaces imageUrl, so the ".pdf" check below decides how it
                // is shown; a blank one leaves imageUrl as passed.
                if (!pdfUrl.isNullOrBlank()) {
                    binding.tvZqtys.visibility = View.GONE
                    this.imageUrl = pdfUrl
                    // The literal "empty" hides both viewers and returns before any download,
                    // leaving only the title.
                    if (this.imageUrl == "empty") {
                        binding.ivAgree.visibility = View.GONE
                        binding.pdfView.visibility = View.GONE
                        return
                    }
                }
                // Without a patient record there is nothing to attach consent to, so the upload
                // button is hidden.
                if (patientRecord == null) binding.tvZqtys.visibility = View.GONE

                if (!imageUrl.isNullOrEmpty()){
                    // The route is chosen only by whether the URL contains ".pdf" anywhere, e.g. a
                    // query such as "?name=a.pdf" also counts as a PDF.
                    if (imageUrl!!.contains(".pdf")){
                        binding.ivAgree.visibility= View.GONE
                        loadPdfFromServer()
                    }else {
                        binding.pdfView.visibility= View.GONE
                        loadImage()
                    }
                }else {
                    binding.ivAgree.visibility= View.GONE
                    binding.pdfView.visibility= View.GONE
                }
            }
    }

    // Deleting before super.onDestroy removes the cached PDF copy; the file object may exist even
    // if writing it failed partway.
    override fun onDestroy() {
        pdfTempFile?.delete()
        pdfTempFile = null
        super.onDestroy()
    }

    // Returns the first non-null value in order: MODULE_ID extra, MDT_MODULE_ID extra, the
    // document record, then the patient record, else an empty string.
    private fun currentModuleId(): String {
        return intent.getStringExtra("MODULE_ID")
            ?: intent.getStringExtra("MDT_MODULE_ID")
            ?: cdaDocumentRecord?.moduleId
            ?: patientRecord?.moduleId
            ?: ""
    }

    // Posts block to the main thread and drops it if the activity is finishing or destroyed by the
    // time it runs, so late network callbacks never touch a dead binding.
    private fun runOnAliveUiThread(block: () -> Unit) {
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            block()
        }
    }

    // Makes the image view visible before any request, so the progress bar and the later drawable
    // appear in it.
    private fun loadImage() {
        binding.ivAgree.visibility = View.VISIBLE
        val moduleId = currentModuleId()

        // The preview route is used only when the path is recognised as a preview image path and
        // the caller did not ask for the original.
        if (!forceOriginal && DownloadPreviewService.isPreviewImagePath(imageUrl)) {
            loadPreviewImage(moduleId)
            return
        }

        loadOriginalImage(moduleId)
    }

    // Resolves imageUrl to a preview address, then loads it with Glide without memory or disk
    // cache; an empty result, a failed resolve or a failed image load all fall back to
    // loadOriginalImage.
    private fun loadPreviewImage(moduleId: String) {
        DownloadPreviewService.resolvePreview(moduleId, imageUrl, object : ApiCallback<DownloadPreviewService.ResolvedUrl> {
            override fun onSuccess(data: DownloadPreviewService.ResolvedUrl?) {
                // The resolved URL is made absolute first; a null or blank result goes straight to
                // the original download below.
                val url = DownloadPreviewService.toAbsoluteImageUrl(data?.url)
                if (!url.isNullOrBlank()) {
                    runOnAliveUiThread {
                        binding.progressBar.visibility = View.VISIBLE
                        Glide.with(this@PdfImageViewActivity)
                            .load(url)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    runOnAliveUiThread {
                                        binding.progressBar.visibility = View.GONE
                                        binding.ivAgree.setImageDrawable(resource)
                                        val w = resource.intrinsicWidth
                                        val h = resource.intrinsicHeight
                                        // Intrinsic sizes are -1 for drawables without one, so
                                        // scaling is skipped and the view keeps its layout height.
                                        if (w > 0 && h > 0) {
                                            val displayW = resources.displayMetrics.widthPixels
                                            // Height keeps the aspect ratio at screen width, e.g.
                                            // a 540×720 image on a 1080-pixel-wide screen gives
                                            // 1080 / 540 × 720 = 1440.
                                            val targetH = (displayW.toFloat() / w * h).toInt()
                                            val lp = binding.ivAgree.layoutParams
                                            lp.height = targetH
                                            binding.ivAgree.layoutParams = lp
                                            // The placeholder view gets the same drawable and
                                            // height, so both views match in size.
                                            binding.ivPlaceholder.setImageDrawable(resource)
                                            binding.ivPlaceholder.layoutParams.height = targetH
                                            binding.ivPlaceholder.requestLayout()
                                        }
                                    }
                                }
                                // A preview that resolved but could not be decoded is replaced by
                                // the original file.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    loadOriginalImage(moduleId)
                                }
                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    }
                } else {
                    loadOriginalImage(moduleId)
                }
            }

            override fun onFailure(error: String) {
                // A 401 stops here without falling back, so no second request is made for the
                // original; only its error is shown.
                if (error.startsWith("HTTP 401")) {
                    runOnAliveUiThread { Toast.makeText(this@PdfImageViewActivity, getString(R.string.toast_image_load_failed, error), Toast.LENGTH_SHORT).show() }
                    return
                }
                loadOriginalImage(moduleId)
            }

            override fun onLoginTimeout() {
                super.onLoginTimeout()
            }

            override fun handlePackageGate(): Boolean {
                return super.handlePackageGate()
            }
        })
    }

    // Downloads the raw bytes of imageUrl and shows them only if their first bytes match one of
    // IMAGE_MAGIC_BYTES; any other body is shown as text in a toast.
    private fun loadOriginalImage(moduleId: String) {
        // A null imageUrl becomes an empty path here rather than skipping the request.
        DownloadService.downloadFile(moduleId, imageUrl ?: "", object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                data?.let {
                    // A null body does nothing, with no toast and no change to the views.
                    if (isImageBytes(it)) {
                        runOnAliveUiThread {
                            binding.progressBar.visibility = View.VISIBLE
                            Glide.with(this@PdfImageViewActivity)
                                .load(it)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(object : CustomTarget<Drawable>() {
                                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                        runOnAliveUiThread {
                                            binding.progressBar.visibility = View.GONE
                                            binding.ivAgree.setImageDrawable(resource)
                                            val w = resource.intrinsicWidth
                                            val h = resource.intrinsicHeight
                                            if (w > 0 && h > 0) {
                                                val displayW = resources.displayMetrics.widthPixels
                                                // Same full-width scaling as in loadPreviewImage,
                                                // with the same skip when a size is not positive.
                                                val targetH = (displayW.toFloat() / w * h).toInt()
                                                val lp = binding.ivAgree.layoutParams
                                                lp.height = targetH
                                                binding.ivAgree.layoutParams = lp
                                                binding.ivPlaceholder.setImageDrawable(resource)
                                                binding.ivPlaceholder.layoutParams.height = targetH
                                                binding.ivPlaceholder.requestLayout()
                                            }
                                        }
                                    }
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        binding.progressBar.visibility = View.GONE
                                        // When decoding fails, the downloaded bytes are read as
                                        // UTF-8 and shown, so a text error body reaches the user.
                                        val text = String(it, Charsets.UTF_8)
                                        Toast.makeText(this@PdfImageViewActivity, getString(R.string.toast_image_load_failed, text), Toast.LENGTH_LONG).show()
                                    }
                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                })
                        }
                    } else {
                        // Bytes without an image signature are read as UTF-8 text, e.g. an error
                        // body from the server.
                        val text = String(it, Charsets.UTF_8)
                        runOnAliveUiThread {
                            Toast.makeText(this@PdfImageViewActivity, "еӨұиҙҘ: $text", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            override fun onFailure(error: String) {
                runOnAliveUiThread { Toast.makeText(this@PdfImageViewActivity, "еӨұиҙҘ: $error", Toast.LENGTH_LONG).show() }
            }
            override fun onLoginTimeout() {
                super.onLoginTimeout()
            }

            override fun handlePackageGate(): Boolean {
                return super.handlePackageGate()
            }
        })
    }

    private fun isImageBytes(bytes: ByteArray): Boolean {
        // A signature matches only if the array is at least as long and its first bytes are equal;
        // an empty array matches none.
        return IMAGE_MAGIC_BYTES.any { magic -> bytes.size >= magic.size && bytes.take(magic.size).toByteArray().contentEquals(magic) }
    }

    // Finds a PDF path, downloads it and renders it; a path without ".pdf" is handed back to the
    // image route instead.
    private fun loadPdfFromServer() {
        // imageUrl is used only if it contains ".pdf"; otherwise the document record's origin URL
        // is taken, which may be an image.
        val path = imageUrl?.takeIf { it.contains(".pdf") } ?: (cdaDocumentRecord?.originData?.url)
        if (path.isNullOrBlank()) {
            Toast.makeText(this, getString(R.string.pdf_path_is_empty), Toast.LENGTH_LONG).show()
            return
        }
        // Stores the path in imageUrl because loadImage and loadOriginalImage read the field, not
        // a parameter.
        if (!path.contains(".pdf")) {
            imageUrl = path
            binding.pdfView.visibility = View.GONE
            loadImage()
            return
        }

        // Starts the first-page preview in parallel with the full download, so something is
        // visible before the PDF renders.
        showPdfPoster(path)

        DownloadService.downloadFile(currentModuleId(), path, object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                // Only bodies whose first four bytes match the fixed signature are saved; shorter
                // or different bodies are shown as UTF-8 text in a toast.
                data?.let { bytes ->
                    if (bytes.size >= 4 && bytes[0] == 0x25.toByte() && bytes[1] == 0x50.toByte() &&
                        bytes[2] == 0x44.toByte() && bytes[3] == 0x46.toByte()
                    ) {
                        saveAndDisplayPdf(bytes)
                    } else {
                        val text = String(bytes, Charsets.UTF_8)
                        runOnAliveUiThread { Toast.makeText(this@PdfImageViewActivity, "еӨұиҙҘ: $text", Toast.LENGTH_LONG).show() }
                    }
                }
            }
            override fun onFailure(error: String) {
                runOnAliveUiThread { Toast.makeText(this@PdfImageViewActivity, "еӨұиҙҘ: $error", Toast.LENGTH_LONG).show() }
            }
            override fun onLoginTimeout() {
                super.onLoginTimeout()
            }
            override fun handlePackageGate(): Boolean {
                return super.handlePackageGate()
            }
        })
    }

    // Asks for an image of the PDF's first page and loads it into ivPlaceholder with a placeholder
    // drawable.
    private fun showPdfPoster(path: String) {
        val moduleId = currentModuleId()
        // Needs a module id; with none of the four sources set, no preview is requested.
        if (moduleId.isBlank() || path.isBlank()) return
        DownloadPreviewService.resolveFirstPage(moduleId, path, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                val url = DownloadPreviewService.toAbsoluteImageUrl(data)
                // An empty or unresolvable result leaves the placeholder view as it was.
                if (url.isNullOrBlank()) return
                runOnAliveUiThread {
                    binding.ivPlaceholder.visibility = View.VISIBLE
                    Glide.with(this@PdfImageViewActivity)
                        .load(url)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_image_placeholder)
                        .into(binding.ivPlaceholder)
                }
            }

            // Errors are ignored on purpose, since the preview is optional and the PDF download
            // reports its own failure.
            override fun onFailure(error: String) = Unit

            override fun onLoginTimeout() {
                super.onLoginTimeout()
            }

            override fun handlePackageGate(): Boolean {
                return super.handlePackageGate()
            }
        })
    }

    // Writes the bytes to a uniquely named file in the cache directory and renders it; write
    // errors are logged and shown as a toast.
    private fun saveAndDisplayPdf(bytes: ByteArray) {
        try {
            val tempFile = File(cacheDir, "pdf_${UUID.randomUUID()}.pdf")
            // Stored before writing, so onDestroy can delete the file even if the write throws.
            pdfTempFile = tempFile
            FileOutputStream(tempFile).use { it.write(bytes) }
            // If the activity was destroyed during the write, onDestroy has already run, so the
            // file is deleted here; runOnAliveUiThread then drops the render.
            if (isDestroyed) tempFile.delete()
            runOnAliveUiThread { displayPdf(tempFile) }
        } catch (e: IOException) {
            Timber.e(e, "Save PDF error")
            runOnAliveUiThread { Toast.makeText(this@PdfImageViewActivity, "еӨұиҙҘ: ${e.message}", Toast.LENGTH_LONG).show() }
        }
    }

    // Renders the file vertically from page 0 with swipe and double-tap enabled; the progress bar
    // is hidden only once loading succeeds.
    private fun displayPdf(file: File) {
        binding.pdfView.fromFile(file)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .onLoad { pages -> Timber.d("PDF loaded, pages: $pages")
                // Hides the progress bar through runOnAliveUiThread so a load finishing after the
                // screen closes does nothing.
                runOnAliveUiThread{
                    binding.progressBar.visibility= View.GONE
                }
            }
            .onError { t ->   Timber.e(t, "PDF render error")
                Toast.makeText(this@PdfImageViewActivity, getString(R.string.toast_pdf_render_failed, t.message), Toast.LENGTH_LONG).show()
            }
            .load()
    }
}
