/*
 * Two nullable counts, allFollow and followFinished, carried as an IndexStatisticData subtype.
 */
package com.norlalor.model

data class CircleStatisticItem(
    val allFollow: Int?,
    val followFinished: Int?
): IndexStatisticData(
)
