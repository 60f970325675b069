/*
 * Carries one export authorization request and its approval outcome as an immutable Serializable
 * data class; only id and title are non-null.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * filePath defaults to null, so callers may omit it; every other property must be passed.
 */
data class ExportAuthModel(
    val id:String,
    val title: String,
    val applicantId: String?,
    val applicantName: String?,
    val applicantDeptId: String?,
    val applicantDeptName: String?,
    val moduleId: String?,
    val moduleName: String?,
    val queueId: String?,
    val reason: String?,
    val status:Int?,
    val approverId: String?,
    val approverName: String?,
    val approveComment:String?,
    val approveTime:String?,
    val applyTime:String?,
    val updatedTime:String?,
    val fields:String?,
    val googleQuery:String?,
    val filePath:String?=null,
): Serializable
