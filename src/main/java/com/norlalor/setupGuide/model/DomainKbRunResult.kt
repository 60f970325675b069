/*
 * Gson-mapped task and conversation IDs, each null when absent from the JSON.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class DomainKbRunResult(
    @SerializedName("taskId") val taskId: String? = null,
    @SerializedName("conversationId") val conversationId: String? = null
)
