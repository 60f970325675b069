/*
 * Shows an HTML report fetched from the server in a WebView. The companion's intent() packs a
 * module id, a report id and an optional title as extras, and onCreate reads them back, sets the
 * toolbar title, configures the WebView and then asks SysReportService for the markup. Missing
 * ids, blank HTML and a failed fetch all end in fail(), which shows a toast and closes the screen.
 * Back presses walk the WebView's own history before leaving the activity.
 */
package com.norlalor.activity.report

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.norlalor.api.ApiCallback
import com.norlalor.api.report.SysReportService
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R

class ReportPreviewActivity : AyyBaseActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_preview)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A null or blank extra, such as an empty title passed to intent(), falls back to the
        // default preview title string.
        supportActionBar?.title = intent.getStringExtra(EXTRA_TITLE)
            .takeUnless { it.isNullOrBlank() } ?: getString(R.string.report_preview_title)

        webView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // Keep report content in its light palette: turn off WebView dark-mode darkening.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            webView.settings.isAlgorithmicDarkeningAllowed = false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            webView.settings.forceDark = WebSettings.FORCE_DARK_OFF
        }
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()

        val moduleId = intent.getStringExtra(EXTRA_MODULE_ID)
        val reportId = intent.getStringExtra(EXTRA_REPORT_ID)
        // The ids are checked before showLoading(), so no loading popup is left open when the
        // screen closes at once; the return stops the fetch from starting after finish().
        if (moduleId.isNullOrBlank() || reportId.isNullOrBlank()) {
            fail()
            return
        }
        showLoading()
        SysReportService.fetchHtml(moduleId, reportId, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // Both callbacks switch to the UI thread because the WebView, the popup and the
                // toast must be touched from the main thread.
                runOnUiThread {
                    hideLoadingPop()
                    if (!data.isNullOrBlank()) {
                        // The report markup is loaded straight from the string with a null base
                        // URL and no history URL.
                        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
                    } else fail()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    fail()
                }
            }
        })
    }

    /**
     * This is the single exit for missing ids, empty HTML and fetch errors, so each of them gives
     * the same toast and closes the screen.
     */
    private fun fail() {
        Toast.makeText(this, R.string.report_preview_unavailable, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) { finish(); true } else super.onOptionsItemSelected(item)

    override fun onBackPressed() {
        // The isInitialized check keeps the lateinit read from throwing if webView was never
        // assigned.
        if (::webView.isInitialized && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        private const val EXTRA_MODULE_ID = "REPORT_MODULE_ID"
        private const val EXTRA_REPORT_ID = "REPORT_ID"
        private const val EXTRA_TITLE = "REPORT_TITLE"

        /**
         * title may be null, and in that case onCreate shows the default title.
         */
        fun intent(context: Context, moduleId: String, reportId: String, title: String?): Intent =
            Intent(context, ReportPreviewActivity::class.java)
                .putExtra(EXTRA_MODULE_ID, moduleId)
                .putExtra(EXTRA_REPORT_ID, reportId)
                .putExtra(EXTRA_TITLE, title)
    }
}
