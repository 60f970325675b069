/*
 * Holds one flat record of optional text fields, each nullable and null by default.
 */
package com.norlalor.model

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class SseContentMessage(
    val createTime: String? = null,
    val patientIndex: String? = null,
    val notificationType: String? = null,
    val type: String? = null,
    val title: String? = null,
    val taskId: String? = null,
    val content: String? = null,
    val moduleId: String? = null,
    val taskType: String? = null,
    val noticeType: String? = null,
    val extraData: String? = null,
    val id: String? = null,
    val name: String? = null
)
