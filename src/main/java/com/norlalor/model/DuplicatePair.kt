/*
 * Names the two files of one duplicate pair; both may be null.
 */
package com.norlalor.model

import java.io.Serializable

data class DuplicatePair(
    val file1: String?,
    val file2: String?
):Serializable
