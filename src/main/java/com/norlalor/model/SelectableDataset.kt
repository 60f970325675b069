/*
 * Serializable dataset choice, identified by id.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * 可选数据集；displayName 在 title 为空白时回退到 id。
 */
data class SelectableDataset(
    val id: String,
    val title: String? = null
) : Serializable {
    /**
     * A null title also falls back, so null or "  " both give the id.
     */
    val displayName: String get() = title?.takeIf { it.isNotBlank() } ?: id
}
