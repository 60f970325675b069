/*
 * A Serializable, nullable label and value pair for one question's choice.
 */
package com.norlalor.model

import java.io.Serializable

data class ClarificationOption(
    val label: String? = null,
    val value: String? = null
) : Serializable
