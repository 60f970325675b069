/*
 * Holds an optional title, label and score, each defaulting to null.
 */
package com.norlalor.model

data class ScaleAnswerItem(
    val title: String? = null,
    val label: String? = null,
    val score: String? = null
)
