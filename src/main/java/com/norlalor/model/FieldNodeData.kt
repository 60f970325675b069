/*
 * A looser counterpart to FieldData: every property is nullable and defaults to null, it adds
 * englishTitle and rootTitle, and its choices use FieldSelectItem.
 */
package com.norlalor.model

data class FieldNodeData(
    val id: String? = null,
    val title: String? = null,
    val fullTitle: String? = null,
    val datatype: String? = null,
    val group: String? = null,
    val groupName: String? = null,
    val field: String? = null,
    val englishTitle: String? = null,
    val rootId: String? = null,
    val rootTitle: String? = null,
    val selectItems: List<FieldSelectItem>? = null
)
