package com.norlalor.setupGuide.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** 按 visible 将指定 View 设为 VISIBLE 或 GONE */
fun BaseViewHolder.showOrGone(id: Int, visible: Boolean) {
    // GONE rather than INVISIBLE, so the hidden view takes no layout space.
    getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
}
