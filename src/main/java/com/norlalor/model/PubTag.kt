/*
 * Serializable, immutable tag record for a module; department and color default to null.
 */
package com.norlalor.model

import java.io.Serializable

data class PubTag(
    val uuid: String,
    val deptId: String? = null,
    val moduleId: String,
    val tag: String,
    val color: String? = null
) : Serializable
