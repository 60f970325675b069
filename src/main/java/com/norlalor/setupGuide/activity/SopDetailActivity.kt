/*
 * Shows one knowledge entry using two chained requests. onCreate reads moduleId and uuid from the
 * intent, shows the full-screen loading overlay and calls loadDetail. When the detail succeeds,
 * its title and meta are rendered and loadContent asks for the body address. extractUrl filters
 * that address before OkHttpManager downloads the bytes into ContentDownloadCallback, which ends
 * in finishLoading to hide the overlay and render the markdown. Every failure after the overlay
 * appears also hides it and shows the empty placeholder.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.norlalor.api.ApiCallback
import com.norlalor.api.OkHttpManager
import com.norlalor.api.follow.SopService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.SopStatusUi
import com.norlalor.setupGuide.model.SopDetail
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySopDetailBinding

import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin

/**
 * 知识详情页：展示知识标题+元信息，再异步下载正文 md，用 Markwon 渲染。
 *
 * 启动 Intent 必须带以下入参：
 * - EXTRA_MODULE_ID：moduleId
 * - EXTRA_UUID      ：uuid（知识id）
 * - EXTRA_WINDOW_TITLE：仅展示用的关联窗口名
 *
 * 进入时标题栏先显示固定标题，加载中用全屏 [showLoading]；详情返回后标题栏改为详情的 `title`，再异步拉正文。
 */
class SopDetailActivity : AyyBaseActivity() {

    companion object {
        
        private const val EXTRA_MODULE_ID = "moduleId"
        
        private const val EXTRA_UUID = "uuid"
        
        private const val EXTRA_WINDOW_TITLE = "windowTitle"

        /**
         * Fills the three extras that onCreate reads. A blank moduleId or uuid makes the page
         * close after a tip.
         */
        fun start(context: Context, moduleId: String, uuid: String, windowTitle: String) {
            val intent = Intent(context, SopDetailActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                putExtra(EXTRA_UUID, uuid)
                putExtra(EXTRA_WINDOW_TITLE, windowTitle)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivitySopDetailBinding

    /** Markwon 实例：Core 做段落/标题/列表/链接，Tables 做表格渲染 */
    private val markwon: Markwon by lazy {
        // Being lazy, this is built only when renderContent first has non-blank text.
        Markwon.builder(this)
            .usePlugin(TablePlugin.create(this))
            .build()
    }

    /**
     * Set once in onCreate and reused by both service calls.
     */
    private var moduleId: String = ""
    private var uuid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySopDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // orEmpty turns a missing extra into "", so isBlank catches both a missing value and
        // whitespace.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        uuid = intent.getStringExtra(EXTRA_UUID).orEmpty()
        if (moduleId.isBlank() || uuid.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing), onConfirm = { finish() })
            // Returning here skips the overlay and every request.
            return
        }

        // This fixed title stays until renderDetail replaces it.
        binding.navigationBar.tvTitle.text = getString(R.string.sop_detail_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        showLoading()
        loadDetail()
    }

    /** 先拉详情接口拿标题/元信息，再链式拉正文 */
    private fun loadDetail() {
        SopService.fetchDetail(moduleId, uuid, object : ApiCallback<SopDetail> {
            // 详情成功后标题栏已更新，但全屏遮罩要等正文就绪再一并收起
            override fun onSuccess(data: SopDetail?) {
                runOnUiThread {
                    // The page may have closed while the request was in flight, so no UI is
                    // touched then.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    renderDetail(data)
                    // The body is requested only after the detail succeeds, and the overlay stays
                    // up until it finishes.
                    loadContent()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // A failed detail never requests the body, so the overlay is closed here
                    // directly.
                    hideLoadingPop()
                    renderContent("")
                    toast(error)
                }
            }
        })
    }

    /** 把详情的标题/关联窗口/状态渲染到 UI */
    private fun renderDetail(data: SopDetail?) {
        // A title of "  " or a null detail falls back to the untitled string.
        val displayTitle = data?.title?.takeIf { it.isNotBlank() }
            ?: getString(R.string.sop_untitled)
        binding.tvTitle.text = displayTitle
        // 标题栏同步展示
        binding.navigationBar.tvTitle.text = displayTitle

        // 关联窗口：非空显示真实名称，空显示占位
        val windowName = intent.getStringExtra(EXTRA_WINDOW_TITLE).orEmpty().takeIf { it.isNotBlank() }
            ?: getString(R.string.sop_no_window)
        val statusName = SopStatusUi.label(this, data?.status)
        val time = data?.createTime.orEmpty().takeIf { it.isNotBlank() }
        // For example, a createTime of "" gives null here, so the two-argument sop_meta format is
        // used.
        binding.tvMeta.text = if (time != null) {
            getString(R.string.sop_meta_with_time, windowName, time, statusName)
        } else {
            getString(R.string.sop_meta, windowName, statusName)
        }
    }

    /** 链式：取出正文地址后通过 OkHttp 拉正文 */
    private fun loadContent() {
        SopService.fetchContentUrl(moduleId, uuid, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                // Only the UI steps go through runOnUiThread; the download is started straight
                // from this callback.
                val absoluteUrl = extractUrl(data)
                if (absoluteUrl.isNullOrBlank()) {
                    runOnUiThread { finishLoading("") }
                    return
                }
                // Both an http(s) URL and a path starting with "/" reach this point unchanged.
                OkHttpManager.getInstance().downloadAbsoluteWithToken(
                    absoluteUrl,
                    ContentDownloadCallback(this@SopDetailActivity)
                )
            }

            override fun onFailure(error: String) {
                // finishLoading does the closed-page check itself.
                runOnUiThread {
                    finishLoading("")
                    toast(error)
                }
            }
        })
    }

    /** 从返回值提取出可用的相对/绝对地址，空字符串/"null"/其他格式都视为无正文 */
    private fun extractUrl(data: String?): String? {
        val trimmed = data?.trim().orEmpty()
        if (trimmed.isEmpty() || trimmed == "null") return null
        return if (trimmed.startsWith("http://") || trimmed.startsWith("https://") || trimmed.startsWith("/")) trimmed else null
    }

    /** 正文拉取回调里通知 Activity 做收尾：收起全屏加载遮罩 + 渲染正文 */
    internal fun finishLoading(markdown: String) {
        // This guard is needed because ContentDownloadCallback calls in after the download,
        // possibly after the page has closed.
        if (isFinishing || isDestroyed) return
        hideLoadingPop()
        renderContent(markdown)
    }

    /** 把正文 md 用 Markwon 渲染到 TextView，无内容显示空态占位 */
    private fun renderContent(markdown: String) {
        // Whitespace-only text counts as no content.
        val body = markdown.trim()
        val hasContent = body.isNotEmpty()
        // Exactly one of the content view and the empty placeholder is visible.
        binding.tvContent.visibility = if (hasContent) View.VISIBLE else View.GONE
        binding.tvContentEmpty.visibility = if (hasContent) View.GONE else View.VISIBLE
        if (hasContent) {
            markwon.setMarkdown(binding.tvContent, body)
        }
    }

    /**
     * Short toast for page errors; the download callback uses a long one.
     */
    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
