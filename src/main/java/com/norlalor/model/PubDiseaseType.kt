/*
 * Immutable, Serializable disease-type record whose showOrder is optional and defaults to null.
 */
package com.norlalor.model

import java.io.Serializable

data class PubDiseaseType(
    val uuid: String,
    val moduleId: String,
    val title: String,
    val showOrder: Int? = null
) : Serializable
