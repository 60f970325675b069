/*
 * Styles a two-option segmented toggle. render always marks exactly one of the two TextViews as
 * selected, and apply sets background, text colour and bold weight together for one view.
 */
package com.norlalor.followAi.views

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garrivel.aiyiyun.R

/** 双段切换按钮的选中样式 */
object FollowAiSegmentStyle {

    fun render(start: TextView, end: TextView, startSelected: Boolean) {
        apply(start, startSelected)
        apply(end, !startSelected)
    }

    fun apply(view: TextView, selected: Boolean) {
        view.setBackgroundResource(
            if (selected) {
                R.drawable.bg_follow_ai_seg_selected
            } else {
                R.drawable.bg_follow_ai_seg_normal
            }
        )
        view.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (selected) android.R.color.white else R.color.follow_ai_text_secondary
            )
        )
        // A null typeface lets Android pick its default family for the given style.
        view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }
}
