/*
 * Maps package codes to localized copy: a suitability line, an includes line and a feature list.
 * The table is built once, on first access, from string resources through AppStrings, and later
 * lookups reuse those resolved strings. Callers go through of, which normalizes the code before
 * the lookup. suitableOf falls back to the package's own description when the code has no entry.
 */
package com.norlalor.app.pay

import com.norlalor.model.PayPackage
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/** Per-package recommended-for copy + includes line + feature list (i18n AppStrings). */
object PackageCopy {

    /**
     * includes is an empty string for FREE, which has no includes resource. features keeps the
     * resource order listed in the table.
     */
    data class Copy(val suitable: String, val includes: String, val features: List<String>)

    // Built lazily on first access.
    private val map: Map<String, Copy> by lazy {
        /**
         * Keys are uppercase codes, so a lookup only matches after the input has been uppercased.
         */
        mapOf(
            "FREE" to Copy(
                AppStrings.get(R.string.pkg_copy_free_suitable),
                "",
                listOf(
                    R.string.pkg_copy_free_feature_1, R.string.pkg_copy_free_feature_2,
                    R.string.pkg_copy_free_feature_3, R.string.pkg_copy_free_feature_4,
                    R.string.pkg_copy_free_feature_5, R.string.pkg_copy_free_feature_6,
                    R.string.pkg_copy_free_feature_7,
                ).map(AppStrings::get)
            ),
            "PERSONAL" to Copy(
                AppStrings.get(R.string.pkg_copy_personal_suitable),
                AppStrings.get(R.string.pkg_copy_personal_includes),
                listOf(
                    R.string.pkg_copy_personal_feature_1, R.string.pkg_copy_personal_feature_2,
                    R.string.pkg_copy_personal_feature_3, R.string.pkg_copy_personal_feature_4,
                    R.string.pkg_copy_personal_feature_5, R.string.pkg_copy_personal_feature_6,
                ).map(AppStrings::get)
            ),
            "PROFESSIONAL" to Copy(
                AppStrings.get(R.string.pkg_copy_professional_suitable),
                AppStrings.get(R.string.pkg_copy_professional_includes),
                listOf(
                    R.string.pkg_copy_professional_feature_1, R.string.pkg_copy_professional_feature_2,
                    R.string.pkg_copy_professional_feature_3, R.string.pkg_copy_professional_feature_4,
                    R.string.pkg_copy_professional_feature_5,
                ).map(AppStrings::get)
            ),
            "MULTI_CENTER" to Copy(
                AppStrings.get(R.string.pkg_copy_multi_suitable),
                AppStrings.get(R.string.pkg_copy_multi_includes),
                listOf(
                    R.string.pkg_copy_multi_feature_1, R.string.pkg_copy_multi_feature_2,
                    R.string.pkg_copy_multi_feature_3, R.string.pkg_copy_multi_feature_4,
                    R.string.pkg_copy_multi_feature_5,
                ).map(AppStrings::get)
            ),
        )
    }

    /**
     * Trims and uppercases before the lookup, so " personal " finds the PERSONAL entry. A null
     * code or an unknown code returns null.
     */
    fun of(code: String?): Copy? = code?.trim()?.uppercase()?.let { map[it] }

    /**
     * Without a matching entry, falls back to the trimmed description, or to an empty string when
     * the description is null.
     */
    fun suitableOf(pkg: PayPackage): String =
        of(pkg.resolvedCode)?.suitable ?: pkg.description.orEmpty().trim()
}
