package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

import java.io.Serializable

/**
 * Patient and center counts of a disease database.
 */
data class DiseaseDbStat(
    val patientCount: Int? = null,
    val centerCount: Int? = null,
    val loading: Boolean = false,
    val loaded: Boolean = false
) : Serializable {
    /** The named form DatabaseFragment builds a loaded stat with: projectCount is the center count. */
    constructor(patientCount: Int?, projectCount: Int?, loaded: Boolean) : this(patientCount = patientCount, centerCount = projectCount, loaded = loaded)


    val centerLabel: String?
        get() {
            // A null, zero or negative count yields no label.
            val c = centerCount?.takeIf { it > 0 } ?: return null
            // Exactly one center gets the singular string.
            return if (c > 1) AppStrings.get(R.string.disease_db_center_multi)
            else AppStrings.get(R.string.disease_db_center_single)
        }
}
