/*
 * Holds one screening result as an immutable Serializable value whose properties all default to
 * null, so an instance can carry any subset of fields.
 */
package com.norlalor.model.trial

import java.io.Serializable

/**
 * Score and confidence are typed Any?, so callers must check their runtime type before doing
 * arithmetic with them.
 */
data class TrialAiResult(
    val taskId: String? = null,
    val evaluationToken: String? = null,
    val patientIndex: String? = null,
    val aiScreenResult: Int? = null,
    val aiScreenScore: Any? = null,
    val aiScreenReason: String? = null,
    val recommendedGroup: String? = null,
    val resultName: String? = null,
    val confidence: Any? = null,
    val matchedInclusionSummary: String? = null,
    val unmatchedInclusionSummary: String? = null,
    val triggeredExclusionSummary: String? = null,
    val suggestedSupplementInfo: String? = null,
    val detailedReport: String? = null,
    val needsManualReview: Boolean? = null,
    val isRecommended: Boolean? = null,
    val isNotRecommended: Boolean? = null,
    val autoDecidable: Boolean? = null
) : Serializable
