/*
 * Holds one clarification answer; every field is nullable and defaults to null.
 */
package com.norlalor.model

data class ClarifyAnswer(
    val questionId: String? = null,
    val selectedOption: List<String>? = null,
    val freeText: String? = null
)
