/*
 * Shows a list of Item rows as single-choice entries in a RecyclerView and calls back with the
 * index of the row the user taps. The only selection state is selectedPosition. Setting it
 * refreshes the old and the new row, and onBindViewHolder then redraws every check mark from that
 * one index. Rows whose enabled is false are dimmed and ignore taps; a null enabled counts as
 * enabled.
 */
package com.norlalor.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.Item
import com.garrivel.aiyiyun.databinding.ItemRadioBinding

/**
 * 简单的单选按钮适配器
 */
class SimpleRadioAdapter(
    private val items: List<Item>,
    private val onItemSelected: (position: Int) -> Unit
) : RecyclerView.Adapter<SimpleRadioAdapter.ViewHolder>() {

    /**
     * A value below 0 means no row is selected, and the setter skips the refresh for that side.
     */
    var selectedPosition = -1
        set(value) {
            // Keep the old index so its row can be redrawn unchecked. For example, moving from 2
            // to 5 refreshes rows 2 and 5.
            val previousSelected = field
            field = value

            // 通知数据变化，更新UI
            if (previousSelected >= 0) {
                notifyItemChanged(previousSelected)
            }
            if (value >= 0) {
                notifyItemChanged(value)
            }
        }

    // Call forms of selectedPosition, for the callers that use them.
    @JvmName("setSelectedPositionOf") fun setSelectedPosition(position: Int) { selectedPosition = position }
    @JvmName("getSelectedPositionOf") fun getSelectedPosition(): Int = selectedPosition

    class ViewHolder(val binding: ItemRadioBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRadioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val isSelected = position == selectedPosition
        val enabled = item.enabled ?: true
        
        holder.binding.apply {
            // 设置标题
            tvTitle.text = item.title ?: ""
            
            // 设置单选按钮状态
            radioButton.isChecked = isSelected
            radioButton.isEnabled = enabled
            
            // 设置整体点击
            root.alpha = if (enabled) 1.0f else 0.5f
            root.isClickable = enabled
            // The listener captures the position from this bind. A tap first sets
            // selectedPosition, which redraws both affected rows, and only then tells the caller.
            root.setOnClickListener {
                if (enabled) {
                    selectedPosition = position
                    
                    // 回调
                    onItemSelected(position)
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
