/*
 * Data class holding an optional label, query map and pending id, each defaulting to null.
 */
package com.norlalor.dynamicHost.model

data class DynamicHostAction(
  val label: String? = null,
  val query: Map<String, Any>? = null,
  val pendingId: String? = null,
)
