/*
 * Holds one group row's ID, name, optional avatar URL and member count.
 */
package com.norlalor.adapter.im

data class GroupItem(
    val groupID: String,
    val groupName: String,
    val faceUrl: String?,
    val memberCount: Int
)
