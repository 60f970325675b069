package com.norlalor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Subtitle label helper:
 * hides the TextView automatically when text is null or blank.
 */
class NavSubtitleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Runs after super, so the new text decides. Whitespace-only text hides the view too.
        visibility = if (text.isNullOrBlank()) GONE else VISIBLE
    }
}
