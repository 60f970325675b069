/*
 * Shows a bottom sheet that lists attachments. Each row has a name, an optional type and time
 * line, and a delete action. onCreate binds the layout, fills the rows, then sizes the sheet from
 * the measured list height, capped at 70% of the screen. Tapping a row calls onPreview. Tapping
 * delete calls onDelete once and dismisses, and the shared deleting flag blocks any later preview
 * or delete tap.
 */
package com.norlalor.views

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norlalor.model.trial.AttachItem
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupTrialAttachFilesBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * 临床试验 · 附件文档管理面板（BottomPopup）。
 * 点行预览、点删触发回调并关闭面板。
 */
class TrialAttachFilesPopup(
    context: Context,
    private val title: String,
    private val files: List<AttachItem>,
    private val onPreview: (AttachItem) -> Unit,
    private val onDelete: (AttachItem) -> Unit,
) : BottomPopupView(context) {

    private lateinit var binding: PopupTrialAttachFilesBinding
    /**
     * Set by the first delete tap and never reset. Both row and delete listeners check it, so taps
     * during the dismiss animation do nothing.
     */
    private var deleting = false

    override fun getImplLayoutId() = R.layout.popup_trial_attach_files

    override fun onCreate() {
        super.onCreate()
        binding = PopupTrialAttachFilesBinding.bind(popupImplView)
        popupInfo.enableDrag = true
        popupInfo.isMoveUpToKeyboard = false
        binding.tvTitle.text = title
        binding.btnClose.setOnClickListener { dismiss() }
        // fill must run before fixHeight, because fixHeight measures the rows that fill adds.
        fill()
        fixHeight()
    }

    private fun fill() {
        val box = binding.llFiles
        box.removeAllViews()
        // With no files, one centered placeholder with 40dp vertical padding replaces the rows.
        if (files.isEmpty()) {
            box.addView(TextView(context).apply {
                text = "暂无上传文档"
                textSize = 14f
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.home_text_3))
                setPadding(0, dp(40), 0, dp(40))
            })
            return
        }
        files.forEachIndexed { i, f ->
            box.addView(buildRow(f))
            // Dividers go only between rows. For 3 files, indices 0 and 1 each add one, giving 2
            // dividers.
            if (i < files.lastIndex) box.addView(View(context).apply {
                setBackgroundColor(ContextCompat.getColor(context, R.color.home_divider))
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dp(1))
            })
        }
    }

    private fun buildRow(f: AttachItem): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dp(4), dp(12), dp(4), dp(12))
        setOnClickListener { if (!deleting) onPreview(f) }

        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = f.attachName ?: "附件"
                textSize = 14f
                setTextColor(ContextCompat.getColor(context, R.color.home_text_1))
                setTypeface(null, Typeface.NORMAL)
                maxLines = 2
            })
            // Null or blank values are dropped, so the line shows "type · time", only one of them,
            // or no line at all.
            val meta = listOfNotNull(
                f.documentType?.takeIf { it.isNotBlank() },
                f.createTime?.takeIf { it.isNotBlank() },
            ).joinToString(" · ")
            if (meta.isNotEmpty()) addView(TextView(context).apply {
                text = meta
                textSize = 11f
                setTextColor(ContextCompat.getColor(context, R.color.home_text_3))
                setPadding(0, dp(4), 0, 0)
            })
        }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))

        addView(TextView(context).apply {
            text = "删除"
            textSize = 13f
            setTextColor(ContextCompat.getColor(context, R.color.home_dot))
            setPadding(dp(12), dp(8), dp(4), dp(8))
            setOnClickListener {
                if (deleting) return@setOnClickListener
                deleting = true
                // The callback runs before dismiss, and only the first delete tap reaches it.
                onDelete(f)
                dismiss()
            }
        })
    }

    private fun fixHeight() {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            resources.displayMetrics.widthPixels - dp(40), View.MeasureSpec.EXACTLY
        )
        val unspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        binding.llFiles.measure(widthSpec, unspec)
        // Space kept for the sheet parts around the list.
        val chrome = dp(88)
        val maxH = (resources.displayMetrics.heightPixels * 0.7f).toInt()
        val lp = binding.sheetRoot.layoutParams ?: ViewGroup.LayoutParams(MATCH_PARENT, 0)
        // At density 1 on a 2000px-high screen, maxH is 1400. A 1500px list gives 1588, which is
        // capped to 1400.
        lp.height = (chrome + binding.llFiles.measuredHeight).coerceAtMost(maxH)
        binding.sheetRoot.layoutParams = lp
    }

    /**
     * Truncates toward zero, so at density 1.5 one dp becomes 1px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    companion object {
        /** 便捷入口：建完 popup 直接 show。 */
        fun show(
            context: Context,
            title: String,
            files: List<AttachItem>,
            onPreview: (AttachItem) -> Unit,
            onDelete: (AttachItem) -> Unit,
        ) {
            XPopup.Builder(context)
                .animationDuration(220)
                .autoFocusEditText(false)
                .asCustom(TrialAttachFilesPopup(context, title, files, onPreview, onDelete))
                .show()
        }
    }
}
