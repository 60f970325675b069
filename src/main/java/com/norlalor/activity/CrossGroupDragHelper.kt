/*
 * Moves an image from one group to another by drag and drop. startCrossGroupDrag checks the
 * indices, stores a DragData holding the source group, index and view holder, dims and raises the
 * view, and passes that DragData to the platform drag as its local state. When the drop lands,
 * handleDrop takes the item out of the source group's list, inserts it into the target group at
 * the slot under the drop point, refreshes the outer adapter and its header, and then calls
 * resetDragState. currentDragData and isCrossGroupDragging are shared by these calls, so a new
 * drag is ignored until resetDragState has run.
 */
package com.norlalor.activity

import android.content.ClipData
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.norlalor.model.ImageGroup
import com.garrivel.aiyiyun.R

import timber.log.Timber

class CrossGroupDragHelper(
    private val groups: MutableList<ImageGroup>,
    private val activity: DragActivity
) {
    /**
     * Null until setOuterAdapter is called; while it is null, drops still edit the lists but
     * nothing is redrawn and the header is not updated.
     */
    private var outerAdapter: OuterAdapter? = null
    private var currentDragData: DragData? = null
    private var isCrossGroupDragging = false
    fun setOuterAdapter(adapter: OuterAdapter) {
        outerAdapter = adapter
    }
    /**
     * Each early exit resets the drag state, so a drop in the same group or with an out-of-range
     * index leaves both lists unchanged and lets the next drag start.
     */
    fun handleDrop(
        dragData: DragData,
        targetGroupPosition: Int,
        targetGroupHolder: OuterAdapter.GroupViewHolder,
        dropY: Float
    ) {
        val item = dragData.dragItem
        if (dragData.sourceGroupPosition == targetGroupPosition) {
            resetDragState()
            return
        }
        if (targetGroupPosition < 0 || targetGroupPosition >= groups.size) {
            resetDragState()
            return
        }
        if (dragData.sourceGroupPosition < 0 || dragData.sourceGroupPosition >= groups.size) {
            resetDragState()
            return
        }
        val originalGroup = groups[dragData.sourceGroupPosition]
        val targetGroup = groups[targetGroupPosition]
        Timber.d("跨组移动: 从组${dragData.sourceGroupPosition}(${dragData.sourcePosition}) 到 组$targetGroupPosition")
        // The item is removed by index, not by identity, so the source index must still match the
        // list at drop time; an out-of-range index aborts before anything is changed.
        if (dragData.sourcePosition >= 0 && dragData.sourcePosition < originalGroup.images.size) {
            originalGroup.images.removeAt(dragData.sourcePosition)
        } else {
            resetDragState()
            return
        }
        // The item takes the target group's id before it is inserted, so its own field agrees with
        // the list that now holds it.
        item.groupId = targetGroup.id
        val insertPosition = calculateInsertPosition(targetGroupHolder, dropY)
        // Both -1 and any index at or past the end append to the group; calculateInsertPosition
        // returns the item count when the drop is below every child, and that case ends up here.
        if (insertPosition != -1 && insertPosition < targetGroup.images.size) {
            targetGroup.images.add(insertPosition, item)
        } else {
            targetGroup.images.add(item)
        }
        // Removing an emptied source group shifts the indices of later groups, so the whole outer
        // list is refreshed instead of just two rows.
        if (originalGroup.images.isEmpty()) {
            groups.remove(originalGroup)
            outerAdapter?.notifyDataSetChanged()
        } else {
            // 外层列表第 0 项为头部，组位置需 +1
            outerAdapter?.notifyItemChanged(dragData.sourceGroupPosition + 1)
            outerAdapter?.notifyItemChanged(targetGroupPosition + 1)
        }
        // The header counts groups and images after the move; for example, 3 groups holding 4, 2
        // and 5 images give 3 and 11.
        val totalItems = groups.sumOf { it.images.size }
        outerAdapter?.updateHeader(content = activity.getString(R.string.drag_header_content, groups.size, totalItems))
        Timber.d("移动完成: 原组剩余${originalGroup.images.size}个, 目标组现有${targetGroup.images.size}个")
        resetDragState()
    }
    /**
     * Finds the index in the target group before which the dropped item goes, using only the inner
     * list's laid-out children; if no children are laid out, it returns 0.
     */
    private fun calculateInsertPosition(
        targetGroupHolder: OuterAdapter.GroupViewHolder,
        dropY: Float
    ): Int {
        val innerRecyclerView = targetGroupHolder.recyclerView
        val childCount = innerRecyclerView.childCount
        if (childCount == 0) return 0
        val dragLocation = IntArray(2)
        targetGroupHolder.itemView.getLocationOnScreen(dragLocation)
        // The drop point is relative to the target group's card; adding the card's screen top
        // puts it in screen coordinates, comparable with the children's screen positions. For
        // example, card top 400 and drop y 50 give 450.
        val dragCenterY = dragLocation[1] + dropY.toInt()
        for (i in 0 until childCount) {
            val child = innerRecyclerView.getChildAt(i)
            if (child != null) {
                val location = IntArray(2)
                child.getLocationOnScreen(location)
                val top = location[1]
                val bottom = top + child.height
                // The first child whose vertical middle is at or below the drop point decides the
                // slot. A child at screen top 420 that is 100 tall has its middle at 470, so a
                // drop at 450 inserts before it, while a drop at 480 moves on to the next child.
                if (dragCenterY <= (top + bottom) / 2) {
                    val adapterPosition = innerRecyclerView.getChildAdapterPosition(child)
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // The adapter position goes through the inner adapter's itemIndexAt
                        // instead of being used directly; if the child has no adapter position,
                        // its index among the visible children is used.
                        return targetGroupHolder.adapter.itemIndexAt(adapterPosition)
                    }
                    return i
                }
            }
        }
        return targetGroupHolder.adapter.itemCount
    }
    fun startCrossGroupDrag(
        viewHolder: InnerAdapter.ImageViewHolder,
        groupPosition: Int,
        position: Int
    ) {
        // Only one drag can run at a time: a second start is ignored while the flag is set, and
        // out-of-range indices leave all state unchanged.
        if (isCrossGroupDragging) return
        if (groupPosition < 0 || groupPosition >= groups.size) return
        if (position < 0 || position >= groups[groupPosition].images.size) return
        val item = groups[groupPosition].images[position]
        isCrossGroupDragging = true
        currentDragData = DragData(groupPosition, position, item, viewHolder)
        Timber.d("开始跨组拖拽: 组$groupPosition, 位置$position")
        viewHolder.itemView.alpha = 0.6f
        viewHolder.itemView.elevation = 12f
        val clipData = ClipData.newPlainText("drag", "item_drag")
        val shadowBuilder = View.DragShadowBuilder(viewHolder.itemView)
        // Passing currentDragData as the local state lets the drop side read back the same
        // DragData; the dimmed look stays until resetDragState restores alpha 1 and elevation 0.
        viewHolder.itemView.startDragAndDrop(clipData, shadowBuilder, currentDragData, 0)
    }
    /**
     * When no drag is active, this only clears the flag. It is the only place the flag is cleared,
     * so it must run after each drop or cancel, or startCrossGroupDrag will refuse every later
     * drag.
     */
    fun resetDragState() {
        currentDragData?.viewHolder?.itemView?.alpha = 1f
        currentDragData?.viewHolder?.itemView?.elevation = 0f
        currentDragData = null
        isCrossGroupDragging = false
    }
    fun isCrossGroupDragging(): Boolean = isCrossGroupDragging
}
