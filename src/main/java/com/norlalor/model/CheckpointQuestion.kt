/*
 * Holds one question's id and text with its options, which default to an empty list.
 */
package com.norlalor.model

data class CheckpointQuestion(
    val questionId: String = "",
    val questionText: String = "",
    val options: List<CheckpointOption> = emptyList()
)
