/*
 * Serializable pairing of one DiseaseDbTab with its label string.
 */
package com.norlalor.model

import java.io.Serializable

data class DiseaseDbTabItem(
    val tab: DiseaseDbTab,
    val label: String
) : Serializable
