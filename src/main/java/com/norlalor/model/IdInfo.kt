/*
 * Serializable pair of a nullable timestamp and date string, both defaulting to null.
 */
package com.norlalor.model

import java.io.Serializable

data class IdInfo (
    val timestamp: Long? = null,
    val date: String? = null
): Serializable
