/*
 * Holds one dataset application as a mutable record of applicant, module, approval details,
 * patient counts and a validity window, with all times kept as unparsed strings.
 */
package com.norlalor.model

/**
 * As a data class, equals, hashCode and copy use all 26 properties, so changing any var after
 * insertion into a hash set or map breaks lookup.
 */
data class DatasetApply(
    var applicantDeptId: String,
    var applicantDeptName: String,
    var applicantId: String,
    var applicantName: String,
    var applyTime: String,
    var approveComment: String?,
    var approveTime: String?,
    var approverId: String?,
    var approverName: String?,
    var femaleCount: Int?,
    var fields: String?,
    var filePath: String?,
    var googleQuery: String?,
    var id: String,
    var isAllUsage: Boolean?,
    var maleCount: Int?,
    var moduleId: String,
    var moduleName: String,
    var ownerId: String?,
    var ownerName: String?,
    var patientCount: Int?,
    var reason: String?,
    var status: Int,
    var title: String,
    var validFrom: String,
    var validTo: String
)
