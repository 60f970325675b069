/*
 * Groups three optional values, each null by default, for nesting inside another record.
 */
package com.norlalor.model

data class ClinicalPlanDelivery(
  val conversationAvailable: Boolean? = null,
  val channel: String? = null,
  val message: String? = null
)
