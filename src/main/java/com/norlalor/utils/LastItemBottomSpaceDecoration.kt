package com.norlalor.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 列表最后一项下方留白（dp），避免被底部按钮/悬浮栏遮挡 */
class LastItemBottomSpaceDecoration(private val spacingDp: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
            outRect.bottom = (spacingDp * parent.resources.displayMetrics.density).toInt()
        }
    }
}
