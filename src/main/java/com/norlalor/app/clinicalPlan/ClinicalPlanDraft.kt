/*
 * Holds the immutable state of a clinical plan draft: input mode, form, patient and doctor text,
 * warnings and task preview. The defaults give an empty draft in AI mode at step 0.
 */
package com.norlalor.app.clinicalPlan

import com.norlalor.model.ClinicalPlanForm
import com.norlalor.model.ClinicalPlanTask

/**
 * As a data class, it is updated through copy(), which keeps every field that is not named.
 */
data class ClinicalPlanDraft(
    val step: Int = 0,
    val mode: String = MODE_AI,
    val inputText: String = "",
    val form: ClinicalPlanForm = ClinicalPlanForm(),
    val patientText: String = "",
    val patientTextTouched: Boolean = false,
    val lastGeneratedSignature: String = "",
    val requestId: String = "",
    val requestSignature: String = "",
    val doctorText: String = "",
    val warnings: List<String> = emptyList(),
    val taskPreview: List<ClinicalPlanTask> = emptyList(),
    val conversationUnavailable: Boolean = false
) {
    /**
     * These two strings are the values that the mode default uses.
     */
    companion object {
        const val MODE_AI = "ai"
        const val MODE_STRUCTURED = "structured"
    }
}
