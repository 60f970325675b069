/*
 * Holds one data node's descriptive fields; every property is nullable and can be reassigned after
 * construction.
 */
package com.norlalor.model

/**
 * Data-class equality and hashCode use current var values, so mutating a record held as a map key
 * or set element breaks lookups.
 */
data class DataNodeRecord(
    var businessType: String?,
    var businessTypeTitle: String?,
    var datatype: String?,
    var dateFormat: String?,
    var expand: String?,
    var expandable: String?,
    var field: String?,
    var fieldLastName: String?,
    var fullTitle: String?,
    var group: String?,
    var groupName: String?,
    var id: String?,
    var index: String?,
    var max: String?,
    var min: String?,
    var rootId: String?,
    var rootTitle: String?,
    var selectItems: List<SelectItem?>?,
    var title: String?,
    var titlePinYin: String?
)
