/*
 * A serializable form that groups a list of FieldAI entries under its form and window identifiers.
 */
package com.norlalor.model

import java.io.Serializable

data class FormAI(
    val formId: String?,
    val formName: String?,
    val windowCode: String?,
    val windowName: String?,
    val fields: List<FieldAI>?,
) : Serializable
