/*
 * Builds DynamicHostOrderEnvelope values for payment interactions from two sources: a streamed
 * SseMessage whose content is parsed as a JSON object, and a stored pending record map. Both paths
 * accept only interaction kind PAYMENT, compared case-insensitively, and need a nested card map.
 * Both convert that map through toCard, so bad input yields null rather than an exception.
 */
package com.norlalor.dynamicHost

import com.norlalor.dynamicHost.model.DynamicHostOrderCard
import com.norlalor.dynamicHost.model.DynamicHostOrderEnvelope
import com.norlalor.model.AiMessageUtils
import com.norlalor.model.SseMessage
import com.google.gson.Gson

/**
 * 动态 Host 支付订单消息解析。
 */
object DynamicHostOrderParser {
    const val KIND_PAYMENT = "PAYMENT"
    const val STATUS_PENDING = "PENDING"

    fun parse(message: SseMessage): DynamicHostOrderEnvelope? {
        val raw = message.content
        val topLevel = AiMessageUtils.parseJsonObject(raw) ?: return null
        // Only one context map is merged, and contextData wins over context when both are maps.
        val nestedContext = topLevel["contextData"] as? Map<*, *>
            ?: topLevel["context"] as? Map<*, *>
        val merged = mutableMapOf<String, Any?>()
        merged.putAll(topLevel)
        // 上下文中的字段覆盖顶层同名字段
        nestedContext?.forEach { (k, v) -> if (k is String && v != null) merged[k] = v }

        // The topLevel fallback matters when context overrides interactionKind with a non-String
        // value, for example a number.
        val interactionKind = (merged["interactionKind"] as? String
            ?: topLevel["interactionKind"] as? String
            ?: "").uppercase()
        if (interactionKind != KIND_PAYMENT) return null

        val interactionId = merged["interactionId"] as? String
            ?: topLevel["interactionId"] as? String
            ?: ""
        val payload = merged["payload"] as? Map<*, *>
        val cardMap = payload?.get("card") as? Map<*, *> ?: return null
        val card = toCard(cardMap) ?: return null

        // Blank values are skipped, so a blank message.reason falls through to merged reason, then
        // to merged message.
        val reason = message.reason?.takeIf { it.isNotBlank() }
            ?: (merged["reason"] as? String)?.takeIf { it.isNotBlank() }
            ?: (merged["message"] as? String)?.takeIf { it.isNotBlank() }
            ?: ""

        return DynamicHostOrderEnvelope(interactionId, reason, card)
    }

    fun parsePendingRecord(record: Map<String, Any?>): Pair<DynamicHostOrderEnvelope, String>? {
        val status = (record["status"] as? String).orEmpty().uppercase()
        if (status != STATUS_PENDING) return null
        val kind = (record["interactionKind"] as? String).orEmpty().uppercase()
        if (kind != KIND_PAYMENT) return null
        // A non-String or missing id falls through to interactionId.
        val id = (record["id"] as? String) ?: (record["interactionId"] as? String) ?: return null
        if (id.isBlank()) return null
        val cardMap = record["card"] as? Map<*, *> ?: return null
        val card = toCard(cardMap) ?: return null
        val reason = record["reason"] as? String ?: ""
        val title = record["title"] as? String ?: ""
        return DynamicHostOrderEnvelope(id, reason, card) to title
    }

    private fun toCard(cardMap: Map<*, *>): DynamicHostOrderCard? {
        return try {
            // The JSON round trip maps the loosely typed map onto the card's fields, and any Gson
            // failure returns null.
            val json = Gson().toJson(cardMap)
            Gson().fromJson(json, DynamicHostOrderCard::class.java)
        } catch (_: Exception) {
            null
        }
    }
}
