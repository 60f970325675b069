/*
 * Serializable record linking a disease-library tab to a section title and a count.
 */
package com.norlalor.model

import java.io.Serializable

data class DiseaseDbSectionModel(
    val tab: DiseaseDbTab,
    val title: String,
    val count: Int
) : Serializable
