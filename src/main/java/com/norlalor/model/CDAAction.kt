/*
 * Serializable data holder in which Gson reads JSON followWindow into collectDataKey and
 * businessCodes into codeIds; only operationId and solutionId can be reassigned.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CDAAction(
    val action: String,
    var operationId: String? = null,
    var solutionId: String? = null,
    @SerializedName("followWindow") val collectDataKey: String? = null,
    @SerializedName("businessCodes") val codeIds: List<String>? = null,
    val actionName: String? = null
) : Serializable
