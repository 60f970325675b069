/*
 * Wraps an optional list of clarification questions; Serializable, so each question must be too.
 */
package com.norlalor.model

import java.io.Serializable

data class ClarificationContextData(
    val questions: List<ClarificationQuestion>? = null
) : Serializable
