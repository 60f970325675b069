/*
 * Serializable data class for one dispose record of a solution, with drugs, stop-medication
 * details, completion counts and a replaceable dynamic form.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Java serialization succeeds only if every drug, form element and map value held is itself
 * serializable.
 */
data class SolutionDispose(
    val id: String?,
    val solutionId: String?,
    val doctorId: String?,
    val doctorName: String?,
    val disposeTime: String?,
    val detail: String?,
    val disposeType: String?,
    val medicationType: Int?,
    val medicationDesc: String?,
    val nextOpinionTime: String?,
    val isStop: Int?,
    val isStopStr: String?,
    val stopMedicationDate: String?,
    val stopMedicationReason: String?,
    val stopMedicationReasonOther: String?,
    val userId: String?,
    val userName: String?,
    val createAt: String?,
    val drugs: List<SolutionDrug>?,
    val bads: List<Any>?,
    val formId: String?,
    val formDataId: String?,
    val isContinuous: Int?,
    val completion: Int?,
    val notnullCompletion: Int?,
    val effectiveCompletion: Int?,
    val frontendResources: Map<String, Any>?,
    var uiForm: List<EfUiElementWithData>? // 动态表单元素
) : Serializable {
    /**
     * Renamed for the JVM, since the var property already generates a setUiForm setter with the
     * same signature; Java callers see assignUiForm.
     */
    @JvmName("assignUiForm") fun setUiForm(form: List<EfUiElementWithData>?) { uiForm = form }
}
