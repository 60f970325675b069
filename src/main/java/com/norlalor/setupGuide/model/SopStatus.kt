/*
 * Names the status strings and decides which count as live.
 */
package com.norlalor.setupGuide.model

object SopStatus {
    const val DRAFT = "DRAFT"
    const val PUBLISHED = "PUBLISHED"
    const val ENABLED = "ENABLED"
    const val DISABLED = "DISABLED"

    /**
     * Null, DRAFT, DISABLED or unknown strings give false.
     */
    fun isLive(status: String?): Boolean =
        status == ENABLED || status == PUBLISHED
}
