/*
 * Shows a paper file inside the app, choosing PDF or web rendering from the type extra set by
 * start. For PDF, PaperService.downloadFile fetches the bytes, which are written to a timestamped
 * cache file and, back on the UI thread, rendered by pdfView. tempFile remembers that file so
 * onDestroy can delete it. Any other type is resolved to a URL and loaded in the WebView, with
 * download-center links first exchanged for a presigned URL. Each async callback checks
 * isFinishing/isDestroyed before touching views, and most failures end in a tip that closes the
 * page.
 */
package com.norlalor.app.paper

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.api.kb.PaperService
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPaperPreviewBinding
import java.io.File
import timber.log.Timber

/**
 * 试卷内置预览页。两种渲染方式并存,均在本地渲染:
 *   - PDF 文件(fileType=pdf):整份字节流下载到缓存目录后交 pdfView 渲染。
 *   - HTML 页面(fileType=html):WebView 加载试卷链接,下载中心链接先换取预签名 URL。
 */
class PaperPreviewActivity : AyyBaseActivity() {

    /**
     * Inflated in onCreate before any loader runs, so every later access relies on that order.
     */
    private lateinit var binding: ActivityPaperPreviewBinding
    // 已下载的 PDF 缓存文件,页面销毁时删除。
    private var tempFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaperPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val path = intent.getStringExtra(EXTRA_PATH).orEmpty()
        if (path.isBlank()) {
            fileUnavailable()
            return
        }
        // Only an exact TYPE_PDF match takes the PDF path; null, "html" or any other value falls
        // through to loadHtml.
        if (intent.getStringExtra(EXTRA_TYPE) == TYPE_PDF) {
            loadPdf(path)
        } else {
            loadHtml(path)
        }
    }

    override fun onDestroy() {
        // Deletes only a file that reached the rendering step; files abandoned mid-download are
        // removed in loadPdf instead.
        tempFile?.delete()
        tempFile = null
        super.onDestroy()
    }

    // 下载 PDF 字节流到缓存目录,再交 pdfView 本地渲染
    private fun loadPdf(path: String) {
        binding.pdfView.visibility = View.VISIBLE
        showLoading()
        PaperService.downloadFile(path, object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                // A null or zero-length body is treated like a missing file, not a network
                // failure, so it gets the unavailable tip rather than the download-failed one.
                if (data == null || data.isEmpty()) {
                    runOnUiThread {
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        hideLoadingPop()
                        fileUnavailable()
                    }
                    return
                }
                // The millisecond timestamp gives each download its own name instead of
                // overwriting a file another page may still be rendering.
                val file = File(cacheDir, "paper_${System.currentTimeMillis()}.pdf")
                // The write runs on the callback's thread, and an IO exception is turned into a
                // false flag instead of propagating out of the callback.
                val written = runCatching { file.writeBytes(data) }.isSuccess
                runOnUiThread {
                    // tempFile is not set yet, so onDestroy would not clean this file up; it must
                    // be deleted here.
                    if (isFinishing || isDestroyed) {
                        file.delete()
                        return@runOnUiThread
                    }
                    hideLoadingPop()
                    if (!written) {
                        fileUnavailable()
                        return@runOnUiThread
                    }
                    // Assigned only after a successful write on a live activity, so onDestroy
                    // never deletes a half-written file.
                    tempFile = file
                    displayPdf(file)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    hideLoadingPop()
                    showSimpleTip(getString(R.string.paper_download_failed, error)) { finish() }
                }
            }
        })
    }

    private fun displayPdf(file: File) {
        binding.pdfView.fromFile(file)
            .enableSwipe(true)        // 滑动换页
            .swipeHorizontal(false)   // 纵向滚动
            .enableDoubletap(true)    // 双击缩放
            .defaultPage(0)
            .onError { error ->
                Timber.e(error, "PDF render error")
                // No finish action here, so a render error leaves the page open after the tip.
                showSimpleTip(getString(R.string.paper_file_open_failed, error.message.orEmpty()))
            }
            .load()
    }

    // HTML 页面:WebView 加载试卷链接
    private fun loadHtml(path: String) {
        // A path that resolves to a blank URL ends the page before the WebView is shown or
        // configured.
        val url = PaperService.resolveFileUrl(path)
        if (url.isBlank()) {
            fileUnavailable()
            return
        }
        binding.webView.visibility = View.VISIBLE
        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            // 关闭强制深色,保持试卷原貌。Android 13+ 用新 API,低版本用旧 setForceDark。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                isAlgorithmicDarkeningAllowed = false
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                forceDark = WebSettings.FORCE_DARK_OFF
            }
            builtInZoomControls = true
            displayZoomControls = false
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        binding.webView.webViewClient = WebViewClient()
        // Only URLs containing this segment need the token exchange; all others load directly.
        if (!url.contains("/downloadcenter/download/")) {
            binding.webView.loadUrl(url)
            return
        }
        // 下载中心链接:先换取预签名 URL 再加载
        OkHttpManager.getInstance().resolvePresignedUrlWithToken(url, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // A successful call that returns a null or blank URL is handled the same as a
                    // failure.
                    if (data.isNullOrBlank()) {
                        fileUnavailable()
                    } else {
                        binding.webView.loadUrl(data)
                    }
                }
            }

            // The error text is dropped; the user sees only the generic unavailable tip.
            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    fileUnavailable()
                }
            }
        })
    }

    private fun fileUnavailable() {
        showSimpleTip(getString(R.string.paper_file_unavailable)) { finish() }
    }

    companion object {
        private const val TAG = "PaperPreview"

        const val TYPE_PDF = "pdf"
        /**
         * onCreate never compares against this value; it is for callers, since any non-PDF type is
         * rendered as HTML.
         */
        const val TYPE_HTML = "html"

        private const val EXTRA_PATH = "extra_path"
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_TITLE = "extra_title"

        /**
         * Pass TYPE_PDF to get the downloaded-PDF viewer; a blank path makes the new page show the
         * unavailable tip and close.
         */
        fun start(context: Context, path: String, type: String, title: String) {
            val intent = Intent(context, PaperPreviewActivity::class.java).apply {
                putExtra(EXTRA_PATH, path)
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_TITLE, title)
            }
            context.startActivity(intent)
        }
    }
}
