/*
 * Shows a message's attachments inline: bind drops entries without a file key, puts image
 * attachments into a wrapping grid of 72dp thumbnails and the others into inflated file rows, and
 * hides the whole view when nothing is left or the conversation id is blank. Thumbnails and
 * click-to-open both ask FollowAiService for a URL by conversation id, file key and variant: thumb
 * for the grid, full when any item is clicked. Every callback result goes through runOnMain before
 * touching views, Glide or activities.
 */
package com.norlalor.followAi.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.activity.FilePreviewActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.followai.FollowAiService
import com.norlalor.followAi.model.FollowAttachment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.garrivel.aiyiyun.R
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 内联附件组件：图片附件以缩略图网格展示，其他附件以文件列表展示。
 */
class FollowAttachmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Variant strings are passed unchanged to fetchAttachmentUrl to choose which URL the service
     * returns.
     */
    companion object {
        const val VARIANT_FULL = "full"
        const val VARIANT_THUMB = "thumb"

        /**
         * Lowercase extensions checked against formatLabel when the attachment does not report
         * itself as an image.
         */
        private val IMAGE_FORMATS = setOf("jpg", "jpeg", "png", "bmp")
    }

    private val titleView = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.follow_ai_text_secondary))
        textSize = 12f
        visibility = GONE
    }
    private val imageGrid = FlexboxLayout(context).apply {
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
    }
    private val fileList = LinearLayout(context).apply {
        orientation = VERTICAL
    }
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Empty until bind runs; buildImage and openAttachment read it, so bind sets it before
     * building any child.
     */
    private var conversationId: String = ""

    /**
     * The order of addView fixes the vertical order: title, then image grid, then file list.
     */
    init {
        orientation = VERTICAL
        visibility = View.GONE
        addView(titleView)
        addView(imageGrid)
        addView(fileList)
    }

    /**
     * @param collapsible 为 false 时不在行内显示附件标题
     */
    fun bind(conversationId: String?, attachments: List<FollowAttachment>?, collapsible: Boolean = true) {
        // Rebinding first clears both containers, so earlier children are never duplicated.
        this.conversationId = conversationId.orEmpty()
        imageGrid.removeAllViews()
        fileList.removeAllViews()

        // For example, three attachments where one has a blank key leave two items, and the title
        // shows a count of 2.
        val items = attachments.orEmpty().filter { !it.fileKey.isNullOrBlank() }
        if (items.isEmpty() || this.conversationId.isBlank()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        updateTitle(items.size, collapsible)
        for (item in items) {
            if (isImage(item)) imageGrid.addView(buildImage(item))
            else fileList.addView(buildFile(item))
        }

        // An empty container is hidden, so a set with no images leaves no gap where the grid would
        // be.
        imageGrid.visibility = if (imageGrid.childCount > 0) View.VISIBLE else View.GONE
        fileList.visibility = if (fileList.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * The title is hidden when collapsible is false; the margin is set only when the cast to
     * LinearLayout params succeeds.
     */
    private fun updateTitle(count: Int, showTitle: Boolean) {
        titleView.visibility = if (showTitle) VISIBLE else GONE
        if (showTitle) {
            titleView.text = context.getString(R.string.follow_attachment_title, count)
            (titleView.layoutParams as? LayoutParams)?.let { params ->
                params.bottomMargin = dp(8)
                titleView.layoutParams = params
            }
        }
    }

    private fun buildImage(item: FollowAttachment): ImageView {
        // Converted to pixels once and used for both width and height, giving a square thumbnail.
        val size = dp(72)
        val iv = ImageView(context).apply {
            layoutParams = FlexboxLayout.LayoutParams(size, size).apply {
                rightMargin = dp(8)
                bottomMargin = dp(8)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.bg_follow_attachment_image)
            contentDescription = item.displayName
        }

        val fileKey = item.fileKey.orEmpty()
        // For example "thumb|c1|a/b.png|12345"; the identity hash makes the tag specific to this
        // ImageView instance.
        val tag = "$VARIANT_THUMB|$conversationId|$fileKey|${System.identityHashCode(iv)}"
        iv.tag = tag

        FollowAiService.fetchAttachmentUrl(conversationId, fileKey, VARIANT_THUMB,
            object : ApiCallback<String> {
                override fun onSuccess(data: String?) = runOnMain {
                    // The URL is loaded only while the view still carries the tag created for it;
                    // a blank URL leaves the placeholder.
                    if (iv.tag != tag) return@runOnMain
                    if (data.isNullOrBlank()) return@runOnMain
                    Glide.with(context)
                        .load(data)
                        .transform(RoundedCorners(dp(8)))
                        .into(iv)
                }

                override fun onFailure(error: String) {
                    // 静默保留占位背景
                }
            })

        iv.setOnClickListener { openAttachment(item) }
        return iv
    }

    private fun buildFile(item: FollowAttachment): LinearLayout {
        // Inflating with the parent but without attaching gives the row fileList's layout params;
        // bind adds it afterwards.
        val row = LayoutInflater.from(context).inflate(R.layout.item_follow_attachment_file, fileList, false) as LinearLayout
        row.findViewById<TextView>(R.id.tv_file_format).text = item.formatLabel
        row.findViewById<TextView>(R.id.tv_file_name).text = item.displayName
        val sizeText = formatSize(item.fileSize)
        row.findViewById<TextView>(R.id.tv_file_size).apply {
            text = sizeText
            // The size text is hidden when formatSize returns an empty string.
            visibility = if (sizeText.isBlank()) GONE else VISIBLE
        }
        row.setOnClickListener { openAttachment(item) }
        return row
    }

    /**
     * The extension check ignores case, so a label of "PNG" counts as an image.
     */
    private fun isImage(item: FollowAttachment): Boolean =
        item.isImage() || item.formatLabel.lowercase(Locale.ROOT) in IMAGE_FORMATS

    private fun openAttachment(item: FollowAttachment) {
        // Both a null key and a blank conversation id end the call without any request.
        val fileKey = item.fileKey ?: return
        if (conversationId.isBlank()) return

        FollowAiService.fetchAttachmentUrl(conversationId, fileKey, VARIANT_FULL,
            object : ApiCallback<String> {
                override fun onSuccess(data: String?) = runOnMain {
                    if (data.isNullOrBlank()) {
                        toast(context.getString(R.string.follow_attachment_load_failed))
                        return@runOnMain
                    }
                    val intent = Intent(context, FilePreviewActivity::class.java).apply {
                        putExtra("absolute_url", data)
                        putExtra("file_path", fileKey)
                        // 名称为空时取路径最后一段
                        putExtra(
                            "file_name",
                            item.displayName.takeIf { it.isNotBlank() }
                                ?: fileKey.substringAfterLast('/')
                        )
                    }
                    context.startActivity(intent)
                }

                // A blank error message falls back to the generic load-failed text.
                override fun onFailure(error: String) = runOnMain {
                    toast(error.takeIf { it.isNotBlank() } ?: context.getString(R.string.follow_attachment_load_failed))
                }
            })
    }

    /**
     * The block runs when the context is not an Activity, or when the activity is neither
     * finishing nor destroyed; on the main thread it runs at once, otherwise it is posted.
     */
    private fun runOnMain(block: () -> Unit) {
        val action = {
            val activity = context as? Activity
            if (activity == null || !activity.isFinishing && !activity.isDestroyed) block()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) action()
        else mainHandler.post(action)
    }

    private fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A null, zero or negative size gives "" so the row hides it. Under 1 MiB, whole KB rounded
     * down with a minimum of 1: 500 bytes gives "1 KB". Otherwise 1572864 bytes gives "1.5 MB";
     * Locale.US keeps the decimal point.
     */
    private fun formatSize(bytes: Long?): String {
        val size = bytes ?: 0L
        if (size <= 0L) return ""
        return when {
            size < 1024 * 1024 -> "${maxOf(1L, size / 1024)} KB"
            else -> String.format(Locale.US, "%.1f MB", size / 1024.0 / 1024.0)
        }
    }

    /**
     * Rounds to the nearest pixel: at a density of 2.75, dp(72) gives 198.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).roundToInt()
}
