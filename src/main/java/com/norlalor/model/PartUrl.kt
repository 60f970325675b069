/*
 * Pairs a part number with its URL string; neither field can be null.
 */
package com.norlalor.model

data class PartUrl(val partNumber: Int, val url: String)
