/*
 * Mutable holder for one checkpoint prompt that keeps its type, message, options, chosen index and
 * typed input, and derives from the type which kind of input is expected.
 */
package com.norlalor.setupGuide.model

/**
 * CRF 表单交互式助手 — 检查点状态
 */
class CrfCheckpointState(
    var type: String = "",           // FORM_REVIEW / TOOL_CONFIRM / PLAN_CONFIRM
    var message: String = "",
    var options: List<String> = emptyList(),
    var selectedOptionIndex: Int = -1,
    var input: String = "",
    var visible: Boolean = false,
) {
    /**
     * Recomputed on each read from type, so TOOL_CONFIRM yields CONFIRMATION, while an empty or
     * unrecognized type yields CLARIFICATION.
     */
    val inputType: String get() = when (type) {
        "FORM_REVIEW" -> "FEEDBACK"
        "PLAN_CONFIRM" -> "CONFIRMATION"
        "TOOL_CONFIRM" -> "CONFIRMATION"
        else -> "CLARIFICATION"
    }
}
