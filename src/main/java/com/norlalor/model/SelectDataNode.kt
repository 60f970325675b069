/*
 * Holds one selectable field: its option list, the chosen value and any free input.
 */
package com.norlalor.model

data class SelectDataNode(
    var fullTitle: String?,
    var datatype: String?,
    var selectItems: MutableList<SelectItem>?,
    var selVal: String?,
    var inputVal: String?
)
