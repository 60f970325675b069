package com.norlalor.utils

import com.garrivel.aiyiyun.R

/**
 * AI result display dictionary. The backend returns an int enum:
 * 0 = not recommended, 1 = recommended, 2 = manual review.
 * The mapping is fixed, so decode it here into a labeled string.
 */
object AiResultDict {
    /** Labels live in strings.xml and resolve by locale via [AppStrings]. */
    private val LABELS = mapOf(
        0 to R.string.trial_ai_result_not_recommended,
        1 to R.string.trial_ai_result_recommended,
        2 to R.string.trial_ai_result_manual_review,
    )

    fun label(code: Any?): String {
        // Non-numeric codes and values outside 0..2 give the unknown label. toInt truncates, so
        // 1.9 maps to recommended.
        val n = (code as? Number)?.toInt()
        return n?.let { LABELS[it] }?.let { AppStrings.get(it) }
            ?: AppStrings.get(R.string.common_unknown)
    }
}
