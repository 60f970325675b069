/*
 * Serializable triple of nullable name, value and code strings, defaulting to null.
 */
package com.norlalor.model.trial

import java.io.Serializable

data class StrataFactor(
    val name: String? = null,
    val value: String? = null,
    val code: String? = null
) : Serializable
