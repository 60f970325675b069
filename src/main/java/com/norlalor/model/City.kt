package com.norlalor.model

/**
 * 地区数据
 */
data class City(
    val name: String,
    val districts: List<String>
)
