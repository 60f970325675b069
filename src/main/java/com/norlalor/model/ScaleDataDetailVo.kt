/*
 * Groups a scale record, its results and the raw answer JSON, each nullable and defaulting to
 * null.
 */
package com.norlalor.model

data class ScaleDataDetailVo(
        val scaleData: ScaleData? = null,
        val results: List<ScaleResult>? = null,
        val answerJson: String? = null
)
