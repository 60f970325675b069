/*
 * Serializable pair of a data type and URL, both optional.
 */
package com.norlalor.model

import java.io.Serializable

data class OriginData(
    val dataType:String? = null,
    val url:String? = null,
) : Serializable
