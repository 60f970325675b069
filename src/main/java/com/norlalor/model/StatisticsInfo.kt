/*
 * Read-only map of indicator results keyed by member name, built only through fromJson because the
 * constructor is private.
 */
package com.norlalor.model

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.io.Serializable

class StatisticsInfo private constructor(
    val indicators: Map<String, IndicatorResult?>
) : Serializable {

    /**
     * Returns null for any key that fromJson did not keep.
     */
    operator fun get(key: String): IndicatorResult? = indicators[key]

    companion object {
        /**
         * A null input, or one with no qualifying members, yields an empty instance instead of
         * failing.
         */
        fun fromJson(jsonObject: JsonObject?): StatisticsInfo {
            val result = mutableMapOf<String, IndicatorResult?>()
            if (jsonObject != null) {
                val entries = jsonObject.entrySet()
                if (entries != null) {
                    for ((key, value) in entries) {
                        // only objects carrying an indicator code are indicator results
                        if (value is JsonObject && value.has("indicatorCode")) {
                            // Each kept member is parsed with a new Gson, so
                            // {"a":{"indicatorCode":"x"},"b":1} keeps only a.
                            result[key] = Gson().fromJson(value, IndicatorResult::class.java)
                        }
                    }
                }
            }
            return StatisticsInfo(result)
        }
    }
}
