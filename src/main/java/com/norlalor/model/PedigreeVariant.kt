/*
 * Serializable pedigree variant; a variant built without shading gets a fresh PedigreeShading of
 * its own.
 */
package com.norlalor.model

import java.io.Serializable

data class PedigreeVariant(
    var id: String = "",
    var label: String = "",
    var inheritanceHint: String? = null,
    var shading: PedigreeShading = PedigreeShading(),
) : Serializable
