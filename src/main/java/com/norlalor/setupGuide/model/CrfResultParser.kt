/*
 * Turns a task-completion JSON string into a CrfTaskResult, and returns an empty result for null,
 * blank or unreadable input. parseTaskCompleted unwraps extraData through resolveInner and then
 * reads stageResults, or the unwrapped root itself. It passes four arrays to parseStages or
 * parseFollowUps, and both of these build forms through parseForms. Each form element goes through
 * Gson and then normalizeElement, which falls back to parseItems when items is empty. The str and
 * numInt helpers return null instead of throwing when a field is missing or has the wrong type.
 */
package com.norlalor.setupGuide.model

import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.Item
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * 解析任务完成结果里的 CRF 结构。
 *
 * 内容可能是双层序列化：
 *   - 外层 JSON 字符串 → 有 extraData 字段
 *   - 内层 extraData 字符串 → 含 stageResults
 * 先 Gson.fromJson 外层为 JsonObject，若 "extraData" 是字符串再二次 parse；
 * 取 root["stageResults"]（或 root 本身含 operations 也兼容）。
 */
object CrfResultParser {
    private val gson = Gson()

    fun parseTaskCompleted(content: String?): CrfTaskResult {
        // Null, empty or whitespace-only content returns early, before Gson is used.
        if (content.isNullOrBlank()) return CrfTaskResult()
        return try {
            // A JSON null literal makes Gson return null, which also gives an empty result.
            val outer = gson.fromJson(content, JsonObject::class.java) ?: return CrfTaskResult()
            val inner = resolveInner(outer)
            // If stageResults is missing or is not an object, the unwrapped root is read instead,
            // so a payload with operations at the top level still parses; an absent array key
            // yields null and then an empty list.
            val stage = if (inner.has("stageResults") && inner.get("stageResults") is JsonObject)
                inner.getAsJsonObject("stageResults") else inner
            CrfTaskResult(
                operations = parseStages(stage.getAsJsonArray("operations")),
                solutions = parseStages(stage.getAsJsonArray("solutions")),
                followUps = parseFollowUps(stage.getAsJsonArray("followUps")),
                efficacyAssessments = parseFollowUps(stage.getAsJsonArray("efficacyAssessments")),
            )
        } catch (e: Exception) {
            // Any exception here discards the whole result, including the groups already parsed;
            // this covers malformed JSON and a named key that holds something other than an array.
            CrfTaskResult()
        }
    }

    /** 顶层若有字符串型 extraData 则二次解析内层 JSON；对象型 extraData 直接使用。 */
    private fun resolveInner(outer: JsonObject): JsonObject {
        val ed = outer.get("extraData") ?: return outer
        return when {
            // When extraData is a string it is parsed a second time; if that parse yields null the
            // outer object is used, while malformed text throws to the caller's catch.
            ed.isJsonPrimitive && ed.asJsonPrimitive.isString ->
                gson.fromJson(ed.asString, JsonObject::class.java) ?: outer
            ed.isJsonObject -> ed.asJsonObject
            else -> outer
        }
    }

    private fun parseStages(arr: JsonArray?): List<CrfStageGroup> {
        if (arr == null) return emptyList()
        val out = mutableListOf<CrfStageGroup>()
        for (el in arr) {
            // Non-object entries are skipped, and stageName falls back to stageCode when it is
            // absent or not a string.
            val o = el as? JsonObject ?: continue
            out.add(
                CrfStageGroup(
                    stageName = o.str("stageName") ?: o.str("stageCode"),
                    stageCode = o.str("stageCode"),
                    forms = parseForms(o.getAsJsonArray("forms")),
                )
            )
        }
        return out
    }

    private fun parseFollowUps(arr: JsonArray?): List<CrfFollowUp> {
        if (arr == null) return emptyList()
        val out = mutableListOf<CrfFollowUp>()
        for (el in arr) {
            val o = el as? JsonObject ?: continue
            out.add(
                CrfFollowUp(
                    windowTitle = o.str("windowName") ?: o.str("windowTitle"),
                    windowCode = o.str("windowCode"),
                    uuid = o.str("uuid"),
                    intervalCode = o.str("intervalCode"),
                    effectiveTime = o.numInt("effectiveTime"),
                    showOrder = o.numInt("showOrder"),
                    forms = parseForms(o.getAsJsonArray("forms")),
                )
            )
        }
        return out
    }

    private fun parseForms(arr: JsonArray?): List<CrfForm> {
        if (arr == null) return emptyList()
        val out = mutableListOf<CrfForm>()
        for (el in arr) {
            val o = el as? JsonObject ?: continue
            val elements = o.getAsJsonArray("elements")
                ?.filterIsInstance<JsonObject>()
                ?: emptyList()
            val normalized = elements.map { normalizeElement(it) }
            out.add(
                CrfForm(
                    formName = o.str("name") ?: o.str("code") ?: "",
                    formId = o.str("id") ?: elements.firstNotNullOfOrNull { it.str("efDefineId") },
                    id = o.str("id") ?: elements.firstNotNullOfOrNull { it.str("efDefineId") },
                    alias = o.str("alias") ?: "",
                    code = o.str("code") ?: "",
                    examineTypeCode = o.str("examineTypeCode") ?: "",
                    eformElements = normalized,
                )
            )
        }
        return out
    }

    /**
     * 若 element 的 items 为空，尽力从 itemsList 解析出 items；解析不了则原样保留。
     */
    private fun normalizeElement(o: JsonObject): EfUiElementWithData {
        // If one element fails to deserialize, a default element replaces it, so the rest of the
        // form still loads.
        val e = try {
            gson.fromJson(o, EfUiElementWithData::class.java)
        } catch (ex: Exception) {
            EfUiElementWithData()
        }
        // Elements that already have items are returned untouched; only null or empty items
        // trigger the itemsList fallback.
        if (!e.items.isNullOrEmpty()) return e
        val raw = e.itemsList ?: return e
        val parsed = parseItems(raw) ?: return e
        return e.copy(items = parsed)
    }

    /** itemsList: 可能是 JSON 数组字符串 '["Y","N"]' 或已展开的 List（元素为字符串或 Map）。 */
    private fun parseItems(raw: Any): List<Item>? {
        return try {
            // A string is parsed as a JSON array and a list is used directly; any other type
            // returns null, so the element is kept unchanged.
            val list: List<*> = when (raw) {
                is String -> gson.fromJson<List<Any>>(raw, object : TypeToken<List<Any>>() {}.type) ?: emptyList<Any>()
                is List<*> -> raw
                else -> return null
            }
            // Ids are 1-based positions, and unsupported entries are dropped but still use up an
            // index: ["Y", 5, "N"] gives ids 1 and 3.
            list.mapIndexedNotNull { idx, v ->
                when (v) {
                    is String -> Item(id = idx + 1, value = v, title = v)
                    is Map<*, *> -> Item(
                        id = idx + 1,
                        title = (v["title"] ?: v["label"] ?: v["text"] ?: v["value"] ?: v["id"] ?: idx).toString(),
                        value = (v["value"] ?: v["id"] ?: v["title"] ?: v["label"] ?: idx).toString(),
                    )
                    else -> null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only string primitives count, so a numeric id or stageCode reads as null.
     */
    private fun JsonObject.str(key: String): String? =
        if (has(key) && get(key).isJsonPrimitive && get(key).asJsonPrimitive.isString) get(key).asString else null

    private fun JsonObject.numInt(key: String): Int? =
        if (has(key) && get(key).isJsonPrimitive) get(key).asJsonPrimitive.let { if (it.isNumber) it.asInt else null } else null
}
