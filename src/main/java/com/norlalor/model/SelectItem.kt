/*
 * One option, keyed by id, with an optional display title.
 */
package com.norlalor.model

data class SelectItem(
    var id: String,
    var title: String?
)
