/*
 * Carries one answer to submit; only questionId is required, and options default to empty.
 */
package com.norlalor.model

data class ClarifySubmitAnswer(
    val questionId: String,
    val selectedOption: List<String> = emptyList(),
    val freeText: String? = null
)
