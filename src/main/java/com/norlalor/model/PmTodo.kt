/*
 * Immutable to-do record carrying applicant, module, target department and processing details,
 * with all times held as strings.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Only the first four fields and applicantId must be non-null; every other field may be absent.
 */
data class PmTodo(
    val id: String,
    val businessId: String,
    val todoType: String,
    val title: String,
    val summary: String?,
    val applicantId: String,
    val applicantName: String?,
    val applicantDeptId: String?,
    val applicantDeptName: String?,
    val applyTime: String?,
    val moduleId: String?,
    val moduleName: String?,
    val targetDeptId: String?,
    val status: Int?,
    val createTime: String?,
    val updateTime: String?,
    val processTime: String?,
    val processorId: String?,
    val processorName: String?,
    val processComment: String?
) : Serializable
