/*
 * Holds one result line of an examination as an immutable, Java-serializable data class, tied to
 * its parent through examinationId.
 */
package com.norlalor.model

import java.io.Serializable

data class ExaminationItem(
    val uuid: String,
    val examinationId: String,
    val itemTitle: String,
    val itemCode: String?,
    val itemValue: String?,
    val orgValue: String?,
    val numberValue: String?,
    val itemUnit: String?,
    val showOrder: Int?,
    val reference: String?,
    val valueType: String?,
    val upDown: Int? = 0,
    val abnormal: Int?, // 异常标识
    val normal: String?,
    val highMultiple: String?,
    val lowPercentage: String?,
    val extremeHighLow: String?,
    val parsingTags: Int?,
    val examineDate: String?,
    val examineType: String?,
    val elementId: String?
): Serializable
