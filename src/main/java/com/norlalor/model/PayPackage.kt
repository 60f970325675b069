/*
 * Describes one subscription package as parsed by Gson and derives from it an identifier, a
 * display name, shelf and free status, a member-limit label and a price for a billing cycle. The
 * derived properties chain: resolvedCode feeds displayName and isFreePackage. The companion's
 * sorted turns a raw list into the shelf order.
 */
package com.norlalor.model

import com.norlalor.utils.AppStrings
import com.google.gson.annotations.SerializedName
import com.garrivel.aiyiyun.R

data class PayPackage(
    @SerializedName("id") val id: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("tierLevel") val tierLevel: Int = 0,
    @SerializedName("memberLimit") val memberLimit: Int = 0,
    @SerializedName("storageBytes") val storageBytes: Double = 0.0,
    @SerializedName("monthlyTokens") val monthlyTokens: Double = 0.0,
    @SerializedName("monthlyTrafficBytes") val monthlyTrafficBytes: Double = 0.0,
    /** 月费（分） */
    @SerializedName("priceMonth") val priceMonth: Double = 0.0,
    /** 年费（分） */
    @SerializedName("priceYear") val priceYear: Double = 0.0,
    @SerializedName("description") val description: String? = null,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("showOrder") val showOrder: Int = 0,
) {
    /**
     * A blank code falls back to id, and a null id yields an empty string; e.g. code " " with id
     * "p1" gives "p1".
     */
    val resolvedCode: String get() = code?.takeIf { it.isNotBlank() } ?: id.orEmpty()
    val displayName: String get() = name?.takeIf { it.isNotBlank() } ?: resolvedCode
    /**
     * Only status 1 counts as on shelf, so sorted drops every other status.
     */
    val isOnShelf: Boolean get() = status == 1
    /** 代码为 FREE 或月费、年费均不大于 0 时视为免费套餐。 */
    val isFreePackage: Boolean
        get() = resolvedCode.equals("FREE", ignoreCase = true) || (priceMonth <= 0 && priceYear <= 0)

    /**
     * A limit of zero or below shows the unlimited text; e.g. 5 is passed into the format string.
     */
    val memberLabel: String
        get() = if (memberLimit <= 0) AppStrings.get(R.string.package_member_unlimited)
        else AppStrings.get(R.string.package_member_limit_fmt, memberLimit)

    /**
     * Only the exact string "YEAR" selects the yearly price; "year", "MONTH" or any other value
     * returns priceMonth.
     */
    fun priceFen(cycle: String): Double =
        if (cycle == "YEAR") priceYear else priceMonth

    companion object {
        /** 只保留上架套餐，按 showOrder、tierLevel 排序。 */
        fun sorted(list: List<PayPackage>?): List<PayPackage> =
            list.orEmpty().filter { it.isOnShelf }.sortedWith(compareBy({ it.showOrder }, { it.tierLevel }))
    }
}
