package com.norlalor.model

import com.google.gson.annotations.SerializedName

// ─── 套餐签约 ───

data class PackageSign(
    @SerializedName("agreementId") val agreementId: String? = null,
    @SerializedName("signParams") val signParams: String? = null,
    @SerializedName("orderNo") val orderNo: String? = null,
    @SerializedName("signed") val signed: Boolean = false,
    @SerializedName("payStatus") val payStatus: String? = null,
    @SerializedName("needPay") val needPay: Boolean = false,
)
