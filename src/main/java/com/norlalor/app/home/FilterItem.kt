/*
 * One filter condition on a field: it copies the field's descriptive data and adds a mutable
 * operator and value that the user fills in.
 */
package com.norlalor.app.home

import java.io.Serializable

class FilterItem(
    val fieldId: String,
    val title: String,
    val fullTitle: String,
    val datatype: String,
    val rootTitle: String,
    val selectItems: List<String> = emptyList(),
    var operator: String? = null,
    var value: String? = null
) : Serializable {

    /**
     * Shallow copy: operator and value become independent, but selectItems is the same list
     * reference.
     */
    fun copyItem(): FilterItem = FilterItem(fieldId, title, fullTitle, datatype, rootTitle, selectItems, operator, value)

    /**
     * True when either part is null or empty, so operator "=" with value "" still counts as
     * incomplete.
     */
    val isIncomplete: Boolean get() = operator.isNullOrEmpty() || value.isNullOrEmpty()

    val isEnum: Boolean get() = selectItems.isNotEmpty()

    val groupLabel: String
        get() = rootTitle
}
