/*
 * Gson deserializer that reads a status as a Double. JSON numbers pass through unchanged, and
 * strings go through DynamicHostStatus.parse. Null, objects and arrays give null.
 */
package com.norlalor.dynamicHost.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 将 `status` 读为 Double；数值直接读取，字符串走 [DynamicHostStatus.parse] 兜底。
 */
class DynamicHostStatusAdapter : JsonDeserializer<Double?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): Double? {
        if (json == null || json.isJsonNull || !json.isJsonPrimitive) {
            return null
        }
        val p = json.asJsonPrimitive
        if (p.isNumber) {
            return p.asDouble
        }
        // A string that parse does not recognise, such as "UNKNOWN", gives null instead of
        // throwing, so the field ends up null.
        return DynamicHostStatus.parse(p.asString)?.toDouble()
    }
}
