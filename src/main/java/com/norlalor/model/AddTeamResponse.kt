/*
 * Team id, optional name, creator id, optional creator name and creation date.
 */
package com.norlalor.model

data class AddTeamResponse(
    val id: String,
    val teamName: String?,
    val createId: String,
    val createName: String?,
    val createDate: String
)
