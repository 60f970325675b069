/*
 * Gson-mapped agent entry whose label falls back through several optional name fields.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class AgentItem(
    @SerializedName("agent_key") val agentKey: String = "",
    @SerializedName("agent_name") val agentName: String = "",
    val englishTitle: String? = null,
    val displayName: String? = null,
    val name: String? = null,
    val description: String? = null,
) {
    /**
     * The first non-blank of displayName, agentName and name wins; if all are blank, the label is
     * an empty string.
     */
    val displayLabel: String
        get() = displayName?.takeIf { it.isNotBlank() }
            ?: agentName.takeIf { it.isNotBlank() }
            ?: name?.takeIf { it.isNotBlank() }.orEmpty()
}
