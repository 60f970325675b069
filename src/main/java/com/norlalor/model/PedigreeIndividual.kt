/*
 * Holds one mutable, serializable pedigree member with sex, affection status, flags, genotypes and
 * patient links, and picks a name to show for it.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import java.io.Serializable

data class PedigreeIndividual(
    var id: String = "",
    var sex: String = "unknown",
    var affected: String = "unknown",
    var deceased: Boolean = false,
    var proband: Boolean = false,
    var label: String? = null,
    var notes: String? = null,
    var adopted: Boolean = false,
    var carrier: Boolean = false,
    var xOverride: Double? = null,
    var genotypes: MutableMap<String, String> = linkedMapOf(),
    var moduleId: String? = null,
    var patientIndex: String? = null,
    var externalId: String? = null,
    var patientName: String? = null,
) : Serializable {
    /**
     * Takes the first non-blank of label, then patientName, then a localized sex word; e.g. a
     * blank label with patientName "P1" gives "P1".
     */
    fun displayName(): String = when {
        !label.isNullOrBlank() -> label!!
        !patientName.isNullOrBlank() -> patientName!!
        // The sex values are compared case-sensitively, so "Male" falls through to the unknown
        // text.
        sex == "male" -> AppStrings.get(R.string.pedigree_sex_male)
        sex == "female" -> AppStrings.get(R.string.pedigree_sex_female)
        else -> AppStrings.get(R.string.pedigree_sex_unknown)
    }
}
