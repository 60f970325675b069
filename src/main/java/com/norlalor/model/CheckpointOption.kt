/*
 * One option for a checkpoint question, with a label, a value and a default-selected flag.
 */
package com.norlalor.model

data class CheckpointOption(
    val label: String = "",
    val value: String = "",
    val defaultSelected: Boolean = false
)
