package com.norlalor.model

import java.io.Serializable

/**
 * isExpand and isExpandAble are mutable and part of equals/hashCode, so toggling either changes
 * equality.
 */
data class OrganizationNode (
    val id : String,
    val child : List<OrganizationNode>? = null,
    val data : NodeData? = null,
    var isExpand : Boolean = false,
    var isExpandAble : Boolean = false,
    // A node built from a bare team entry (id and name only, no child list loaded).
    val leaf : Boolean = false
):Serializable
