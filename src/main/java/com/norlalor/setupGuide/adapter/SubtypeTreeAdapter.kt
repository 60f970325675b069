/*
 * Binds flattened subtype-tree rows into list items. Each row is indented by its level and has a
 * delete button, and only root rows show up and down buttons. Each tap goes to onAction with an
 * action code, the node and its level, and the caller does the actual move or delete.
 */
package com.norlalor.setupGuide.adapter

import android.view.View
import android.widget.TextView
import com.norlalor.setupGuide.model.SubtypeNode
import com.norlalor.utils.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 子类型树扁平列表：按层级缩进展示，仅根级可上/下移序 */
class SubtypeTreeAdapter(
    private val onAction: (action: Int, node: SubtypeNode, level: Int) -> Unit
) : BaseQuickAdapter<SubtypeRow, BaseViewHolder>(R.layout.item_subtype_node) {

    /**
     * Action codes passed as the first argument of onAction.
     */
    companion object {
        const val ACTION_UP = 0
        const val ACTION_DOWN = 1
        const val ACTION_DELETE = 2
        private const val INDENT_DP = 20
    }

    override fun convert(holder: BaseViewHolder, item: SubtypeRow) {
        val ctx = holder.itemView.context
        val density = ctx.resources.displayMetrics.density

        holder.setText(R.id.tv_title, item.node.title.orEmpty())

        val titleView = holder.getView<TextView>(R.id.tv_title)
        // Indent is 20dp per level in pixels, e.g. level 2 at density 3.0 gives 120px left
        // padding; other paddings become 0.
        titleView.setPadding((INDENT_DP * item.level * density).toInt(), 0, 0, 0)

        holder.getView<TextView>(R.id.tv_delete).setOnClickListener {
            onAction(ACTION_DELETE, item.node, item.level)
        }
        val tvUp = holder.getView<TextView>(R.id.tv_up)
        val tvDown = holder.getView<TextView>(R.id.tv_down)
        // Visibility is set in both branches because item views are reused across rows.
        if (item.isRoot) {
            tvUp.visibility = View.VISIBLE
            tvDown.visibility = View.VISIBLE
            tvUp.setOnClickListener { onAction(ACTION_UP, item.node, item.level) }
            tvDown.setOnClickListener { onAction(ACTION_DOWN, item.node, item.level) }
        } else {
            tvUp.visibility = View.GONE
            tvDown.visibility = View.GONE
        }

        // The separator appears only inside a group, hidden after its last row or for a single
        // row.
        holder.showOrGone(R.id.v_seg, !item.isLast && !item.isSingle)

        ViewUtils.setRoundedBackground(
            holder.itemView,
            item.isFirst,
            item.isLast,
            item.isSingle,
            item.isMiddle,
            ctx,
            "#0BFFFFFF"
        )
    }
}
