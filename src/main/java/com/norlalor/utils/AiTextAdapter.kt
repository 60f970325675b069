/*
 * Gson adapter that turns any JSON value into an AiTextField, keeping the raw JSON text beside a
 * string value when one can be taken, and writing the raw JSON back unchanged when present.
 */
package com.norlalor.utils

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class AiTextAdapter : TypeAdapter<AiTextField>() {

    override fun write(out: JsonWriter, value: AiTextField?) {
        when {
            value == null -> out.nullValue()
            // Raw JSON takes precedence over value, so a round trip re-emits the original object
            // rather than only its text.
            value.rawJson != null -> out.jsonValue(value.rawJson)
            value.value != null -> out.value(value.value)
            else -> out.nullValue()
        }
    }

    override fun read(reader: JsonReader): AiTextField? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.STRING, JsonToken.NUMBER, JsonToken.BOOLEAN -> {
                val element = JsonParser.parseReader(reader)
                // For primitives, value is the unquoted text and rawJson the JSON form: string
                // "hi" gives value hi and rawJson "hi" with its quotes.
                AiTextField(element.asString, element.toString())
            }
            JsonToken.BEGIN_OBJECT -> {
                val element = JsonParser.parseReader(reader)
                val obj = element.asJsonObject
                AiTextField(
                    value = obj.get("value")?.let { v ->
                        if (v.isJsonNull) null else if (v.isJsonPrimitive) v.asString else null
                    },
                    rawJson = element.toString()
                )
            }
            else -> {
                val element = JsonParser.parseReader(reader)
                AiTextField(value = null, rawJson = element.toString())
            }
        }
    }
}
