/*
 * Carries a nullable case count that defaults to zero when omitted.
 */
package com.norlalor.setupGuide.model

data class PlanTargetInfo(
    val cases: Int? = 0
)
