/*
 * Holds a group's data record, its position index, id and children.
 */
package com.norlalor.model

data class Group(
    val data: GroupData,
    val index: Int,
    val id: String,
    val child: List<Any>
)
