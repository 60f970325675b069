package com.norlalor.model

/**
 * Reordering these constants changes their ordinal values.
 */
enum class BaselineItemType {
    UNEDIT,     // 不可编辑
    TEXT,       // 文本输入
    DATE,       // 日期选择
    LOCAL,      // 地区选择
    SINGLE_CHOICE, // 选择（单选）
    ENCRYPT_EDIT,  // 密文可编辑
    ENCRYPT_UNEDIT // 密文不可编辑
}
