/*
 * Serializable treatment entry with name, part, method, frequency, duration and note, each a
 * nullable string.
 */
package com.norlalor.model

import java.io.Serializable

data class ProcedureInAdvice(
    val treatmentName: String?,
    val treatmentPart: String?,
    val treatmentMethod: String?,
    val frequency: String?,
    val duration: String?,
    val treatmentNote: String?
) : Serializable
