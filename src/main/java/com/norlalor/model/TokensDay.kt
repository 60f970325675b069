/*
 * One day's token counts, split into prompt and completion with a total; the date may be null.
 */
package com.norlalor.model

data class TokensDay(
    val date: String? = null,
    val prompt: Double = 0.0,
    val completion: Double = 0.0,
    val total: Double = 0.0,
)
