/*
 * One examination item as a Serializable data class; value, unit, reference and flags stay
 * editable, while orgValue, valueType and showOrder are fixed.
 */
package com.norlalor.model

import java.io.Serializable

data class ExamineItemAI(
    var title: String?,
    var code: String?,
    var value: String?,
    val orgValue: String?,
    var unit: String?,
    val valueType: Int?,
    var reference: String?,
    var upDown: Int?,
    var abnormal: Int?,
    val showOrder: Int?
) : Serializable
