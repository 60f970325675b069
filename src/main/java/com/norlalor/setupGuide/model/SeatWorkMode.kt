/*
 * Plain string constants for seat work modes, media types and enabled statuses, compared as
 * ordinary strings.
 */
package com.norlalor.setupGuide.model

object SeatWorkMode {
    const val ON_SITE = "ON_SITE"
    const val OFF_SITE = "OFF_SITE"
    const val OFFICE_PHONE = "OFFICE_PHONE"

    const val MEDIA_VIDEO = "VIDEO"
    const val MEDIA_AUDIO = "AUDIO"
    const val MEDIA_CHAT = "CHAT"

    const val STATUS_ENABLED = "ENABLED"
    const val STATUS_DISABLED = "DISABLED"

    /**
     * Null and unknown modes also count as needing a phone.
     */
    fun needsPhone(mode: String?): Boolean = mode != ON_SITE
}
