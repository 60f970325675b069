/*
 * Holds a dataset's department, nullable patient counts, integer status and optional validity
 * bounds.
 */
package com.norlalor.model

data class Dataset(
    var deptId: String,
    var deptName: String,
    var patientCount: Int?,
    var maleCount: Int?,
    var femaleCount: Int?,
    var status: Int,
    var validFrom: String?,
    var validTo: String?
)
