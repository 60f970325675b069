/*
 * Serializable tree node that counts itself plus all descendants recursively, e.g. a root with two
 * leaf subnodes gives 3.
 */
package com.norlalor.setupGuide.model

import java.io.Serializable

data class SubtypeNode(
    val uuid: String? = "",
    val title: String? = "",
    val showOrder: Int? = null,
    val parentId: String? = "",
    val child: List<SubtypeNode>? = null,
    val children: List<SubtypeNode>? = null
) : Serializable {

    /**
     * Uses children when it is non-null, even if empty, and falls back to child only when children
     * is null.
     */
    private val subNodes: List<SubtypeNode>? get() = children ?: child

    fun countAllNodes(): Int {
        var count = 1
        subNodes?.forEach { count += it.countAllNodes() }
        return count
    }
}
