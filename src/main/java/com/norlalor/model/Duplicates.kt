/*
 * Holds a duplicate count with its list of pairs; either may be null.
 */
package com.norlalor.model

import java.io.Serializable

data class Duplicates(
    val duplicateCount: Int?,
    val duplicatePairs: List<DuplicatePair>?
):Serializable
