/*
 * A serializable record of source text and its identifying strings; every field is nullable and
 * defaults to null.
 */
package com.norlalor.model

import java.io.Serializable

data class CDASourceText(
    val uuid: String? = null,
    val moduleId: String? = null,
    val tableName: String? = null,
    val businessId: String? = null,
    val sourceText: String? = null,
    val documentId: String? = null,
    val confidence: String? = null
): Serializable
