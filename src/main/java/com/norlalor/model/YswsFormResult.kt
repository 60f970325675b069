/*
 * Serializable record of one form's IDs, names, window, existing data ID and field results, all
 * nullable.
 */
package com.norlalor.model

import java.io.Serializable

data class YswsFormResult(
    val formId: String?,
    val formName: String?,
    val windowCode: String?,
    val windowName: String?,
    val existingFormDataId: String?,
    val fields: List<YswsFieldResult>?
) : Serializable
