/*
 * Holds one labelled node and its summed flow value for the diagram.
 */
package com.norlalor.views

data class SankeyNode(
    val id: String,
    val name: String,
    val value: Float
)
