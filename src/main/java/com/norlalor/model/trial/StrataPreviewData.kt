/*
 * Serializable bundle of a StrataFactor list, string map and string list, all nullable.
 */
package com.norlalor.model.trial

import java.io.Serializable

data class StrataPreviewData(
    val factors: List<StrataFactor>? = null,
    val values: Map<String, String>? = null,
    val missing: List<String>? = null
) : Serializable
