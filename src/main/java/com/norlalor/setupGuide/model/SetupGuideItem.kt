/*
 * Setup guide entry identified by key and sorted into one of the GROUP_ constants, with a title
 * and icon resource; status, countText and the four position flags are mutable vars, so they can
 * change after the item is built.
 */
package com.norlalor.setupGuide.model

data class SetupGuideItem(
    val key: String,
    val group: String,
    val title: String,
    val iconRes: Int,
    var status: Int = STATUS_NOT_CONFIGURED,
    var countText: String = "",
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var isMiddle: Boolean = false,
    var isSingle: Boolean = false
) {
    companion object {
        const val GROUP_FOLLOW = "follow"
        const val GROUP_AGENT = "agent"
        const val GROUP_HISTORY = "history"
        const val GROUP_DICT = "dict"
        const val GROUP_PROJECT = "project"

        const val STATUS_NOT_CONFIGURED = 0
        const val STATUS_CONFIGURED = 1
    }
}
