/*
 * Serializable description of one filterable field: its titles, its data type and, for enumerated
 * fields, the allowed choices.
 */
package com.norlalor.app.home

import java.io.Serializable

class FilterField(
    val id: String,
    val title: String,
    val fullTitle: String,
    val datatype: String,
    val rootTitle: String,
    val selectItems: List<String> = emptyList(),
    val subtitle: String? = null
) : Serializable
