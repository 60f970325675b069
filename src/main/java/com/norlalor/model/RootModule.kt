/*
 * Pairs a RootModuleData with its position, its id and the Group list beneath it.
 */
package com.norlalor.model

data class RootModule(
    val data: RootModuleData,
    val index: Int,
    val id: String,
    val child: List<Group>
)
