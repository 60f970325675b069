/*
 * Captures one drag: its source group and cell position, item and holder.
 */
package com.norlalor.activity

import com.norlalor.model.ImageItem

data class DragData(
    val sourceGroupPosition: Int,
    val sourcePosition: Int,
    val dragItem: ImageItem,
    val viewHolder: InnerAdapter.ImageViewHolder
)
