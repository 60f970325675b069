/*
 * Prediction outcome with an untyped score and prediction; every field has a default.
 */
package com.norlalor.model

data class PredictResult(
    val label: String = "",
    val score: Any? = null,
    val prediction: Any? = null
)
