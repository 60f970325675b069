/*
 * Holds an image-quality assessment as a serializable value with every field optional, and turns
 * its score and problems into display text.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import java.io.Serializable

data class ImageQualityResult(
    val ocrReady: Boolean? = null,
    val readinessScore: String? = null,
    val readinessLevel: String? = null,
    val issues: List<String>? = null,
    val problems: List<String>? = null,
    val primaryIssue: String? = null,
    val suggestions: List<String>? = null,
    val rephotoTips: List<String>? = null,
    val unfixableByRephoto: List<String>? = null,
    val isPhoneCapture: Boolean? = null
) : Serializable {
    fun toDisplayString(): String {
        // A null or blank score shows as "-".
        val score = readinessScore?.takeIf { it.isNotBlank() } ?: "-"
        // Only problems appear, one per line; null gives "-", an empty list gives an empty line.
        val problemText = problems?.joinToString(separator = "\n") ?: "-"
        return "${AppStrings.get(R.string.i18n_image_quality_score)}$score\n$problemText"
    }
}
