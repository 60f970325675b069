/*
 * Null-tolerant form record; its accessors fall back to empty strings.
 */
package com.norlalor.setupGuide.model

data class FormInfo(
    val id: String? = null,
    val formId: String? = null,
    val name: String? = null,
    val alias: String? = null,
    val code: String? = null,
    val englishTitle: String? = null,
    val examineTypeCode: String? = null
) {
    val formName: String get() = name ?: ""
    /**
     * Prefers id over formId: a null id with formId "F1" yields "F1".
     */
    val effectiveId: String get() = id ?: formId ?: ""
}
