/*
 * Carries an order's signing and payment data and derives whether signing parameters or a WeChat
 * prepay id are present.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class PackageAppOrder(
    @SerializedName("orderNo") val orderNo: String? = null,
    @SerializedName("agreementId") val agreementId: String? = null,
    @SerializedName("signParams") val signParams: String? = null,
    @SerializedName("signed") val signed: Boolean = false,
    @SerializedName("payStatus") val payStatus: String? = null,
    @SerializedName("needPay") val needPay: Boolean = false,
    val payParams: Map<String, String> = emptyMap(),
    val alipayOrderString: String? = null
) {
    /**
     * A signParams value made only of whitespace counts as absent.
     */
    val hasSignParams: Boolean
        get() = !signParams.isNullOrBlank()

    /**
     * A missing or blank prepayid entry in payParams gives false.
     */
    val hasWechatPayParams: Boolean
        get() = !payParams["prepayid"].isNullOrBlank()
}
