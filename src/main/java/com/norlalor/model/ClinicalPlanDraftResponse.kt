/*
 * Response record in which every field is nullable and defaults to null, so absent parts stay null
 * rather than empty; it nests a ClinicalPlanDelivery and lists of ClinicalPlanAction and
 * ClinicalPlanTask.
 */
package com.norlalor.model

data class ClinicalPlanDraftResponse(
  val direction: String? = null,
  val actions: List<ClinicalPlanAction>? = null,
  val lifeGuidance: String? = null,
  val medication: String? = null,
  val exception: String? = null,
  val patientText: String? = null,
  val warnings: List<String>? = null,
  val taskPreview: List<ClinicalPlanTask>? = null,
  val delivery: ClinicalPlanDelivery? = null
)
