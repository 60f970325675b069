/*
 * Carries the outcome of producing a plan: its tasks, delivery and conversation details, warnings
 * and assessment state.
 */
package com.norlalor.model

/**
 * Unlike delivered and assessmentApproved, which default to false, conversationAvailable is
 * nullable, so null stays distinct from false.
 */
data class ClinicalPlanResult(
    val planId: String? = null,
    val tasks: List<ClinicalPlanTask>? = null,
    val delivered: Boolean = false,
    val deliveryChannel: String? = null,
    val deliveryMessage: String? = null,
    val conversationId: String? = null,
    val conversationAvailable: Boolean? = null,
    val warnings: List<String>? = null,
    val assessmentStatus: String? = null,
    val assessmentApproved: Boolean = false,
)
