/*
 * Adapts one group's ImageItem list to a RecyclerView grid in which each grid cell maps to a real
 * item index. Cells are built once, when the adapter is created: one per item, or, when
 * oneFilePerGroup is set, one per page of a multi-page item. Binding loads the cell's path with
 * Glide and falls back to a placeholder drawable, and a click reports the group position and the
 * item index to onItemClick. moveItem reorders and renumbers the cells in place, and leaves the
 * images list itself unchanged.
 */
package com.norlalor.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.ImageItem
import com.bumptech.glide.Glide
import com.garrivel.aiyiyun.R
import java.util.Collections

class InnerAdapter(
    private var images: List<ImageItem>,
    val groupId: String,
    private val groupPosition: Int,
    private val dragHelper: CrossGroupDragHelper,
    private val onItemClick: (groupPosition: Int, itemPosition: Int) -> Unit,
    // 为 true 时,把多页物品展开为每页一个独立网格格子;否则每个物品一个格子。
    private val oneFilePerGroup: Boolean = false,
    // 展开多页格子(首页以外)的标签;默认 "页/总页"。
    private val onMultiPageStatusText: (page: Int, total: Int) -> String = { p, t -> "$p/$t" },
) : RecyclerView.Adapter<InnerAdapter.ImageViewHolder>() {

    /** 一个网格格子:真实物品索引 + 要显示的文件路径/标签。拖拽按 [itemIndex] 操作。 */
    private class Cell(var itemIndex: Int, val imagePath: String?, val label: String)

    // Built once from images when the adapter is created; moveItem renumbers it. Click and drop
    // placement map cells back to itemIndex.
    private val cells: MutableList<Cell> = buildCells().toMutableList()

    private fun buildCells(): List<Cell> {
        if (!oneFilePerGroup) return images.mapIndexed { i, it -> Cell(i, it.imagePath, it.name) }
        val out = ArrayList<Cell>()
        images.forEachIndexed { i, it ->
            val pages = it.pagePaths
            // Only an item with two or more pagePaths is split into cells; a null, empty or
            // single-page list falls back to the item's imagePath.
            if (pages != null && pages.size > 1) {
                pages.forEachIndexed { pi, p ->
                    val pageNo = pi + 1
                    // With the default formatter, a three-page item gives the labels name, 2/3 and
                    // 3/3, and all three cells keep the same itemIndex.
                    out += Cell(i, p, if (pi == 0) it.name else onMultiPageStatusText(pageNo, pages.size))
                }
            } else {
                out += Cell(i, it.imagePath, it.name)   // 单页:原样
            }
        }
        return out
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inner_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val cell = cells[position]

        holder.tvName.text = cell.label

        // 图片加载
        if (!cell.imagePath.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(cell.imagePath)
                .placeholder(R.drawable.ic_empty_imge)
                .error(R.drawable.ic_empty_imge)
                .into(holder.imageView)
        } else {
            // A null or empty path sets the placeholder directly, which also replaces any image
            // left over from a recycled holder.
            holder.imageView.setImageResource(R.drawable.ic_empty_imge)
        }

        holder.cardView.apply {
            cardElevation = 4f
            maxCardElevation = 8f
            radius = 8f
        }

        // 单击
        holder.itemView.setOnClickListener {
            // The cell object is captured, and moveItem updates its itemIndex in place, so a
            // holder that is not rebound after notifyItemMoved still reports the current item
            // index.
            onItemClick(groupPosition, cell.itemIndex)
        }
    }

    override fun getItemCount(): Int = cells.size

    /** 网格格子下标 -> 真实物品索引(供跨列落点反算插入位置)。拖拽按 itemIndex 操作,多页格子同属一个物品。 */
    fun itemIndexAt(position: Int): Int = cells.getOrNull(position)?.itemIndex ?: images.size

    // 移动项（用于拖拽排序）
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Moving 0 to 2 turns A,B,C into B,C,A. The caller moves the item the same way in images,
        // so each cell then takes its position as itemIndex (moves happen only with one cell per
        // item).
        if (fromPosition < toPosition) {
            // Each adjacent swap moves the dragged cell one step closer to toPosition, and the
            // cells in between shift back by one.
            for (i in fromPosition until toPosition) {
                Collections.swap(cells, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(cells, i, i - 1)
            }
        }
        cells.forEachIndexed { i, cell -> cell.itemIndex = i }
        notifyItemMoved(fromPosition, toPosition)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_image)
        val tvName: TextView = itemView.findViewById(R.id.tv_image_name)
        val cardView: CardView = itemView.findViewById(R.id.image_card)
    }
}
