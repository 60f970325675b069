/*
 * Pairs a function name with an optional value that defaults to empty.
 */
package com.norlalor.model

data class PatientBottomModel(
    /** 功能名 */
    val modelName: String?,
    val value: String? = ""
)
