/*
 * Describes one scale linked to a window, with its order, required flag, fill state, recorded
 * score and grade; every field is nullable and defaults to null.
 */
package com.norlalor.model

data class FollowWindowScale(
    val uuid: String? = null,
    val windowId: String? = null,
    val scaleId: String? = null,
    val scaleName: String? = null,
    val scaleCode: String? = null,
    val scaleType: String? = null,
    val scaleOrder: Int? = null,
    val isRequired: Int? = null,
    val filled: Boolean? = null,
    val scaleDataId: String? = null,
    val recordedTime: String? = null,
    val totalScore: String? = null,
    val resultGrade: String? = null,
)
