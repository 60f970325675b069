/*
 * Pairs a chunk index with its eTag string; neither field can be null.
 */
package com.norlalor.model

data class PartInfo(val chunkIndex: Int, val eTag: String)
