/*
 * Describes a module's type, id, position and title, where fullTitle is optional and defaults to
 * null.
 */
package com.norlalor.model

data class RootModuleData(
    val datatype: String,
    val id: String,
    val index: Int,
    val title: String,
    val fullTitle: String? = null
)
