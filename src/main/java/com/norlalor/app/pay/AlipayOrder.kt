/*
 * Extracts the out_trade_no value from an Alipay order string: it takes the biz_content parameter,
 * URL-decodes it as UTF-8, and regex-matches the JSON field, returning null whenever any step
 * finds nothing.
 */
package com.norlalor.app.pay

import java.net.URLDecoder

object AlipayOrder {

    private val OUT_TRADE_NO = Regex("\"out_trade_no\"\\s*:\\s*\"([^\"]+)\"")

    fun outTradeNo(orderString: String?): String? {
        if (orderString.isNullOrBlank()) return null
        // Only the first biz_content parameter is used, and everything after its first '=' is kept
        // as the value.
        val bizContent = orderString.split('&')
            .firstOrNull { it.startsWith(BIZ_CONTENT_PREFIX) }
            ?.substringAfter('=')
            ?.takeIf { it.isNotBlank() }
            ?: return null
        val decoded = runCatching { URLDecoder.decode(bizContent, "UTF-8") }.getOrNull() ?: return null
        return OUT_TRADE_NO.find(decoded)?.groupValues?.get(1)?.takeIf { it.isNotBlank() }
    }

    private const val BIZ_CONTENT_PREFIX = "biz_content="
}
