/*
 * Turns an AI screening payload that arrives as a JSONObject, JSON text, a Gson element or an
 * SseMessage into a TrialAiResult, or null when nothing usable is found. parse picks a path by
 * input type. SSE messages are first flattened into one object by merging the keys of data, JSON
 * content and extraData. parseObject then unwraps a "data" wrapper, overlays keys from nested
 * "content" and "extraData" JSON, and reads each field through a chain of fallback key names.
 * Malformed JSON in any layer is swallowed and that layer is skipped.
 */
package com.norlalor.utils

import com.norlalor.api.sms.optStringOrNull
import com.norlalor.model.SseMessage
import com.norlalor.model.trial.TrialAiResult
import com.google.gson.JsonElement
import org.json.JSONObject

/**
 * 解析 AI 筛选结果（兼容新旧字段名）。
 */
object TrialAiResultParser {

    /**
     * Null, text that is not a JSON object, Gson values that are not objects or object strings,
     * and unsupported types all give null, as does any object in which parseObject finds nothing.
     */
    fun parse(raw: Any?): TrialAiResult? {
        val data = when (raw) {
            null -> return null
            is JSONObject -> raw
            is String -> try {
                JSONObject(raw)
            } catch (_: Exception) {
                return null
            }
            is JsonElement -> jsonElementToObject(raw) ?: return null
            is SseMessage -> return parseSseMessage(raw)
            else -> return null
        }
        return parseObject(data)
    }

    /**
     * Later sources overwrite earlier ones on a shared key: extraData beats content, and content
     * beats data. The message taskId only fills a gap that no layer filled. An empty merge returns
     * null.
     */
    private fun parseSseMessage(msg: SseMessage): TrialAiResult? {
        val merged = JSONObject()
        addAllKeys(merged, jsonElementToObject(msg.data))
        // Content is parsed only when its trimmed text starts with "{", so plain-text content is
        // ignored.
        msg.content?.trim()?.takeIf { it.startsWith("{") }?.let {
            try {
                addAllKeys(merged, JSONObject(it))
            } catch (_: Exception) {
            }
        }
        addAllKeys(merged, jsonElementToObject(msg.extraData))
        msg.taskId?.takeIf { it.isNotBlank() }?.let {
            if (!merged.has("taskId")) merged.put("taskId", it)
        }
        return if (merged.length() == 0) null else parseObject(merged)
    }

    /**
     * A flat copy of the top-level keys, replacing any key that target already holds.
     */
    private fun addAllKeys(target: JSONObject, source: JSONObject?) {
        if (source == null) return
        val iter = source.keys()
        while (iter.hasNext()) {
            val k = iter.next()
            target.put(k, source.get(k))
        }
    }

    /**
     * Only a Gson object or a string primitive holding JSON object text converts; arrays, numbers,
     * booleans and malformed text give null.
     */
    private fun jsonElementToObject(el: JsonElement?): JSONObject? {
        if (el == null || el.isJsonNull) return null
        return try {
            when {
                el.isJsonObject -> JSONObject(el.toString())
                el.isJsonPrimitive && el.asJsonPrimitive.isString -> JSONObject(el.asString)
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun parseObject(data: JSONObject): TrialAiResult? {
        // When a "data" object exists, only it is read and its sibling top-level keys are ignored.
        var obj = data.optJSONObject("data") ?: data

        // Example: obj {aiScreenResult:0, content:"{\"aiScreenResult\":1}"} becomes aiScreenResult
        // 1.
        obj.optString("content").takeIf { it.isNotBlank() }?.let { contentJson ->
            try {
                obj = mergeNested(obj, JSONObject(contentJson))
            } catch (_: Exception) {
            }
        }

        // extraData is applied after content, so it wins on shared keys. It may be a JSON string
        // or an object; other types are ignored.
        val extra = obj.opt("extraData")
        when (extra) {
            is String -> {
                try {
                    obj = mergeNested(obj, JSONObject(extra))
                } catch (_: Exception) {
                }
            }
            is JSONObject -> obj = mergeNested(obj, extra)
        }

        // 原始值：存在即参与判定，即使无法转换为整数
        var screenResult: Any? = obj.opt("aiScreenResult")
        if (screenResult == null) {
            screenResult = obj.opt("aiEvaluationResult")
        }
        var score: Any? = obj.opt("aiScreenScore")
        if (score == null) {
            score = obj.opt("aiEvaluationScore")
        }
        // Missing, JSON null and blank values are treated as absent.
        var reason = obj.optStringOrNull("aiScreenReason")
        // The aiScreen* names take precedence over the aiEvaluation* names. The generic keys are
        // tried last, in the order reason, message, remark.
        if (reason == null) {
            reason = obj.optStringOrNull("aiEvaluationReason")
        }
        if (reason == null) {
            reason = obj.optStringOrNull("reason")
                ?: obj.optStringOrNull("message")
                ?: obj.optStringOrNull("remark")
        }

        // taskId falls back to id, and patientIndex also accepts the spelling patientsIndex.
        val taskId = obj.optStringOrNull("taskId")
            ?: obj.optStringOrNull("id")
        val evaluationToken = obj.optStringOrNull("evaluationToken")
        val patientIndex = obj.optStringOrNull("patientIndex")
            ?: obj.optStringOrNull("patientsIndex")

        val recommendedGroup = resolveRecommendedGroup(obj)
        val resultName = obj.optStringOrNull("resultName")
        val confidence: Any? = obj.opt("confidence")
        val matchedInclusionSummary = obj.optStringOrNull("matchedInclusionSummary")
        val unmatchedInclusionSummary = obj.optStringOrNull("unmatchedInclusionSummary")
        val triggeredExclusionSummary = obj.optStringOrNull("triggeredExclusionSummary")
        val suggestedSupplementInfo = obj.optStringOrNull("suggestedSupplementInfo")
        val detailedReport = obj.optStringOrNull("detailedReport")

        // The four boolean flags do not count here, so {isRecommended:true} alone yields null.
        val hasAny = screenResult != null || score != null || !reason.isNullOrBlank() ||
            !taskId.isNullOrBlank() || !evaluationToken.isNullOrBlank() ||
            !patientIndex.isNullOrBlank() || !recommendedGroup.isNullOrBlank() ||
            !resultName.isNullOrBlank() || confidence != null ||
            !matchedInclusionSummary.isNullOrBlank() || !unmatchedInclusionSummary.isNullOrBlank() ||
            !triggeredExclusionSummary.isNullOrBlank() || !suggestedSupplementInfo.isNullOrBlank() ||
            !detailedReport.isNullOrBlank()
        if (!hasAny) return null

        // Only the screen result is converted to Int; score and confidence keep their raw JSON
        // values.
        return TrialAiResult(
            taskId = taskId,
            evaluationToken = evaluationToken,
            patientIndex = patientIndex,
            aiScreenResult = screenResult.toInt(),
            aiScreenScore = score,
            aiScreenReason = reason,
            recommendedGroup = recommendedGroup,
            resultName = resultName,
            confidence = confidence,
            matchedInclusionSummary = matchedInclusionSummary,
            unmatchedInclusionSummary = unmatchedInclusionSummary,
            triggeredExclusionSummary = triggeredExclusionSummary,
            suggestedSupplementInfo = suggestedSupplementInfo,
            detailedReport = detailedReport,
            needsManualReview = toBool(obj.opt("needsManualReview")),
            isRecommended = toBool(obj.opt("isRecommended")),
            isNotRecommended = toBool(obj.opt("isNotRecommended")),
            autoDecidable = toBool(obj.opt("autoDecidable"))
        )
    }

    /**
     * Copies base through a string round trip, so the caller's object is left unchanged. Overlay
     * keys replace base keys whole, with no deep merge of nested objects.
     */
    private fun mergeNested(base: JSONObject, overlay: JSONObject): JSONObject {
        val out = JSONObject(base.toString())
        val iter = overlay.keys()
        while (iter.hasNext()) {
            val k = iter.next()
            out.put(k, overlay.get(k))
        }
        return out
    }

    /**
     * Returns the first of the five keys that has a value. groupName is the last resort and is
     * rejected when it contains "|".
     */
    private fun resolveRecommendedGroup(d: JSONObject): String? {
        val keys = listOf(
            "recommendedGroup",
            "aiRecommendedGroup",
            "recommendedTag",
            "groupTag",
            "tag"
        )
        for (key in keys) {
            val v = d.optStringOrNull(key)
            if (v != null) return v
        }
        return d.optStringOrNull("groupName")?.takeIf { !it.contains("|") }
    }

    /**
     * Numbers are truncated (2.9 → 2). Strings must be integer text ("1" → 1, "1.0" → null).
     */
    private fun Any?.toInt(): Int? = when (this) {
        is Int -> this
        is Number -> this.toInt()
        is String -> toIntOrNull()
        else -> null
    }

    /**
     * A nonzero number is true. Strings go through String.toBoolean, so only "true" in any case is
     * true and "1" gives false.
     */
    private fun toBool(v: Any?): Boolean? = when (v) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v.toBoolean()
        else -> null
    }
}
