/*
 * Immutable, Serializable value holding document counts and an integer processing time.
 */
package com.norlalor.model

import java.io.Serializable

data class ProcessingSummary(
    val totalDocuments: Int,
    val classifiedCount: Int,
    val unknownCount: Int,
    val processingTime: Int
) : Serializable
