/*
 * Serializable record of one pedigree mating, linking partners by string identifiers and flagging
 * consanguinity.
 */
package com.norlalor.model

import java.io.Serializable

data class PedigreeMating(
    var id: String = "",
    var partners: List<String> = emptyList(),
    var consanguineous: Boolean = false,
    var relationshipStatus: String? = null,
) : Serializable
