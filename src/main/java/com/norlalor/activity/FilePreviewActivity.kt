/*
 * Previews one file passed in through Intent extras, choosing a viewer from the type
 * AiMessageUtils reports for the file path: an image view with zoom buttons, a PDF view with an
 * optional first-page cover, a WebView with scripts off for HTML, or Markwon-rendered Markdown.
 * onCreate reads the extras, setupViews wires the buttons, and loadFile then shows one preview
 * container and starts the matching loader. Every loader gets its bytes through fetchBytes, which
 * picks one of four sources in a fixed priority; images may first resolve a URL for Glide instead.
 * Word, Excel and Python files are cached and handed to another app, and any other type is saved
 * to a downloads folder. Callbacks move to the main thread before touching views.
 */
package com.norlalor.activity

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.api.ai.AIService
import com.norlalor.api.download.DownloadPreviewService
import com.norlalor.api.download.DownloadService
import com.norlalor.model.AiMessageUtils
import com.norlalor.utils.AppStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFilePreviewBinding
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件预览 Activity
 * 支持 PDF、图片、HTML、Markdown 的预览，Word、Excel、Python 文件交给系统应用打开
 */
class FilePreviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFilePreviewBinding

    /**
     * Comes from the file_path extra; loadFile tests it for the file type, and it is passed to the
     * download and preview services.
     */
    private var filePath = ""
    /**
     * Display title, also used as the name of every cached or saved copy after childFile keeps
     * only its last path segment.
     */
    private var fileName = ""
    /**
     * When non-blank, module downloads and the DownloadPreviewService preview and first-page
     * lookups are used; loadPdfPoster does nothing without it.
     */
    private var downloadModuleId = ""
    /** 本地文件路径，非空时直接读取本地文件 */
    private var localFilePath = ""
    /** 已解析的绝对 URL，优先级最高 */
    private var absoluteUrl = ""
    /** PDF 已加载完成后不再显示封面 */
    private var pdfLoaded = false

    /**
     * The night mode is set before super.attachBaseContext so the dark configuration already
     * applies when the layout is first inflated.
     */
    override fun attachBaseContext(newBase: android.content.Context) {
        // 预览页始终使用深色模式
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFilePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras become blank strings, and fetchBytes and loadFile test blankness to
        // choose a source, so an absent extra simply drops out of the priority order.
        filePath = intent.getStringExtra("file_path") ?: ""
        downloadModuleId = intent.getStringExtra("download_module_id") ?: ""
        localFilePath = intent.getStringExtra("local_file_path") ?: ""
        absoluteUrl = intent.getStringExtra("absolute_url") ?: ""
        // An explicit file_name wins; otherwise the last segment of filePath is used, and a blank
        // result falls back to the localized generic file label.
        fileName = intent.getStringExtra("file_name")
            ?: AiMessageUtils.getFileNameFromPath(filePath).ifBlank { AppStrings.get(R.string.super_agent_file) }

        // setupViews runs first because it sets the title and installs the WebViewClient that
        // later hides the loading indicator for HTML.
        setupViews()
        loadFile()
    }

    /** 根据数据来源拉取文件字节：绝对 URL > 本地文件 > 下载模块 > AI 文件下载 */
    private fun fetchBytes(callback: ApiCallback<ByteArray>) {
        // Only the first non-blank source is used; with both absolute_url and local_file_path set,
        // the local file is never read. The local branch reads on a new thread and posts both
        // outcomes to the main thread, while the service branches leave threading to their own
        // callbacks, so callers wrap view work in runOnUiThread.
        when {
            absoluteUrl.isNotBlank() -> OkHttpManager.getInstance().downloadAbsoluteWithToken(absoluteUrl, callback)
            localFilePath.isNotBlank() -> Thread {
                try {
                    val bytes = File(localFilePath).readBytes()
                    runOnUiThread { callback.onSuccess(bytes) }
                } catch (e: Exception) {
                    // A failure without a message still gives a localized text, since onFailure
                    // takes a non-null String.
                    runOnUiThread { callback.onFailure(e.message ?: AppStrings.get(R.string.i18n_failed_to_read_file)) }
                }
            }.start()
            downloadModuleId.isNotBlank() ->
                DownloadService.downloadFile(downloadModuleId, filePath, callback)
            else -> AIService.downloadAiFile(filePath, callback)
        }
    }

    private fun setupViews() {
        binding.tvTitle.text = fileName

        binding.btnClose.setOnClickListener { finish() }

        binding.btnDownload.setOnClickListener { downloadFile() }

        // WebView 设置
        binding.webView.apply {
            // With JavaScript off the fetched HTML renders as static markup; overview mode and the
            // wide viewport fit wide pages to the screen, and pinch zoom stays on with the
            // on-screen buttons hidden.
            settings.javaScriptEnabled = false
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            // This is the only place the indicator is hidden for HTML, because
            // downloadAndDisplayHtml leaves it visible after loading the markup.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.loadingIndicator.visibility = View.GONE
                }
            }
        }

        // 图片缩放控制
        binding.btnZoomIn.setOnClickListener {
            // Both axes step together by 0.25, read from scaleX; from 1.0, three presses give
            // 1.75, and the value never exceeds 4.0.
            var scale = binding.ivPreview.scaleX
            scale = (scale + 0.25f).coerceAtMost(4.0f)
            binding.ivPreview.scaleX = scale
            binding.ivPreview.scaleY = scale
        }

        binding.btnZoomOut.setOnClickListener {
            // Mirrors zoom in with a floor of 0.25: from 1.0, three presses reach 0.25 and further
            // presses keep it there.
            var scale = binding.ivPreview.scaleX
            scale = (scale - 0.25f).coerceAtLeast(0.25f)
            binding.ivPreview.scaleX = scale
            binding.ivPreview.scaleY = scale
        }
    }

    private fun loadFile() {
        // The first matching branch wins, so the TIFF test must stay ahead of the general image
        // test; a TIFF path always takes the byte route and never reaches the Glide URL loaders.
        when {
            AiMessageUtils.isTiffFile(filePath) -> {
                showImageView()
                downloadAndDisplayImage()
            }
            AiMessageUtils.isImageFile(filePath) -> {
                showImageView()
                // Absolute URLs and local files are decoded from fetched bytes; with a module id a
                // preview URL is resolved first, otherwise an AI download URL is resolved for
                // Glide.
                when {
                    absoluteUrl.isNotBlank() -> downloadAndDisplayImage()
                    localFilePath.isNotBlank() -> downloadAndDisplayImage()
                    downloadModuleId.isNotBlank() -> displayPreviewImage()
                    else -> displayAiImageFromUrl()
                }
            }
            AiMessageUtils.isPdfFile(filePath) -> {
                showPdfView()
                // The cover request starts before the document download so a first-page image can
                // show while the PDF is still loading.
                loadPdfPoster()
                downloadAndDisplayPdf()
            }
            AiMessageUtils.isHtmlFile(filePath) -> {
                showHtmlView()
                downloadAndDisplayHtml()
            }
            AiMessageUtils.isMarkdownFile(filePath) -> {
                showMarkdownView()
                downloadAndDisplayMarkdown()
            }
            AiMessageUtils.isDocxFile(filePath) ||
            AiMessageUtils.isExcelFile(filePath) ||
            AiMessageUtils.isPyFile(filePath) -> {
                downloadAndOpenWithSystemApp()
            }
            else -> {
                // Unknown types are only saved, so this branch switches on no preview container.
                downloadFile()
            }
        }
    }

    /** 仅在 Activity 存活时在主线程更新 UI */
    private fun runOnAliveUiThread(block: () -> Unit) {
        // The liveness check runs when the block executes, not when it is posted, so a callback
        // landing after finish() is dropped; Glide rejects loads started for a destroyed Activity,
        // which is why the Glide paths use this.
        runOnUiThread {
            if (!isFinishing && !isDestroyed) block()
        }
    }

    /**
     * Each show method calls this first, so afterwards only its own container (plus the zoom
     * toolbar for images) is visible and the indicator is showing.
     */
    private fun hideAllPreviewViews() {
        binding.scrollView.visibility = View.GONE
        binding.pdfView.visibility = View.GONE
        binding.ivPdfPoster.visibility = View.GONE
        binding.webView.visibility = View.GONE
        binding.markdownScrollView.visibility = View.GONE
        binding.zoomToolbar.visibility = View.GONE
        binding.loadingIndicator.visibility = View.VISIBLE
    }

    private fun showImageView() {
        hideAllPreviewViews()
        binding.scrollView.visibility = View.VISIBLE
        binding.zoomToolbar.visibility = View.VISIBLE
    }

    private fun showPdfView() {
        hideAllPreviewViews()
        binding.pdfView.visibility = View.VISIBLE
    }

    private fun showHtmlView() {
        hideAllPreviewViews()
        binding.webView.visibility = View.VISIBLE
    }

    private fun showMarkdownView() {
        hideAllPreviewViews()
        binding.markdownScrollView.visibility = View.VISIBLE
    }

    /**
     * The whole array is decoded into one bitmap on the main thread; null or empty data gets the
     * empty-file toast without a decode attempt.
     */
    private fun downloadAndDisplayImage() {
        fetchBytes(object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                if (data != null && data.isNotEmpty()) {
                    runOnUiThread {
                        val bitmap = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.size)
                        // A null bitmap clears the view, so an undecodable file leaves an empty
                        // image area alongside the toast below.
                        binding.ivPreview.setImageBitmap(bitmap)
                        binding.loadingIndicator.visibility = View.GONE
                        // The platform decoder has no TIFF support, so a TIFF decodes to null.
                        if (bitmap == null) {
                            Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_file_type_not_supported), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    runOnUiThread {
                        binding.loadingIndicator.visibility = View.GONE
                        Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_file_empty), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    binding.loadingIndicator.visibility = View.GONE
                    Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 解析预览 URL 并用 Glide 加载；解析不到时回退到字节下载
     */
    private fun displayPreviewImage() {
        // This runs only when absolute and local sources are blank, so a blank resolved URL falls
        // back to bytes through the module branch of fetchBytes.
        DownloadPreviewService.resolvePreview(downloadModuleId, filePath, object : ApiCallback<DownloadPreviewService.ResolvedUrl> {
            override fun onSuccess(data: DownloadPreviewService.ResolvedUrl?) {
                val resolved = DownloadPreviewService.toAbsoluteImageUrl(data?.url)
                if (!resolved.isNullOrBlank()) {
                    runOnAliveUiThread {
                        Glide.with(this@FilePreviewActivity)
                            .load(resolved)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(binding.ivPreview)
                        // Hidden once the Glide request is queued, not when the image arrives.
                        binding.loadingIndicator.visibility = View.GONE
                    }
                } else {
                    downloadAndDisplayImage()
                }
            }

            override fun onFailure(error: String) {
                // An error starting with "HTTP 401" ends here with no byte fallback, only a toast;
                // any other error falls back to downloading the bytes.
                if (error.startsWith("HTTP 401")) {
                    // HTTP 401 时不回退下载
                    runOnUiThread {
                        binding.loadingIndicator.visibility = View.GONE
                        Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_load_failed, error), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    downloadAndDisplayImage()
                }
            }
        })
    }

    /**
     * 无 downloadModuleId 时，通过 AIService.resolveAiDownloadUrl 获取图片 URL，
     * 用 Glide 直接加载（磁盘缓存）；解析不到时回退到字节下载。
     */
    private fun displayAiImageFromUrl() {
        // The returned string is only trimmed before reaching Glide; a null or blank value falls
        // back to bytes through the AI download branch of fetchBytes, since all other sources are
        // blank here.
        AIService.resolveAiDownloadUrl(filePath, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                val url = data?.trim()
                if (!url.isNullOrBlank()) {
                    runOnAliveUiThread {
                        com.bumptech.glide.Glide.with(this@FilePreviewActivity)
                            .load(url)
                            .apply(
                                com.bumptech.glide.request.RequestOptions()
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            )
                            .into(binding.ivPreview)
                        binding.loadingIndicator.visibility = View.GONE
                    }
                } else {
                    downloadAndDisplayImage()
                }
            }

            override fun onFailure(error: String) {
                if (error.startsWith("HTTP 401") || error.startsWith("HTTP 402")) {
                    // HTTP 401/402 时不回退下载
                    runOnUiThread {
                        binding.loadingIndicator.visibility = View.GONE
                        Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_load_failed, error), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    runOnUiThread { downloadAndDisplayImage() }
                }
            }
        })
    }

    /** 获取首页图作为 PDF 封面 */
    private fun loadPdfPoster() {
        // The first-page lookup needs a module id; without one no cover is requested and the PDF
        // view appears only when loaded.
        if (downloadModuleId.isBlank()) return
        DownloadPreviewService.resolveFirstPage(downloadModuleId, filePath, object : ApiCallback<String?> {
            override fun onSuccess(data: String?) {
                val resolved = DownloadPreviewService.toAbsoluteImageUrl(data)
                if (!resolved.isNullOrBlank()) {
                    runOnAliveUiThread {
                        // The cover can arrive after the document finished loading; pdfLoaded
                        // keeps it from covering the rendered pages then.
                        if (pdfLoaded) return@runOnAliveUiThread
                        binding.ivPdfPoster.visibility = View.VISIBLE
                        Glide.with(this@FilePreviewActivity)
                            .load(resolved)
                            .into(binding.ivPdfPoster)
                    }
                }
            }

            // A failed cover lookup is ignored; the document load and its indicator handling go on
            // in downloadAndDisplayPdf.
            override fun onFailure(error: String) {}
        })
    }

    private fun downloadAndDisplayPdf() {
        fetchBytes(object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                if (data != null && data.isNotEmpty()) {
                    runOnUiThread {
                        // The cache write and the viewer setup share one try, so a name rejected
                        // by childFile or a write error shows the PDF failure toast instead of
                        // crashing.
                        try {
                            // 先写入缓存目录再加载
                            val tempFile = childFile(cacheDir, fileName)
                            FileOutputStream(tempFile).use { it.write(data) }
                            binding.pdfView
                                .fromFile(tempFile)
                                .enableSwipe(true)
                                .swipeHorizontal(false)
                                .enableDoubletap(true)
                                .defaultPage(1)
                                .onLoad { runOnUiThread { pdfLoaded = true; binding.ivPdfPoster.visibility = View.GONE } }
                                .load()
                            binding.loadingIndicator.visibility = View.GONE
                        } catch (e: Exception) {
                            binding.loadingIndicator.visibility = View.GONE
                            Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_pdf_load_failed, e.message), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    runOnUiThread {
                        binding.loadingIndicator.visibility = View.GONE
                        Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_file_empty), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    binding.loadingIndicator.visibility = View.GONE
                    Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun downloadAndDisplayHtml() {
        fetchBytes(object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                if (data != null && data.isNotEmpty()) {
                    runOnUiThread {
                        // Bytes are decoded as UTF-8 and loaded with a UTF-8 encoding argument;
                        // with a null base URL, relative links and images in the document have no
                        // server to resolve against.
                        val html = String(data, Charsets.UTF_8)
                        binding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                    }
                } else {
                    runOnUiThread {
                        binding.loadingIndicator.visibility = View.GONE
                        Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_file_empty), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    binding.loadingIndicator.visibility = View.GONE
                    Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun downloadAndDisplayMarkdown() {
        fetchBytes(object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                if (data != null && data.isNotEmpty()) {
                    runOnUiThread {
                        val markdown = String(data, Charsets.UTF_8)
                        // A fresh Markwon with the table plugin is built for each load, so pipe
                        // tables in the Markdown render as tables.
                        val markwon = Markwon.builder(this@FilePreviewActivity)
                            .usePlugin(TablePlugin.create(this@FilePreviewActivity))
                            .build()
                        markwon.setMarkdown(binding.tvMarkdownContent, markdown)
                        binding.loadingIndicator.visibility = View.GONE
                    }
                } else {
                    runOnUiThread {
                        binding.loadingIndicator.visibility = View.GONE
                        Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_file_empty), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    binding.loadingIndicator.visibility = View.GONE
                    Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun downloadAndOpenWithSystemApp() {
        // This path never touches the loading indicator or the preview containers; only toasts
        // report progress.
        Toast.makeText(this, getString(R.string.super_agent_downloading_with_name, fileName), Toast.LENGTH_SHORT).show()
        fetchBytes(object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                if (data != null && data.isNotEmpty()) {
                    runOnUiThread {
                        try {
                            // The cached copy overwrites any earlier one with the same sanitized
                            // name in cacheDir before being shared.
                            val tempFile = childFile(cacheDir, fileName)
                            FileOutputStream(tempFile).use { it.write(data) }
                            openFileWithSystemApp(tempFile)
                        } catch (e: Exception) {
                            Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_open_failed, e.message), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_file_empty), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun openFileWithSystemApp(file: File) {
        try {
            // The authority must match a FileProvider declared as packageName.fileprovider that
            // exposes cacheDir, or getUriForFile throws and the catch below shows the failure
            // toast.
            val uri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
            val mimeType = when {
                AiMessageUtils.isDocxFile(file.name) ->
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                AiMessageUtils.isExcelFile(file.name) ->
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                AiMessageUtils.isPyFile(file.name) ->
                    "text/plain"
                else -> "*/*"
            }
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, mimeType)
                // The read grant lets the receiving app open the content URI without storage
                // access of its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // With no installed app accepting the intent, the cached bytes are copied to the
            // downloads folder and a long toast says so.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                saveFileToDownloads(file.readBytes())
                Toast.makeText(this, getString(R.string.super_agent_no_app_saved), Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, AppStrings.get(R.string.common_open_failed_fmt, e.message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Saves without previewing; saveFileToDownloads runs on whatever thread the fetch callback
     * uses and posts only its toasts to the main thread.
     */
    private fun downloadFile() {
        Toast.makeText(this, getString(R.string.super_agent_downloading_with_name, fileName), Toast.LENGTH_SHORT).show()
        fetchBytes(object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                if (data != null && data.isNotEmpty()) {
                    saveFileToDownloads(data)
                } else {
                    runOnUiThread {
                        Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_file_empty), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(this@FilePreviewActivity, getString(R.string.super_agent_load_failed, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /** 取文件名的最后一段，并确保结果直接位于 dir 目录下 */
    private fun childFile(dir: File, name: String): File {
        // The name keeps only its last segment, so "docs/a/report.pdf" becomes report.pdf in dir.
        // The canonical parent check then rejects names that still escape, such as "..", which
        // resolves to dir's own parent; every caller catches the IOException and shows a toast.
        val target = File(dir, File(name).name)
        if (target.canonicalFile.parentFile != dir.canonicalFile) {
            throw IOException(name)
        }
        return target
    }

    private fun saveFileToDownloads(data: ByteArray) {
        try {
            // The app-specific external downloads folder comes first; getExternalFilesDir returns
            // null when shared storage is unavailable, and only then is the public Downloads
            // folder used.
            val downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }

            // If report.pdf exists, the loop tries report(1).pdf, then report(2).pdf, and writes
            // the first free name, so existing files are never overwritten. A leading-dot name
            // like .config has dotIndex 0, so the whole name is kept and the suffix goes last:
            // .config(1).
            val baseName = File(fileName).name
            var targetFile = childFile(downloadDir, baseName)
            var counter = 1
            while (targetFile.exists()) {
                val dotIndex = baseName.lastIndexOf('.')
                val namePart = if (dotIndex > 0) baseName.substring(0, dotIndex) else baseName
                val extPart = if (dotIndex > 0) baseName.substring(dotIndex) else ""
                targetFile = childFile(downloadDir, "$namePart($counter)$extPart")
                counter++
            }
            // The write happens on the calling thread; only the toasts are posted, so this can be
            // called from a background fetch callback.
            FileOutputStream(targetFile).use { it.write(data) }

            runOnUiThread {
                Toast.makeText(this, getString(R.string.super_agent_saved_to, targetFile.absolutePath), Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            runOnUiThread {
                Toast.makeText(this, getString(R.string.super_agent_save_failed, e.message), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
