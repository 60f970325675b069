/*
 * Immutable follow-up window record with optional identifiers, timing and display order, holding
 * its CRF forms.
 */
package com.norlalor.setupGuide.model

data class CrfFollowUp(
    val windowTitle: String? = null,
    val windowCode: String? = null,
    val uuid: String? = null,
    val intervalCode: String? = null,
    val effectiveTime: Int? = null,
    val showOrder: Int? = null,
    val forms: List<CrfForm> = emptyList()
)
