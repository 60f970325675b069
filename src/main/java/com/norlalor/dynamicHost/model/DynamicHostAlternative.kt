/*
 * Data class describing an alternative by id, label, summary and order parameters, all nullable.
 */
package com.norlalor.dynamicHost.model

data class DynamicHostAlternative(
  val id: String? = null,
  val label: String? = null,
  val summary: String? = null,
  val orderParams: Map<String, Any>? = null,
)
