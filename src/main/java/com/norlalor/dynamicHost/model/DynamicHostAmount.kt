/*
 * Holds estimated and cap amounts with currency and charge mode, each optional.
 */
package com.norlalor.dynamicHost.model

data class DynamicHostAmount(
  val estimated: Double? = null,
  val cap: Double? = null,
  val currency: String? = null,
  val chargeMode: String? = null,
)
