package com.norlalor.utils.format

import android.content.Context

/**
 * Picks a user-visible label from a Chinese and an English variant.
 *
 * - Chinese UI: use [chinese].
 * - Other locales: prefer a non-blank [englishTitle], then [chinese].
 */
object DataLabel {

    fun of(context: Context, englishTitle: String?, chinese: String?): String =
        if (LocaleManager.isChineseUi(context)) {
            chinese.orEmpty()
        } else {
            // On a Chinese UI, a null Chinese value gives an empty string even when English
            // exists.
            englishTitle?.trim()?.takeIf { it.isNotEmpty() } ?: chinese.orEmpty()
        }
}
