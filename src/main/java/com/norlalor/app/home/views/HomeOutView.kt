/*
 * Shows output files as tappable rows, or a placeholder when there are none. setMediaItems copies
 * a changed list into items and calls render, which rebuilds every row from scratch. Until
 * onFinishInflate binds the layout, render does nothing, so a list set earlier first appears at
 * that point. Each row takes its tile, colour and type label from the file extension through
 * typeOf. Tapping a row, or its download icon, opens FilePreviewActivity with the file's path and
 * name.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import com.norlalor.activity.FilePreviewActivity
import com.norlalor.model.AiMessageUtils
import com.norlalor.model.MediaItem
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemHomeEmptyBinding
import com.garrivel.aiyiyun.databinding.ItemHomeOutRowBinding
import com.garrivel.aiyiyun.databinding.ViewHomeOutBinding
import java.util.Locale

class HomeOutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle), HomeTabPage {

    /**
     * Stays null until onFinishInflate, so render returns early before then.
     */
    private var b: ViewHomeOutBinding? = null
    private val items = ArrayList<MediaItem>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        b = ViewHomeOutBinding.bind(this)
        render()
    }

    // Re-renders only when the list differs by size, path or file size.
    fun setMediaItems(list: List<MediaItem>) {
        // Because || short-circuits, the per-index check runs only when both lists have equal
        // size, so items[it] never goes out of range; same size with one changed path still
        // re-renders.
        if (list.size != items.size || list.indices.any {
                items[it].path != list[it].path || items[it].size != list[it].size
            }) {
            // items holds its own element list, so the next comparison is against what was last
            // rendered.
            items.clear(); items.addAll(list); render()
        }
    }

    override fun onTabShown() {}
    override fun onTabHidden() {}

    private fun render() {
        val v = b ?: return
        // With no items, the count text is cleared and hidden.
        v.tvOutCount.text = if (items.isEmpty()) "" else context.getString(R.string.home_out_count, items.size)
        v.tvOutCount.isVisible = items.isNotEmpty()
        // Rows are rebuilt on every render, so the old ones must go first or they would be
        // duplicated.
        v.outList.removeAllViews()
        if (items.isEmpty()) {
            v.tvOutNote.isVisible = false; v.outEmptyBox.isVisible = true
            // The placeholder box is emptied before adding, so it always holds exactly one empty
            // view.
            v.outEmptyBox.removeAllViews(); v.outEmptyBox.addView(buildEmptyView()); return
        }
        v.outEmptyBox.isVisible = false; v.tvOutNote.isVisible = true
        items.forEach { item ->
            val row = ItemHomeOutRowBinding.inflate(inflater, v.outList, false)
            bindRow(row, item); v.outList.addView(row.root)
        }
    }

    private fun bindRow(row: ItemHomeOutRowBinding, item: MediaItem) {
        val name = AiMessageUtils.getFileNameFromPath(item.path)
        val ext = AiMessageUtils.getFileExtension(item.path)
        val style = typeOf(ext)
        // Example: "markdown" shows as "MARK" (upper-cased, first four characters); a blank
        // extension shows the "other" label. Locale.ROOT keeps upper-casing independent of the
        // device language.
        row.tvOutExt.text = if (ext.isBlank()) context.getString(R.string.home_file_type_other) else ext.uppercase(Locale.ROOT).take(4)
        row.tvOutExt.setBackgroundResource(style.tileRes); row.tvOutExt.setTextColor(color(style.fgRes))
        row.tvOutName.text = name
        // Gives, for example, size and type label joined by a middle dot with a space on each
        // side.
        row.tvOutMeta.text = listOf(AiMessageUtils.formatFileSize(item.size), context.getString(style.labelRes))
            .joinToString(" ${context.getString(R.string.symbol_middle_dot)} ")
        row.root.setOnClickListener { openPreview(item, name, false) }
        row.ivOutDownload.setOnClickListener { openPreview(item, name, true) }
    }

    private fun openPreview(item: MediaItem, name: String, downloadOnly: Boolean) {
        val intent = Intent(context, FilePreviewActivity::class.java).apply {
            putExtra("file_path", item.path)
            putExtra("file_name", name)
            // The extra is added only for the download icon; a plain row tap omits it entirely.
            if (downloadOnly) putExtra("download_only", true)
        }
        context.startActivity(intent)
    }

    /**
     * Inflated without a parent; render attaches the root to outEmptyBox.
     */
    private fun buildEmptyView() = ItemHomeEmptyBinding.inflate(inflater, null, false).apply {
        ivEmptyIcon.setImageResource(R.drawable.ic_tab_out)
        ImageViewCompat.setImageTintList(ivEmptyIcon, ColorStateList.valueOf(color(R.color.home_text_4)))
        tvEmptyTitle.setText(R.string.home_out_empty_title); tvEmptyDesc.setText(R.string.home_out_empty_desc)
    }.root

    private class TypeStyle(val tileRes: Int, val fgRes: Int, val labelRes: Int)
    /**
     * Matching is exact on the extension as returned, so only these lowercase spellings get a
     * specific style; everything else uses the generic tile.
     */
    private fun typeOf(ext: String): TypeStyle = when (ext) {
        "csv", "xls", "xlsx" -> TypeStyle(R.drawable.bg_home_file_ic_xls, R.color.home_accent_bright, R.string.home_file_type_xls)
        "doc", "docx", "txt", "md", "pdf", "htm", "html", "markdown", "py" -> TypeStyle(R.drawable.bg_home_file_ic_doc, R.color.home_file_doc_fg, R.string.home_file_type_doc)
        "jpg", "jpeg", "png", "gif", "webp", "bmp", "tif", "tiff", "svg" -> TypeStyle(R.drawable.bg_home_file_ic_img, R.color.home_gold, R.string.home_file_type_img)
        else -> TypeStyle(R.drawable.bg_home_file_ic, R.color.home_text_2, R.string.home_file_type_other)
    }
    private fun color(res: Int) = ContextCompat.getColor(context, res)
    private val inflater get() = LayoutInflater.from(context)
}
