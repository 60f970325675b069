/*
 * Holds one clinical plan task as optional text fields, each null unless given, so a partly filled
 * task can still be built.
 */
package com.norlalor.model

data class ClinicalPlanTask(
    val taskId: String? = null,
    val taskType: String? = null,
    val title: String? = null,
    val executor: String? = null,
    val dueDate: String? = null,
    val status: String? = null,
    val detail: String? = null
)
