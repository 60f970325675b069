/*
 * Immutable Serializable description of one trial group; every property is nullable and defaults
 * to null.
 */
package com.norlalor.model.trial

import java.io.Serializable

data class TrialGroup(
    val showOrder: Int? = null,
    val group: String? = null,
    val name: String? = null,
    val usage: String? = null,
    val ratio: String? = null,
    val targetCount: Int? = null
) : Serializable
