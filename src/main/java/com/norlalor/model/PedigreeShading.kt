/*
 * Serializable colour setting held as a string, with a preset hex default.
 */
package com.norlalor.model

import java.io.Serializable

data class PedigreeShading(
    var color: String = "#28BEA0",
) : Serializable
