/*
 * Shows a list of queue names in which at most one row is selected, with -1 meaning no selection.
 * Each row's click handler is attached once, when its holder is created. A click stores the new
 * index, rebinds the old and new rows so that convert redraws their selected state, and then
 * reports the choice to the listener. setSelectedPosition changes the selection from code without
 * calling the listener.
 */
package com.norlalor.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 队列适配器
 * 显示可选择的队列列表
 */
class QueueAdapter(
    data: MutableList<String> = mutableListOf()
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_queue, data) {

    /**
     * When this is -1 no row is highlighted, and getSelectedQueueName returns null.
     */
    private var selectedPosition = -1
    private var onItemClickListener: OnItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvQueue = holder.getView<TextView>(R.id.tv_queue_item)
        tvQueue.text = item

        // The selected state is worked out again on every bind, so a row only changes its look
        // after notifyItemChanged rebinds it.
        val isSelected = holder.adapterPosition == selectedPosition
        holder.itemView.isSelected = isSelected
        tvQueue.isSelected = isSelected
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // The handler is set once per holder and then reused for other rows, so it reads
        // adapterPosition when the click happens instead of keeping a position.
        viewHolder.itemView.setOnClickListener {
            val pos = viewHolder.adapterPosition
            // Clicking the row that is already selected does nothing and calls no listener. For
            // example, if row 2 is selected and row 5 is tapped, rows 2 and 5 are rebound and the
            // listener gets (5, data[5]).
            if (pos != selectedPosition) {
                val oldPosition = selectedPosition
                selectedPosition = pos

                if (oldPosition != -1) {
                    notifyItemChanged(oldPosition)
                }
                notifyItemChanged(selectedPosition)

                onItemClickListener?.onItemClick(pos, data[pos])
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        if (position != selectedPosition) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition)
            }
            // Passing -1 clears the selection and refreshes only the old row.
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition)
            }
        }
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun getSelectedQueueName(): String? {
        // The size check returns null if the stored index is now past the end of the list.
        return if (selectedPosition != -1 && selectedPosition < data.size) {
            data[selectedPosition]
        } else {
            null
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, queueName: String)
    }
}
