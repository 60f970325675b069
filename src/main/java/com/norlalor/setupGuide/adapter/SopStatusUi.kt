/*
 * Turns a SOP status code into a display label and a text color, decided separately, so the color
 * follows SopStatus.isLive alone, whatever label is shown.
 */
package com.norlalor.setupGuide.adapter

import android.content.Context
import com.norlalor.setupGuide.model.SopStatus
import com.garrivel.aiyiyun.R

/** SOP 状态标签与颜色映射 */
object SopStatusUi {
    fun label(context: Context, status: String?): String = when (status) {
        "ENABLED" -> context.getString(R.string.sop_status_enabled)
        "PUBLISHED" -> context.getString(R.string.sop_status_published)
        "DRAFT" -> context.getString(R.string.sop_status_draft)
        "DISABLED" -> context.getString(R.string.sop_status_disabled)
        else -> status?.takeIf { it.isNotBlank() } ?: context.getString(R.string.sop_status_unknown)
    }

    fun color(context: Context, status: String?): Int = if (SopStatus.isLive(status)) {
        context.getColor(R.color.ayy_bg_main_green)
    } else {
        context.getColor(R.color.ayy_subtitle_text_color)
    }
}
