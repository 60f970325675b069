package com.norlalor.activity.approval

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.norlalor.utils.CommonUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityApprovalDetailBinding
import org.json.JSONArray

/**
 * 审批详情页的公共渲染：头部卡片、键值分组、长文本、字段、附件和底部同意/拒绝栏。
 * 各详情页（通用/导出/设备/入组/数据共享）把内容逐段加进 contentContainer。
 */
object ApprovalDetailRenderer {

    /** 一行键值；[filePath] 非空时该行可点，点击把路径交给分组的 onFileClick。 */
    data class Row(val label: String, val value: String?, val filePath: String? = null)

    /**
     * 头部：待办类型、标题、提交人摘要和状态。
     * Callers name the container and summary two ways (container/submitter or parent/summary); the
     * trailing pair takes the second form.
     */
    fun addHero(
        container: ViewGroup? = null,
        todoType: String?,
        title: String?,
        submitter: String? = null,
        status: Int?,
        parent: ViewGroup? = container,
        summary: String? = submitter
    ) {
        /**
         * parent defaults to container, so either name works; if neither is given, nothing is
         * drawn.
         */
        val target = parent ?: return
        val ctx = target.context
        val card = card(ctx)
        typeLabel(ctx, todoType)?.let { card.addView(text(ctx, it, 12f, R.color.ayy_subtitle_text_color)) }
        card.addView(text(ctx, title.orEmpty(), 18f, R.color.ayy_main_dark_text_color, bold = true))
        if (!summary.isNullOrBlank()) card.addView(text(ctx, summary, 13f, R.color.ayy_subtitle_text_color))
        card.addView(text(ctx, statusText(ctx, status), 13f, statusColor(status), bold = true))
        target.addView(card)
    }

    /** 键值分组；空值显示“-”。 */
    fun addSection(container: ViewGroup, title: String, rows: List<Row>, onFileClick: ((String) -> Unit)? = null) {
        // An empty row list adds no card at all, not even the title.
        if (rows.isEmpty()) return
        val ctx = container.context
        val card = card(ctx)
        card.addView(text(ctx, title, 15f, R.color.ayy_main_dark_text_color, bold = true))
        rows.forEach { row ->
            val line = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, dp(ctx, 6f), 0, 0)
            }
            line.addView(text(ctx, row.label, 14f, R.color.ayy_subtitle_text_color).apply {
                // A label weight of 2 against a value weight of 3 splits the row 40% to 60%.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f)
            })
            val value = stripHtml(row.value).ifBlank { "-" }
            // A row is clickable only when it has a file path and a handler exists; clickable
            // values are shown in the green colour.
            val clickable = row.filePath != null && onFileClick != null
            line.addView(text(ctx, value, 14f, if (clickable) R.color.ayy_bg_main_green else R.color.ayy_main_dark_text_color).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f)
                gravity = Gravity.END
                // filePath is non-null here, because clickable already required it.
                if (clickable) setOnClickListener { onFileClick?.invoke(row.filePath!!) }
            })
            card.addView(line)
        }
        container.addView(card)
    }

    /** 长文本分组（HTML 去标签）；空文本不显示。 */
    fun addTextSection(container: ViewGroup, title: String, value: String?) {
        val body = stripHtml(value)
        // Text that is blank after tags are removed produces no card.
        if (body.isBlank()) return
        val ctx = container.context
        val card = card(ctx)
        card.addView(text(ctx, title, 15f, R.color.ayy_main_dark_text_color, bold = true))
        card.addView(text(ctx, body, 14f, R.color.ayy_main_dark_text_color))
        container.addView(card)
    }

    /** 申请字段：JSON 数组（字符串或带 name/label/title 的对象）或逗号分隔文本，以“、”连接显示。 */
    fun addFieldsSection(container: ViewGroup, title: String, value: String?) {
        val raw = value?.trim().orEmpty()
        if (raw.isEmpty()) return
        // For example, [{"label":"Age"},"Sex"] gives Age、Sex. Input that is not a JSON array, such
        // as "a, b，c", makes the constructor throw and is split on ASCII and full-width commas,
        // giving a、b、c.
        val names = try {
            val arr = JSONArray(raw)
            (0 until arr.length()).map { i ->
                arr.optJSONObject(i)?.let { o -> listOf("name", "label", "title").map { o.optString(it) }.firstOrNull { it.isNotBlank() } }
                    ?: arr.optString(i)
            }
        } catch (e: Exception) {
            raw.split(',', '，')
        }.map { it.trim() }.filter { it.isNotEmpty() }
        // If every entry is blank after trimming, no card is added.
        if (names.isEmpty()) return
        addTextSection(container, title, names.joinToString("、"))
    }

    /**
     * 附件分组：显示文件名，点击打开。
     * Callers name the arguments two ways (container/filePath/openPdf or parent/path/trailing lambda).
     */
    fun addAttachmentSection(
        container: ViewGroup? = null,
        title: String,
        filePath: String? = null,
        openPdf: ((String) -> Unit)? = null,
        parent: ViewGroup? = container,
        path: String? = filePath,
        onClick: (String) -> Unit = openPdf ?: {}
    ) {
        val target = parent ?: return
        // Only the last path segment is shown, for example /x/y/report.pdf shows report.pdf, while
        // the click receives the full path. onClick is never null, so the row is always clickable.
        if (path.isNullOrBlank()) return
        addSection(target, title, listOf(Row(title, path.substringAfterLast('/'), path)), onClick)
    }

    /**
     * 底部操作栏：可操作时显示栏，绑定同意/拒绝。拒绝按钮仅在 showReject 为 true 时显示。
     * Callers name the flag showButtons, canAction or showReject and the approve action onApprove or
     * onAgree; the trailing parameters take the other names.
     */
    fun setupActionBar(
        binding: ActivityApprovalDetailBinding,
        showButtons: Boolean = true,
        onReject: () -> Unit,
        onApprove: (() -> Unit)? = null,
        canAction: Boolean = showButtons,
        showReject: Boolean = canAction,
        onAgree: () -> Unit = onApprove ?: {}
    ) {
        // canAction defaults to showButtons, so the bar shows only when both are true. Reject
        // visibility follows showReject separately and defaults to canAction.
        binding.bottomBar.visibility = if (showButtons && canAction) View.VISIBLE else View.GONE
        binding.tvReject.visibility = if (showReject) View.VISIBLE else View.GONE
        // Listeners are bound even when the bar is hidden.
        binding.tvReject.setOnClickListener { onReject() }
        binding.tvAgree.setOnClickListener { onAgree() }
    }

    /** 0 待审批，1 已同意，2 已拒绝；缺省按待审批。 */
    fun statusText(context: Context, status: Int?): String = context.getString(
        when (status ?: 0) {
            // A null status is treated as 0 (pending); any code other than 0, 1 or 2 shows the
            // unknown-status text.
            0 -> R.string.pending_2
            1 -> R.string.approved
            2 -> R.string.refused
            else -> R.string.status_unknown
        }
    )

    /** 去掉 HTML 标签和实体，null 得空串。 */
    fun stripHtml(html: String?): String =
        if (html.isNullOrBlank()) "" else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()

    /**
     * Uppercasing makes the match case-insensitive, so "passkey" and "PASS_KEY" both map to the
     * trusted-devices label.
     */
    private fun typeLabel(context: Context, todoType: String?): String? = when (todoType.orEmpty().uppercase()) {
        "MODULE_DATA_APPLY", "DATASET_APPLY" -> context.getString(R.string.approval_type_data_apply)
        "EXPORT_AUTH" -> context.getString(R.string.approval_type_export_auth)
        "PASS_KEY", "PASSKEY" -> context.getString(R.string.trusted_devices)
        "WEPATIENT_ENROLL", "PATIENT_ENROLL" -> context.getString(R.string.patient_enrollment)
        else -> null
    }

    /**
     * Null, 0 and any unlisted code share the subtitle colour; only 1 and 2 get green and red.
     */
    private fun statusColor(status: Int?): Int = when (status ?: 0) {
        1 -> R.color.ayy_bg_main_green
        2 -> R.color.ayy_text_red
        else -> R.color.ayy_subtitle_text_color
    }

    /**
     * Each card spans the container width with 16dp padding and sits 10dp below the previous card.
     */
    private fun card(ctx: Context) = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        val pad = dp(ctx, 16f)
        setPadding(pad, pad, pad, pad)
        setBackgroundColor(ContextCompat.getColor(ctx, R.color.white))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { topMargin = dp(ctx, 10f) }
    }

    private fun text(ctx: Context, value: String, size: Float, color: Int, bold: Boolean = false) = TextView(ctx).apply {
        text = value
        textSize = size
        setTextColor(ContextCompat.getColor(ctx, color))
        // Bold is applied on top of the view's current typeface, so the font family is kept.
        if (bold) setTypeface(typeface, Typeface.BOLD)
        setPadding(0, dp(ctx, 2f), 0, dp(ctx, 2f))
    }

    private fun dp(ctx: Context, v: Float) = CommonUtils.dipToPx(ctx, v)
}
