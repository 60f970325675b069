package com.norlalor.model

/**
 * 文件存储容量数据
 */
data class FileQuotaData(
    val used: Double = 0.0,
    val quota: Double = 0.0,
    val unlimited: Boolean = false
)
