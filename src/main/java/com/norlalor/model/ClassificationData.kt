/*
 * Bundles a serializable classification result: groups, unknown files, summary, duplicates, and a
 * non-null validity flag.
 */
package com.norlalor.model

import java.io.Serializable

data class ClassificationData(
    val groups: List<DocumentGroup>?,
    val unknown: UnknownFiles?,
    val processingSummary: ProcessingSummary?,
    val valid: Boolean,
    val duplicates: Duplicates?
) : Serializable
