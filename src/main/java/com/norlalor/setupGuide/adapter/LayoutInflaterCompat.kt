/*
 * Builds a chip-style TextView in code, switching its text color, background drawable and selected
 * state together from the selected flag.
 */
package com.norlalor.setupGuide.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.garrivel.aiyiyun.R

internal object LayoutInflaterCompat {
    fun inflateChip(
        context: Context,
        parent: ViewGroup,
        text: String,
        selected: Boolean
    ): TextView {
        return TextView(context).apply {
            this.text = text
            setTextColor(
                context.getColor(
                    if (selected) R.color.ds_text_on_brand else R.color.ayy_main_dark_text_color
                )
            )
            textSize = 13f
            // setPadding takes raw pixels rather than dp, so the padding looks different on
            // screens of different density.
            val hp = 24
            val vp = 12
            setPadding(hp, vp, hp, vp)
            setBackgroundResource(
                if (selected) R.drawable.bg_setup_action_primary else R.drawable.bg_setup_action_secondary
            )
            // Marking the view selected lets state-selector drawables or colors react to the
            // chip's state.
            isSelected = selected
        }
    }
}
