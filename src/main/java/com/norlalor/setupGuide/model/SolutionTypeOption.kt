/*
 * Holds one solution type's optional fields and derives the category label that a screen shows for
 * it.
 */
package com.norlalor.setupGuide.model

import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

data class SolutionTypeOption(
    val uuid: String? = null,
    val typeName: String? = null,
    val englishTitle: String? = null,
    val typeCategory: String? = null,
    val category: String? = null,
) {
    /**
     * Blank strings are skipped like nulls: typeCategory wins, then category, and the localized
     * uncategorized text is used only when both are empty.
     */
    val categoryLabel: String
        get() = typeCategory?.takeIf { it.isNotBlank() }
            ?: category?.takeIf { it.isNotBlank() }
            ?: AppStrings.get(R.string.solution_uncategorized)
}
