/*
 * Flat record of a group's titles, names, id and index, with rootId and field optional and null by
 * default.
 */
package com.norlalor.model

data class GroupData(
    val datatype: String,
    val fullTitle: String,
    val group: String,
    val groupName: String,
    val id: String,
    val index: Int,
    val title: String,
    val rootId: String? = null,
    val field: String? = null
)
