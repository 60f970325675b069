/*
 * Immutable value bundling a name, subtitle, integer icon and optional badge count.
 */
package com.norlalor.model

/**
 * Badge is off with count zero unless set; the two badge fields are independent.
 */
data class MainFunction(
    val name: String,
    val subTitle: String,
    val iconRes: Int,
    val hasBadge: Boolean = false,
    val badgeCount: Int = 0
)
