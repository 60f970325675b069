/*
 * Immutable help entry carrying display texts, an icon resource, a core flag, optional module
 * types and configured state with count text.
 */
package com.norlalor.setupGuide.model

data class SetupHelpItem(
    val key: String,
    val group: String,
    val title: String,
    val subtitle: String,
    val role: String,
    val after: String,
    val advice: String,
    val iconRes: Int,
    val core: Boolean = false,
    val moduleTypes: Set<Int>? = null,
    val configured: Boolean = false,
    val countText: String = ""
)
