/*
 * Immutable result record; every field defaults to false or null, so callers can set any subset.
 */
package com.norlalor.model

data class ClinicalPlanDeliverResult(
  val delivered: Boolean = false,
  val deliveryChannel: String? = null,
  val deliveryMessage: String? = null,
  val conversationAvailable: Boolean? = null,
  val conversationId: String? = null
)
