/*
 * Runs a preview request for the given topic IDs as soon as the popup is created and swaps between
 * a running state, an error state and a result state. The show helper builds the popup through
 * XPopup; onCreate binds the layout, wires the buttons and starts the request. Service callbacks
 * are posted through runOnUi before render or renderError change the views. The save button
 * appears only after a successful preview, and it dismisses the popup before invoking the caller's
 * callback.
 */
package com.norlalor.app.paper.subscription.views

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.SubscriptionService
import com.norlalor.app.paper.subscription.SubscriptionFormat
import com.norlalor.model.PubMedSubscriptionPreview
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupSubscriptionPreviewBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import java.util.Locale

/**
 * 关注预览弹层: 试跑关注主题, 让用户确认命中规模.
 * 渲染命中论文总数 + 扩展主题数 / MeSH 词数 + 标题样例, 命中超过 5000 时显示提示; "保存并开启关注" 关闭并回调.
 */
class SubscriptionPreviewPopup(
    context: Context,
    private val topicIds: List<String>,
    private val onSaveAndEnable: () -> Unit,
) : CenterPopupView(context) {

    private lateinit var binding: PopupSubscriptionPreviewBinding
    private val maxSamples = 3

    companion object {
        fun show(context: Context, topicIds: List<String>, onSaveAndEnable: () -> Unit) {
            XPopup.Builder(context)
                .animationDuration(200)
                .autoFocusEditText(false)
                .dismissOnTouchOutside(true)
                .asCustom(SubscriptionPreviewPopup(context, topicIds, onSaveAndEnable))
                .show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_subscription_preview

    override fun onCreate() {
        super.onCreate()
        // The binding must exist before any listener or visibility call below, and request runs
        // last so results never arrive before the running state is shown.
        binding = PopupSubscriptionPreviewBinding.bind(popupImplView)
        binding.btnBack.setOnClickListener { dismiss() }
        binding.btnSave.setOnClickListener {
            dismiss()
            onSaveAndEnable()
        }
        binding.tvRunning.visibility = View.VISIBLE
        binding.tvError.visibility = View.GONE
        binding.llResult.visibility = View.GONE
        request()
    }

    private fun request() {
        SubscriptionService.preview(topicIds, object : ApiCallback<PubMedSubscriptionPreview> {
            override fun onSuccess(data: PubMedSubscriptionPreview?) {
                // Rendering is posted through runOnUi, so it runs on the view's message queue
                // rather than on whichever thread calls the callback.
                runOnUi { render(data) }
            }

            override fun onFailure(error: String) {
                runOnUi { renderError(error) }
            }
        })
    }

    private fun render(data: PubMedSubscriptionPreview?) {
        binding.tvRunning.visibility = View.GONE
        binding.tvError.visibility = View.GONE
        binding.llResult.visibility = View.VISIBLE

        // Null data is treated as zero hits; Locale.US grouping formats 12345 as "12,345" whatever
        // the device locale.
        val hit = data?.hitTotal ?: 0
        binding.tvHit.text = String.format(Locale.US, "%,d", hit)
        binding.tvScope.text =
            context.getString(
                R.string.paper_preview_scope_fmt,
                data?.expandedTopicCount ?: 0,
                data?.meshTermCount ?: 0
            )
        // The comparison is strictly greater, so a total exactly equal to WIDE_TOTAL does not show
        // the wide-scope notice.
        binding.tvWide.visibility = if (hit > SubscriptionFormat.WIDE_TOTAL) View.VISIBLE else View.GONE

        // Null or blank titles are dropped before the cap, so five samples whose second title is
        // blank yield the first, third and fourth titles.
        val samples = data?.samples.orEmpty()
            .mapNotNull { paper -> paper.title?.takeIf { title -> title.isNotBlank() } }
            .take(maxSamples)
        // Old rows are cleared first so that a repeated render does not stack duplicate titles.
        binding.llSamples.removeAllViews()
        if (samples.isEmpty()) {
            binding.tvSampleLabel.visibility = View.GONE
            binding.tvNone.visibility = View.VISIBLE
        } else {
            binding.tvSampleLabel.visibility = View.VISIBLE
            binding.tvNone.visibility = View.GONE
            samples.forEach { title -> binding.llSamples.addView(buildSampleRow(title)) }
        }
        // This is the only place the save button is made visible; renderError hides it again.
        binding.btnSave.visibility = View.VISIBLE
    }

    private fun renderError(error: String) {
        binding.tvRunning.visibility = View.GONE
        binding.llResult.visibility = View.GONE
        binding.btnSave.visibility = View.GONE
        binding.tvError.visibility = View.VISIBLE
        // A blank error message falls back to the generic failure string.
        binding.tvError.text = error.ifBlank { context.getString(R.string.paper_preview_failed) }
    }

    private fun buildSampleRow(title: String): TextView =
        TextView(context).apply {
            text = title
            setTextColor(ContextCompat.getColor(context, R.color.home_text_2))
            textSize = 12f
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.START
            setLineSpacing(dp(3f).toFloat(), 1f)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(7f) }
        }

    /**
     * Converts dp to pixels and truncates toward zero, e.g. 7dp at density 2.75 gives 19.25,
     * stored as 19px.
     */
    private fun dp(v: Float): Int = (v * resources.displayMetrics.density).toInt()

    private fun runOnUi(block: () -> Unit) {
        post { block() }
    }
}
