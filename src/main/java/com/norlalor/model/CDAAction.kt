package com.norlalor.model

import java.io.Serializable

/**
 * Java serialization needs the list object held in businessCodes to be serializable too.
 */
data class CDAAction(
    val action: String,
    var operationId: String? = null,
    var solutionId: String? = null,
    val followWindow: String? = null,
    val businessCodes: List<String>? = null,
    val actionName: String? = null
) : Serializable
