/*
 * Shows a flat list of dictionary rows in two layouts: header rows show only a category name, and
 * option rows show a label and whether their uuid matches the activity's selectedTypeId. The
 * adapter keeps no selection of its own; it reads it from the activity and writes it back there.
 * Tapping an option stores its uuid on the activity and rebinds every row, so the old choice loses
 * its highlight and the new one gains it.
 */
package com.norlalor.setupGuide.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.setupGuide.model.SolutionTypeOption
import com.norlalor.utils.format.DataLabel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

// 字典选项列表：分组标题行 / 可选项行；选中项高亮并显示 ✓，点击后随 notifyDataSetChanged 刷新。
class DictRowAdapter(
    private val activity: SolutionAddActivity
) : BaseQuickAdapter<SolutionAddActivity.DictRow, BaseViewHolder>(0) {

    /**
     * Type 0 marks a header and 1 an option; onCreateDefViewHolder maps these same numbers to the
     * group layout and the pick layout.
     */
    override fun getDefItemViewType(position: Int): Int =
        if (getItem(position) is SolutionAddActivity.DictRow.Header) 0 else 1

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == 0) R.layout.item_solution_group else R.layout.item_solution_pick)

    override fun convert(holder: BaseViewHolder, item: SolutionAddActivity.DictRow) {
        if (item is SolutionAddActivity.DictRow.Header) {
            holder.setText(R.id.tv_name, item.category)
            return
        }
        val opt: SolutionTypeOption = (item as SolutionAddActivity.DictRow.Option).option
        // An option whose uuid is null never counts as selected, even while selectedTypeId is also
        // null.
        val selected = opt.uuid != null && opt.uuid == activity.selectedTypeId
        holder.getView<TextView>(R.id.tv_option).apply {
            text = DataLabel.of(activity, opt.englishTitle, opt.typeName)
            setTextColor(ContextCompat.getColor(activity, if (selected) R.color.home_accent_bright else R.color.home_text_1))
            typeface = android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        }
        holder.getView<ImageView>(R.id.iv_check).visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.setBackgroundResource(if (selected) R.drawable.bg_quick_candidate_on else R.drawable.bg_quick_file_row)
        // A full refresh is needed because the row that was selected before must also be rebound
        // to drop its highlight, check mark and bold text.
        holder.itemView.setOnClickListener {
            activity.selectedTypeId = opt.uuid
            notifyDataSetChanged()   // 刷新选中态
        }
    }
}
