/*
 * Models a stage tree of loose patient, operation and solution maps. Its companion reads a stage's
 * name and label from a value that may be a plain string or a map.
 */
package com.norlalor.setupGuide.model

import android.content.Context
import com.norlalor.utils.format.DataLabel

data class EformStageTree(
    val patient: Map<String, Any?>? = null,
    val operation: Map<String, Any?>? = null,
    val solution: Map<String, Any?>? = null,
) {
    companion object {
        fun stageName(value: Any?): String {
            if (value is String) return value
            val map = value as? Map<String, Any?> ?: return ""
            // A non-blank stageName wins, then a non-blank name. For example, stageName " " with
            // name "Intake" gives "Intake"; a map with neither gives "".
            return (map["stageName"] as? String)?.takeIf { it.isNotBlank() }
                ?: (map["name"] as? String)?.takeIf { it.isNotBlank() }
                ?: ""
        }

        fun stageLabel(context: Context, value: Any?): String {
            // Non-map values give a null englishTitle, but their name still comes from stageName.
            val map = value as? Map<*, *>
            val englishTitle = map?.get("englishTitle") as? String
            return DataLabel.of(context, englishTitle, stageName(value))
        }
    }
}
