package com.norlalor.model

/** 字段的选项记录 */
data class SelectItemRecord(
    val id: String,
    val title: String
)
