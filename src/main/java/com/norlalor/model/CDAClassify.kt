/*
 * Serializable data record for one document category, holding its identifiers, names, title, time,
 * count, display order and icon URL, with every one of these nullable.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Title and time are var so they can be reassigned after construction, and all the group-position
 * flags start as false.
 */
data class CDAClassify(
    val id: String?,
    val categoryCode: String?,
    val documentName: String?,
    val documentEnglish: String?,
    val englishTitle: String?,
    val documentCode: String?,
    var documentTitle: String?,
    var documentTime: String?,
    val count: Int?,
    val showOrder: Int?,
    val iconUrl: String?,
    // 用于标记在分组中所处的位置
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var isMiddle: Boolean = false,
    var isSingle: Boolean = false,
    var isEven: Boolean = false,
    var isOdd: Boolean = false,
    var isGrouped: Boolean = false,
    var isLastInGroup: Boolean = false,
) : Serializable
