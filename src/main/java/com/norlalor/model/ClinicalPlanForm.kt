/*
 * Non-null version of the draft's first five fields: text defaults to empty strings and actions to
 * an empty list.
 */
package com.norlalor.model

data class ClinicalPlanForm(
  val direction: String = "",
  val actions: List<ClinicalPlanAction> = emptyList(),
  val lifeGuidance: String = "",
  val medication: String = "",
  val exception: String = ""
)
