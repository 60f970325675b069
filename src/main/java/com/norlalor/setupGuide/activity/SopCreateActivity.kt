/*
 * Creates an SOP entry for one module. The module id comes from the launching intent, and the
 * content editor starts with a five-heading template. The module's "VISIT" follow windows are
 * fetched and each one is shown as a tappable chip. On save, the title, the content and the chosen
 * window id go to SopService. Chips and windows share index order, so each rebuild reselects the
 * first window, and a successful save returns RESULT_OK and closes the screen.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.api.follow.SopService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.model.FollowWindow
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivitySopCreateBinding

/**
 * 创建 SOP 页
 *
 * - 选择关联跟随窗口
 * - 输入标题 + 正文
 * - 内容预置五段式模板（步骤 / 指标 / 阈值 / 风险 / 异常处置），作为可改、可删、可补的起点。
 */
class SopCreateActivity : AyyBaseActivity() {

    private lateinit var binding: ActivitySopCreateBinding
    /**
     * A blank value stops onCreate after a tip that finishes the screen, so no listeners or loads
     * are set up.
     */
    private var moduleId: String = ""
    private var windows: List<FollowWindow> = emptyList()
    /**
     * An empty value means no window is chosen, and submit refuses to send. This also happens when
     * no windows loaded or the chosen window has a null uuid.
     */
    private var selectedWindowId: String = ""
    /**
     * Kept parallel to windows by index so selectWindow can restyle chip i from windows[i].
     */
    private val windowChips = mutableListOf<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySopCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
            return
        }

        binding.navigationBar.tvTitle.text = getString(R.string.sop_create_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // Each heading becomes "## X" plus a blank line, and the headings are joined by one extra
        // newline. For two headings this gives "## A\n\n\n## B\n\n\n".
        binding.edContent.setText(contentTemplate(this))

        binding.tvSave.setOnClickListener { submit() }

        loadWindows()
    }

    private fun loadWindows() {
        FollowService.fetchFollowWindows(moduleId, "VISIT", object : ApiCallback<List<FollowWindow>> {
            override fun onSuccess(data: List<FollowWindow>?) {
                // A null list is treated as empty, which shows the empty hint and leaves no
                // selection.
                windows = data.orEmpty()
                runOnUiThread { buildWindowChips() }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    // On failure, any earlier chips are cleared and the empty hint is shown along
                    // with the error.
                    windows = emptyList()
                    buildWindowChips()
                    toast(error)
                }
            }
        })
    }

    private fun buildWindowChips() {
        // Clearing both the views and windowChips keeps chip indices aligned with windows when the
        // list is rebuilt.
        binding.llWindows.removeAllViews()
        windowChips.clear()
        binding.tvWindowEmpty.visibility = if (windows.isEmpty()) View.VISIBLE else View.GONE

        windows.forEach { w ->
            val tv = TextView(this).apply {
                text = w.windowTitle?.takeIf { it.isNotBlank() } ?: getString(R.string.sop_untitled)
                textSize = 13f
                setTextColor(resources.getColor(R.color.ayy_pure_white, null))
                height = dp(38)
                setPadding(dp(14), 0, dp(14), 0)
                gravity = android.view.Gravity.CENTER
                setBackgroundResource(R.drawable.bg_setup_action_secondary)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { marginEnd = dp(8) }
                // A window with a null uuid selects the empty string, which submit treats as no
                // selection.
                setOnClickListener { selectWindow(w.uuid.orEmpty()) }
            }
            binding.llWindows.addView(tv)
            windowChips.add(tv)
        }
        // Preselects the first window; with no windows this resets the selection to the empty
        // string.
        selectWindow(windows.firstOrNull()?.uuid.orEmpty())
    }

    private fun selectWindow(windowId: String) {
        selectedWindowId = windowId
        windows.forEachIndexed { i, w ->
            val tv = windowChips.getOrNull(i) ?: return@forEachIndexed
            // Matching is by uuid, so windows that share a uuid are highlighted together.
            val selected = w.uuid.orEmpty() == windowId
            tv.setBackgroundResource(if (selected) R.drawable.bg_setup_action_primary else R.drawable.bg_setup_action_secondary)
            tv.setTextColor(getColor(if (selected) R.color.ds_text_on_brand else R.color.ayy_pure_white))
        }
    }

    private fun submit() {
        // The checks run in order (window, title, content), and only the first failing one is
        // shown.
        if (selectedWindowId.isBlank()) {
            toast(getString(R.string.sop_create_window_required)); return
        }
        val title = binding.edTitle.text.toString().trim()
        if (title.isEmpty()) {
            toast(getString(R.string.sop_create_title_required)); return
        }
        val content = binding.edContent.text.toString().trim()
        if (content.isEmpty()) {
            toast(getString(R.string.sop_create_content_required)); return
        }

        // Disabling the button blocks repeat saves while the request is pending. It is re-enabled
        // only on failure, because success closes the screen.
        binding.tvSave.isEnabled = false
        binding.tvSave.alpha = 0.6f
        SopService.saveSop(moduleId, selectedWindowId, title, content, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.sop_create_success))
                    setResult(RESULT_OK)
                    finish()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    binding.tvSave.isEnabled = true
                    binding.tvSave.alpha = 1f
                    toast(error)
                }
            }
        })
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    /**
     * Truncates toward zero, so at density 1.5, dp(14) gives 21 px and dp(38) gives 57 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        private const val EXTRA_MODULE_ID = "moduleId"

        /** 五段式 markdown 模板，标题取自字符串资源 */
        private fun contentTemplate(context: Context): String =
            listOf(
                R.string.sop_template_steps,
                R.string.sop_template_metrics,
                R.string.sop_template_thresholds,
                R.string.sop_template_risks,
                R.string.sop_template_response,
            ).joinToString("\n") { "## ${context.getString(it)}\n\n" } + "\n"

        // The module id travels under EXTRA_MODULE_ID. A caller must launch this intent for a
        // result to receive the RESULT_OK set after saving.
        fun intent(context: Context, moduleId: String): Intent =
            Intent(context, SopCreateActivity::class.java).putExtra(EXTRA_MODULE_ID, moduleId)

        // Launches without requesting a result, so the caller is not told when a save succeeds.
        fun start(context: Context, moduleId: String) {
            context.startActivity(intent(context, moduleId))
        }
    }
}
