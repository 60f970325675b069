/*
 * One Serializable clarification question; type defaults to "text", while options and
 * requiredParams stay null unless given.
 */
package com.norlalor.model

import java.io.Serializable

data class ClarificationQuestion(
    val questionId: String? = null,
    val questionText: String? = null,
    val type: String? = "text",
    val options: List<ClarificationOption>? = null,
    val requiredParams: List<String>? = null
) : Serializable
