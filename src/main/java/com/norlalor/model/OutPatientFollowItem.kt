/*
 * Pairs one patient record with its scales, empty by default, plus an error flag.
 */
package com.norlalor.model

data class OutPatientFollowItem(
    val patient: OutPatientFollowVO,
    val scales: List<ScaleData> = emptyList(),
    val scaleError: Boolean = false
)
