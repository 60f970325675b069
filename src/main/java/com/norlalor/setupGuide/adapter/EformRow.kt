/*
 * Models the two row kinds of the mounted-form list: a group header with a label and count, and a
 * form entry with optional stage and window ids and mutable position flags.
 */
package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.MountedFormRow

sealed class EformRow {
    data class Section(val label: String, val count: Int) : EformRow()
    data class Form(
        val form: MountedFormRow,
        val opStage: String? = null,
        val windowId: String? = null,
        var isFirst: Boolean = false,
        var isLast: Boolean = false,
        var isMiddle: Boolean = false,
        var isSingle: Boolean = false,
    ) : EformRow()
}
