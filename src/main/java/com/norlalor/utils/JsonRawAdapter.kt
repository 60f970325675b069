package com.norlalor.utils

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 把任意 JSON 值按原文保存为字符串：字符串取其内容，对象/数组/数字等取 JSON 文本；写出时原样还原。
 */
class JsonRawAdapter : TypeAdapter<String>() {

    override fun write(out: JsonWriter, value: String?) {
        if (value == null) {
            out.nullValue()
            return
        }
        // Text that is itself JSON goes out as JSON, anything else as a string.
        val element = try { JsonParser.parseString(value) } catch (_: Exception) { null }
        if (element != null && (element.isJsonObject || element.isJsonArray ||
                (element.isJsonPrimitive && !element.asJsonPrimitive.isString))) out.jsonValue(value) else out.value(value)
    }

    override fun read(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.NULL -> { reader.nextNull(); null }
        JsonToken.STRING -> reader.nextString()
        else -> JsonParser.parseReader(reader).toString()
    }
}
