/*
 * Recursive tree node whose nullable child list nests further nodes; every field defaults to null.
 */
package com.norlalor.model

data class FieldTreeNode(
    val id: String? = null,
    val data: FieldNodeData? = null,
    val child: List<FieldTreeNode>? = null
)
