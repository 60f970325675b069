/*
 * Result pairing a session id with document ids; both default to null.
 */
package com.norlalor.model

data class PrepareDocumentsResult(
    val sessionId: String? = null,
    val documentIds: List<String>? = null
)
