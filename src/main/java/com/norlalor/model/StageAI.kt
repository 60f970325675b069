/*
 * Serializable stage with its forms, optional parent operation id and an expand flag defaulting to
 * true.
 */
package com.norlalor.model

import java.io.Serializable

data class StageAI(
    val stageCode: String?,
    val stageName: String?,
    val forms: List<FormAI>?,
    var parentOperationId: String? = null,
    var isExpand: Boolean = true
) : Serializable
