/*
 * Holds one AI task tied to a patient index and module, with its status, document counts and
 * times. Fields with null defaults may be absent.
 */
package com.norlalor.model

import java.io.Serializable

data class AITask(
    val id: String,
    val sessionId: String? = null,
    val title: String? = null,
    val patientIndex: String,
    val moduleId: String,
    val status: String,
    val userPrompt: String? = null,
    val dataSource: String? = null,
    val totalDocuments: Long? = null,
    val completeDocuments: Long? = null,
    val failedDocuments: Long? = null,
    val creatorId: String,
    val createTime: String,
    val completeTime: String? = null
) : Serializable
