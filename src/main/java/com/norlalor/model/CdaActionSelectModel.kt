package com.norlalor.model

import java.io.Serializable

/**
 * Java serialization requires every businessList element and each Stage to be Serializable.
 */
data class CdaActionSelectModel(
    val code: String,
    val title: String,
    var businessList: List<Any>? = null,
    val stages: List<Stage>? = null,
    var isSelect: Boolean? = false,
    var isExpand: Boolean = false,
    var isExpandAble: Boolean = false,
    var isSelectedAble: Boolean = false

) : Serializable
