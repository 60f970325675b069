/*
 * Holds a patient state snapshot mapped by Gson, and derives from its free text the part that
 * begins at the first 主诉 heading.
 */
package com.norlalor.followAi.model

import com.google.gson.annotations.SerializedName

/**
 * 智能随访患者状态快照。
 */
data class PatientState(
    @SerializedName("stateText") val stateText: String? = null,
    @SerializedName("updateTime") val updateTime: String? = null,
    @SerializedName("riskLevel") val riskLevel: String? = null,
    @SerializedName("safetyLevel") val safetyLevel: String? = null
) {
    /** 从第一个「主诉」标题处截取正文;找不到时返回空串。 */
    val historyMarkdown: String get() {
        val s = stateText?.trim().orEmpty()
        if (s.isEmpty()) return ""
        // Matches 主诉 at the very start or after a line break, optionally after # marks and spaces;
        // e.g. "摘要\n## 主诉 咳嗽" yields "## 主诉 咳嗽".
        val r = Regex("(?:^|[\\r\\n])#*\\s*主诉")
        val m = r.find(s)
        return if (m != null) s.substring(m.range.first).trimStart('\r', '\n') else {
            if (s.startsWith("主诉")) s else ""
        }
    }
}
