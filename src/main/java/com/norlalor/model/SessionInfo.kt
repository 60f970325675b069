/*
 * Holds one chat session record and derives a short display title from its colon-separated key.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

data class SessionInfo(
    val key: String = "",
    val label: String = "",
    val patientIndex: String? = null,
    val createTime: String? = null,
    val messageCount: Int = 0,
    var sessionPatient: SessionPatient? = null,
    /** 后端可选字段 */
    val updatedAt: String? = null
) {
    /** 界面展示用标题：取 key 最后一个 ":" 之后的部分，key 为空时用降级文案，过长时截断 */
    val displayFallback: String get() {
        if (key.isBlank()) return AppStrings.get(R.string.super_agent_title)
        // For key "a:b:", the last segment is blank, so the whole key is used instead.
        val last = key.split(":").lastOrNull()?.takeIf { it.isNotBlank() } ?: key
        // A 60-character segment becomes its first 45 characters plus "…".
        return if (last.length > 48) last.take(45) + "…" else last
    }
}
