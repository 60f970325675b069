/*
 * Holds one application record as a flat, immutable value with applicant, owner, module, approval,
 * validity, patient counts, project and ethical-review details.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Only id and title are required; every other property may be null, so callers must handle
 * absence. As a data class, equality, hashCode and copy cover all properties, so two records with
 * the same id but different status are unequal. Times stay plain strings, so nothing here parses
 * or orders them. Java serialization works because each property is a String, Int or Boolean.
 */
data class DataSetApplyModel(
    val id: String,
    val title: String,
    val applicantId: String?,
    val applicantDeptId: String?,
    val applicantDeptName: String?,
    val applicantName: String?,
    val ownerId: String?,
    val ownerName: String?,
    val moduleId: String?,
    val moduleName: String?,
    val reason: String?,
    val status: Int?,
    val approverId: String?,
    val approverName: String?,
    val approveComment: String?,
    val approveTime: String?,
    val applyTime: String?,
    val validFrom: String?,
    val validTo: String?,
    val updatedTime: String?,
    val filePath: String?,
    val isAllUsage: Boolean?,
    val fields: String?,
    val googleQuery: String?,
    val patientCount: Int?,
    val maleCount: Int?,
    val femaleCount: Int?,
    val queueId: String?,

    val personCharge: String?,
    val personChargePhone: String?,
    val researchStatus: String?,
    val projectTitle: String?,

    val projectSource: String?,
    val projectLevel: String?,
    val projectContent: String?,
    val requirements: String?,

    val ethicalReview: String?,
    val ethicalReviewId: String?,
    val ethicalReviewFile: String?,
    val ethicalReviewDetail: String?,

    val isInternationalCoop: String?,
    val internationalCoopMemo: String?,
    val commitment: Int?
) : Serializable
