/*
 * Recursive filter tree in which a group joins its items and nested subgroups with one connective,
 * "and" by default. Being Serializable, a whole tree can be passed as a single value.
 */
package com.norlalor.app.home

import java.io.Serializable

class FilterGroup(
    var connect: String = "and",
    val items: MutableList<FilterItem> = mutableListOf(),
    val groups: MutableList<FilterGroup> = mutableListOf()
) : Serializable {

    fun isBlank(): Boolean = items.isEmpty() && groups.isEmpty()

    /**
     * Counts items recursively and adds nothing for the subgroups themselves. For example, 2 items
     * plus one subgroup holding 3 gives 5.
     */
    fun countItems(): Int = items.size + groups.sumOf { it.countItems() }

    fun usesField(fieldId: String): Boolean =
        items.any { it.fieldId == fieldId } || groups.any { it.usesField(fieldId) }
}
