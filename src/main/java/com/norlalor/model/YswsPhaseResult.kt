/*
 * Serializable stage record pairing a code and name with its nullable form list.
 */
package com.norlalor.model

import java.io.Serializable

data class YswsPhaseResult(
    val stageCode: String?,
    val stageName: String?,
    val forms: List<YswsFormResult>?
) : Serializable
