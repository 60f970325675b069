package com.norlalor.model

/**
 * Only name is required; the other fields have defaults.
 */
data class GeneralDatabaseModel(
    val name:String,
    val icon:String = "",
    val value: String? = "",
    val showIcon:Boolean? = true,
    val isFirst:Boolean? = false,
    val isLast:Boolean? = false,
    val isMiddle:Boolean? = false,
    val isSingle:Boolean? = false,
    val url: String? = null,
    val isSelected: Boolean = false,
    val newDb: Boolean = false,
    val queue: Boolean = false
)
