/*
 * Wraps one nullable name that defaults to an empty string, not null.
 */
package com.norlalor.model

data class HeadTitleModel(
    val name: String? = ""
)
