/*
 * Loads the URL from the launching intent into a WebView with JavaScript and DOM storage enabled,
 * and takes the toolbar title from the intent. The toolbar arrow always closes the screen, while
 * system back first steps through the WebView's history.
 */
package com.norlalor.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.garrivel.aiyiyun.databinding.ActivityWebviewBinding

/**
 * Shows a web page (legal pages, agreements) in an in-app WebView.
 *
 * Extras: extra_url (the page), extra_title (toolbar title). Back walks the page history first.
 */
class WebviewActivity : BaseActivity() {

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
    }

    private lateinit var binding: ActivityWebviewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        binding.webview.webViewClient = WebViewClient()
        binding.webview.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back goes one page back while the WebView has history and closes the activity
                // only when there is none.
                if (binding.webview.canGoBack()) binding.webview.goBack() else finish()
            }
        })
    }

    override fun onDestroy() {
        // Releases the WebView's resources when the activity is destroyed.
        binding.webview.destroy()
        super.onDestroy()
    }
}
