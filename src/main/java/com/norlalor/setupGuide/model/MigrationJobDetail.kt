/*
 * Pairs one job with its per-patient records; either one stays null when absent.
 */
package com.norlalor.setupGuide.model

import com.google.gson.annotations.SerializedName

data class MigrationJobDetail(
    @SerializedName("job") val job: MigrationJob? = null,
    @SerializedName("records") val records: List<MigrationRecord>? = null
)
