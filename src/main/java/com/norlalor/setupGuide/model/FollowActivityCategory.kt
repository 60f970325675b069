/*
 * Holds the two follow-activity category string constants and a list of both.
 */
package com.norlalor.setupGuide.model

object FollowActivityCategory {
    const val VISIT = "VISIT"
    const val EFFICACY = "EFFICACY"

    val all = listOf(VISIT, EFFICACY)
}
