/*
 * Serializable optional data type and URL pair, shaped like OriginData.
 */
package com.norlalor.model

import java.io.Serializable

data class OriginDataItem (
        val dataType:String? = null,
        val url:String? = null
    ):Serializable
