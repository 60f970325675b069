/*
 * Holds one solution type entry, whose identifier may arrive under either of two fields.
 */
package com.norlalor.setupGuide.model

data class SolutionTypeItem(
    val uuid: String? = null,
    val id: String? = null,
    val typeCategory: String? = null,
    val typeName: String? = null,
    val englishTitle: String? = null,
    val showOrder: Int? = null,
    val isOperation: Int? = null,
    val needDrug: Int? = null,
) {
    /**
     * Falls back to id only when uuid is null; an empty uuid is still returned.
     */
    val typeId: String? get() = uuid ?: id
}
