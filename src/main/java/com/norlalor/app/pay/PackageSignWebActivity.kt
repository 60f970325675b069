/*
 * Shows a signing HTML page in a WebView and reports back whether signing should be treated as
 * done. onCreate checks the HTML extra, configures the WebView and routes every navigation through
 * handleUrl. handleUrl, the back handlers and the empty-input path all end the screen through
 * finishWithResult. Its `finished` flag makes the first reported outcome the only one.
 */
package com.norlalor.app.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPackageSignBinding

/**
 * 承载支付宝返回的签约 HTML，在 WebView 中完成签约。
 *
 * 入参：extra_sign_html（签约 HTML，为空时直接以未完成结束）
 * 出参：RESULT_OK；extra_sign_done = 是否按完成处理。
 * 结果由 WebView 的跳转行为推断：
 *   - 页面试图拉起非 http(s) 的 scheme → 交给系统打开，并按完成结束；
 *   - 跳到 host 含 "alipay" 的 http(s) 页面 → 放行加载；
 *   - 跳到其他 http(s) 页面 → 按完成结束；
 *   - 用户返回退出 → 按未完成结束。
 */
class PackageSignWebActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_SIGN_HTML = "extra_sign_html"
        const val EXTRA_SIGN_DONE = "extra_sign_done"

        // host 含此关键字时视为支付宝页面，放行加载
        private const val ALIPAY_HOST_KEY = "alipay"
    }

    private lateinit var binding: ActivityPackageSignBinding
    /**
     * Set by the first finishWithResult call, so any later call (a second intercepted navigation,
     * or a back press before the activity is gone) cannot overwrite the result already set.
     */
    private var finished = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPackageSignBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.pkg_sign_title)

        val html = intent.getStringExtra(EXTRA_SIGN_HTML).orEmpty()
        // Returns before any WebView setup, so no client is installed and nothing is loaded.
        if (html.isBlank()) { finishWithResult(false); return }

        binding.webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString().orEmpty()
                return handleUrl(url)
            }
        }
        // HTML 直接作为 data 加载，不指定 baseURL
        binding.webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /**
     * 拦截页面跳转：
     * - 空 URL → 不拦截。
     * - 非 http(s) → 尝试交给系统打开（失败则忽略），并按完成结束。
     * - http(s) 且 host 含支付宝关键字 → 放行加载。
     * - 其他 http(s) → 按完成结束。
     */
    private fun handleUrl(url: String): Boolean {
        if (url.isBlank()) return false
        if (!url.startsWith("http", ignoreCase = true)) {
            // runCatching swallows the failure when no activity can handle the URI; the screen
            // still finishes as done.
            runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            finishWithResult(true)
            return true
        }
        // If parsing fails or there is no host, the host becomes an empty string, which never
        // contains the key, so the navigation ends the screen as done.
        val host = runCatching { Uri.parse(url).host.orEmpty() }.getOrDefault("")
        // Example: host "pay.alipay.com" contains "alipay", so false is returned and the WebView
        // loads the page itself.
        if (host.contains(ALIPAY_HOST_KEY, ignoreCase = true)) {
            // 支付宝页面：放行加载
            return false
        }
        // 跳到非支付宝的 http(s) 页面 → 结束并按完成处理
        finishWithResult(true)
        return true
    }

    private fun finishWithResult(done: Boolean) {
        if (finished) return
        finished = true
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SIGN_DONE, done))
        finish()
    }

    override fun onBackButtonClick(view: View?) {
        finishWithResult(false)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Steps back through the WebView's own history first; only when there is no earlier page
        // does the screen close as not done.
        if (binding.webview.canGoBack()) binding.webview.goBack() else finishWithResult(false)
    }
}
