/*
 * Describes one field: identifiers, titles, group, datatype and index are required, while select
 * items, date format, numeric min/max and maximum length are optional and default to null.
 */
package com.norlalor.model

data class FieldData(
    val datatype: String,
    val field: String,
    val fieldLastName: String,
    val fullTitle: String,
    val group: String,
    val groupName: String,
    val id: String,
    val index: Int,
    val rootId: String,
    val title: String,
    val businessTypeTitle: String? = null,
    val selectItems: List<SelectItemRecord>? = null,
    val dateFormat: String?= null,
    val min: Number? = null,
    val max: Number? = null,
    val maxLength: Int? = null
)
