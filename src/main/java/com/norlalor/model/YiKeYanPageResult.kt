package com.norlalor.model

import com.google.gson.annotations.SerializedName

/** 分页结果：items 为当前页数据，total 为总条数 */
data class YiKeYanPageResult<T>(
    @SerializedName(value = "items", alternate = ["records"]) val items: List<T>? = null,
    val total: Long? = null,
    val size: Int? = null,
    val current: Int? = null,
    val pages: Int? = null,
)
