@file:JvmName("ClinicalPlanServiceKt")

package com.norlalor.api.follow

import com.norlalor.model.ClinicalPlanAction

/**
 * title, timing and detail are trimmed, while dueDate is sent unchanged. Key order is kept.
 */
fun ClinicalPlanAction.toPayload(): Map<String, Any?> {
    return linkedMapOf(
        "type" to ClinicalPlanAction.normalizeType(type),
        "title" to title.trim(),
        "timing" to timing.trim(),
        "dueDate" to dueDate,
        "detail" to detail.trim()
    )
}
