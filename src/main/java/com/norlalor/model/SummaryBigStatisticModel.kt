/*
 * Carries up to two title/value text pairs plus boolean flags for a statistic entry.
 */
package com.norlalor.model

/**
 * Only title1 and value1 must be given.
 */
data class SummaryBigStatisticModel(
    var title1: String,
    val value1: String,
    var title2:String="",
    val value2:String="",
    var isTitle:Boolean=false,
    var title:String?="",
    var isFirst:Boolean=false,
    var isLast:Boolean=false,
    var isMiddle:Boolean=false,
    var isSingle:Boolean=false,
    var isLeftCardMargin: Boolean = false,
    var isRightCardMargin: Boolean = false,
    var isTitleSingleRow: Boolean = false
)
