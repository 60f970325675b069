/*
 * Holds one system message in a single shape built from three sources: a stored SystemMessage, a
 * push JSON object, or the extras of an Android Intent. The companion factories map each source
 * onto the same fields, and optStringOrNull turns missing, JSON-null or blank strings into null.
 * toMessage converts the payload back, and key gives each message an identity.
 */
package com.norlalor.api.sms

import android.content.Intent
import com.norlalor.model.SystemMessage
import org.json.JSONObject
import org.json.JSONTokener

class SystemMsgPayload(
    val msgId: String?,
    val msgType: String?,
    val businessType: String?,
    val businessId: String?,
    val moduleId: String?,
    val title: String?,
    val content: String?,
    val time: String?,
    val extras: JSONObject
) {
    /**
     * A non-blank msgId is the key. Otherwise the three type fields are joined with |, and
     * joinToString writes null fields as the text null, so msgType "A", no businessType and
     * businessId "7" give "A|null|7".
     */
    fun key(): String = msgId?.takeIf { it.isNotBlank() }
        ?: listOf(msgType, businessType, businessId).joinToString("|")

    fun toMessage(): SystemMessage {
        return SystemMessage(
            id = msgId,
            title = title,
            content = content,
            msgType = msgType,
            businessType = businessType,
            businessId = businessId,
            moduleId = moduleId,
            extras = extras.toString(),
        )
    }

    companion object {
        fun fromMessage(message: SystemMessage): SystemMsgPayload {
            val extrasObj = parseExtras(message.extras)
            // businessType falls back to extras only when it is null, while moduleId also falls
            // back when it is blank. time prefers sendTime over createTime.
            return SystemMsgPayload(
                msgId = message.id,
                msgType = message.msgType,
                businessType = message.businessType ?: extrasObj.optStringOrNull("businessType"),
                businessId = message.businessId,
                moduleId = message.moduleId?.takeIf { it.isNotBlank() } ?: extrasObj.optStringOrNull("moduleId"),
                title = message.title,
                content = message.content,
                time = message.sendTime ?: message.createTime,
                extras = extrasObj
            )
        }

        fun fromPushJson(json: JSONObject, title: String? = null, content: String? = null): SystemMsgPayload {
            val msgId = json.optStringOrNull("msgId")
            val msgType = json.optStringOrNull("msgType")
            val businessType = json.optStringOrNull("businessType")
            val businessId = json.optStringOrNull("businessId")
            val moduleId = json.optStringOrNull("moduleId")
            return SystemMsgPayload(
                msgId = msgId,
                msgType = msgType,
                businessType = businessType,
                businessId = businessId,
                moduleId = moduleId,
                title = title,
                content = content,
                time = null,
                extras = json
            )
        }

        fun fromIntent(intent: Intent?): SystemMsgPayload? {
            if (intent == null) return null
            val extras = intent.extras ?: return null
            val json = JSONObject()
            // Every non-null extra is stored as its toString, so numbers and booleans arrive as
            // strings.
            extras.keySet().forEach { key ->
                val value = extras.get(key)
                if (value != null) {
                    json.put(key, value.toString())
                }
            }
            val payload = fromPushJson(json)
            val hasId = !payload.msgId.isNullOrBlank()
            val hasType = !payload.businessType.isNullOrBlank()
            // The intent counts as a message only if it carries a non-blank msgId or businessType;
            // otherwise the result is null.
            return if (hasId || hasType) payload else null
        }

        // extras 可能是被再次序列化成字符串的 JSON，最多解包两层
        private fun parseExtras(raw: String?): JSONObject {
            var text = raw?.trim().orEmpty()
            if (text.isEmpty()) return JSONObject()
            // Each pass parses the text once. An object is returned at once, a string is trimmed
            // and parsed again on the next pass, and any other value or a parse error gives an
            // empty object. For example, a quoted string whose content is {"a":1} yields that
            // object on the second pass, while a string still wrapped after two passes ends as an
            // empty object.
            repeat(2) {
                try {
                    val value = JSONTokener(text).nextValue()
                    return when (value) {
                        is JSONObject -> value
                        is String -> {
                            text = value.trim()
                            return@repeat
                        }
                        else -> JSONObject()
                    }
                } catch (e: Exception) {
                    return JSONObject()
                }
            }
            return JSONObject()
        }
    }
}

/**
 * optString gives "" for a missing key and "null" for a JSON null, so missing, null and blank
 * values all become null.
 */
fun JSONObject.optStringOrNull(key: String): String? {
    val value = if (isNull(key)) "" else optString(key)
    return if (value.isBlank()) null else value
}
