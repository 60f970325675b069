/*
 * Keeps a fixed list of privacy dimensions and turns save-rule and export-rule maps to and from
 * JSON. Parsing and serializing both walk the dimension list, so their output always has exactly
 * one entry per dimension, in list order. A value is kept only if the dimension's `option` lookup
 * returns non-null for it; otherwise the entry falls back to KEEP. `sampleRes` and `exportRuleOf`
 * look up a single field through `dimension`.
 */
package com.norlalor.privacy

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garrivel.aiyiyun.R

/**
 * 隐私规则定义与「保存规则」/ 导出规则 JSON 互转。
 *
 * - 每个字段维护一个"保存规则"，默认 KEEP；
 * - 每个字段另有一个默认导出规则（[PrivacyDimension.exportRule]）；
 * - 解析或序列化时，缺省或非法的规则值一律回落为 KEEP。
 */
object PrivacyRules {

    const val KEY_NAME = "name"
    const val KEY_BIRTH_DATE = "birthDate"
    const val KEY_AGE = "age"
    const val KEY_ID_CARD = "idCard"
    const val KEY_MEDICAL_NO = "medicalNo"
    const val KEY_PHONE = "phone"
    const val KEY_ADDRESS = "address"
    const val KEY_DOCTOR_NAME = "doctorName"

    /**
     * The list order fixes the key order of every map and JSON string built below. Every dimension
     * offers KEEP among its options, which the fallbacks rely on.
     */
    val dimensions: List<PrivacyDimension> = listOf(
        PrivacyDimension(
            KEY_NAME, R.string.privacy_dim_name, R.string.privacy_dim_name_desc,
            "KEEP", "MASK",
            listOf(
                PrivacyRuleOption("KEEP", R.string.privacy_rule_keep, R.string.privacy_sample_name_keep),
                PrivacyRuleOption("MASK", R.string.privacy_rule_mask, R.string.privacy_sample_name_mask),
                PrivacyRuleOption("PINYIN_INITIALS", R.string.privacy_rule_pinyin_initials, R.string.privacy_sample_name_pinyin),
                PrivacyRuleOption("DELETE", R.string.privacy_rule_delete, R.string.privacy_sample_empty),
                PrivacyRuleOption("PATIENT_NO", R.string.privacy_rule_patient_no, R.string.privacy_sample_name_patient_no)
            )
        ),
        PrivacyDimension(
            KEY_BIRTH_DATE, R.string.privacy_dim_birth_date, R.string.privacy_dim_birth_date_desc,
            "KEEP", "YEAR_ONLY",
            listOf(
                PrivacyRuleOption("KEEP", R.string.privacy_rule_keep, R.string.privacy_sample_birth_date_keep),
                PrivacyRuleOption("YEAR_ONLY", R.string.privacy_rule_year_only, R.string.privacy_sample_birth_date_year),
                PrivacyRuleOption("DELETE", R.string.privacy_rule_delete, R.string.privacy_sample_empty)
            ),
            true
        ),
        PrivacyDimension(
            KEY_AGE, R.string.privacy_dim_age, R.string.privacy_dim_age_desc,
            "KEEP", "AGE_RANGE",
            listOf(
                PrivacyRuleOption("KEEP", R.string.privacy_rule_keep, R.string.privacy_sample_age_keep),
                PrivacyRuleOption("AGE_RANGE", R.string.privacy_rule_age_range, R.string.privacy_sample_age_range),
                PrivacyRuleOption("DELETE", R.string.privacy_rule_delete, R.string.privacy_sample_empty)
            ),
            true
        ),
        PrivacyDimension(
            KEY_ID_CARD, R.string.privacy_dim_id_card, R.string.privacy_dim_id_card_desc,
            "KEEP", "MASK",
            listOf(
                PrivacyRuleOption("KEEP", R.string.privacy_rule_keep, R.string.privacy_sample_id_card_keep),
                PrivacyRuleOption("MASK", R.string.privacy_rule_mask, R.string.privacy_sample_id_card_mask),
                PrivacyRuleOption("DELETE", R.string.privacy_rule_delete, R.string.privacy_sample_empty),
                PrivacyRuleOption("IRREVERSIBLE_MASK", R.string.privacy_rule_irreversible_mask, R.string.privacy_sample_id_card_irreversible)
            )
        ),
        PrivacyDimension(
            KEY_MEDICAL_NO, R.string.privacy_dim_medical_no, R.string.privacy_dim_medical_no_desc,
            "KEEP", "SYSTEM_MAP",
            listOf(
                PrivacyRuleOption("KEEP", R.string.privacy_rule_keep, R.string.privacy_sample_medical_no_keep),
                PrivacyRuleOption("DELETE", R.string.privacy_rule_delete, R.string.privacy_sample_empty),
                PrivacyRuleOption("SYSTEM_MAP", R.string.privacy_rule_system_map, R.string.privacy_sample_medical_no_map)
            )
        ),
        PrivacyDimension(
            KEY_PHONE, R.string.privacy_dim_phone, R.string.privacy_dim_phone_desc,
            "KEEP", "MASK",
            listOf(
                PrivacyRuleOption("KEEP", R.string.privacy_rule_keep, R.string.privacy_sample_phone_keep),
                PrivacyRuleOption("MASK", R.string.privacy_rule_mask, R.string.privacy_sample_phone_mask),
                PrivacyRuleOption("DELETE", R.string.privacy_rule_delete, R.string.privacy_sample_empty)
            )
        ),
        PrivacyDimension(
            KEY_ADDRESS, R.string.privacy_dim_address, R.string.privacy_dim_address_desc,
            "KEEP", "AREA_ONLY",
            listOf(
                PrivacyRuleOption("KEEP", R.string.privacy_rule_keep, R.string.privacy_sample_address_keep),
                PrivacyRuleOption("AREA_ONLY", R.string.privacy_rule_area_only, R.string.privacy_sample_address_area),
                PrivacyRuleOption("DELETE", R.string.privacy_rule_delete, R.string.privacy_sample_empty)
            )
        ),
        PrivacyDimension(
            KEY_DOCTOR_NAME, R.string.privacy_dim_doctor_name, R.string.privacy_dim_doctor_name_desc,
            "KEEP", "MASK",
            listOf(
                PrivacyRuleOption("KEEP", R.string.privacy_rule_keep, R.string.privacy_sample_doctor_name_keep),
                PrivacyRuleOption("MASK", R.string.privacy_rule_mask, R.string.privacy_sample_doctor_name_mask),
                PrivacyRuleOption("PINYIN_INITIALS", R.string.privacy_rule_pinyin_initials, R.string.privacy_sample_doctor_name_pinyin),
                PrivacyRuleOption("DELETE", R.string.privacy_rule_delete, R.string.privacy_sample_empty),
                PrivacyRuleOption("SYSTEM_MAP", R.string.privacy_rule_system_map, R.string.privacy_sample_doctor_name_map)
            )
        )
    )

    /**
     * Linear search that returns the first dimension whose key matches, or null for an unknown
     * key.
     */
    fun dimension(key: String): PrivacyDimension? = dimensions.find { it.key == key }

    /** 保存规则全部默认 KEEP。 */
    fun defaultRules(): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        // Entries are added in `dimensions` order, so the resulting JSON lists the keys in that
        // order too.
        for (dim in dimensions) map[dim.key] = "KEEP"
        return map
    }

    /** 导出规则全部默认按字段 exportRule。 */
    fun defaultExportRules(): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        // For example, name maps to MASK, birthDate to YEAR_ONLY and medicalNo to SYSTEM_MAP.
        for (dim in dimensions) map[dim.key] = dim.exportRule
        return map
    }

    /**
     * Goes through `stringify`, so each KEEP is checked against the option list; KEEP is listed
     * for every dimension.
     */
    fun defaultJson(): String = stringifySave(defaultRules())

    /**
     * Each dimension's export default also appears in its own option list, such as SYSTEM_MAP for
     * medicalNo.
     */
    fun defaultExportJson(): String = stringifyExport(defaultExportRules())

    /**
     * Save and export rules share one parser and are checked against the same option lists.
     */
    fun parseSave(raw: String?): LinkedHashMap<String, String> = parseRules(raw)

    fun parseExport(raw: String?): LinkedHashMap<String, String> = parseRules(raw)

    fun stringifySave(rules: Map<String, String>?): String = stringify(rules)

    fun stringifyExport(rules: Map<String, String>?): String = stringify(rules)

    /**
     * 样例描述 StringRes。规则为空/非法时回落 KEEP 的样例；未知字段返回空样例。
     */
    fun sampleRes(key: String, code: String?): Int {
        // An unknown key goes straight to the empty sample, without looking at the code.
        val dim = dimension(key) ?: return R.string.privacy_sample_empty
        val opt = dim.option(code)
        // If the code is not an option, the KEEP option's sample is used. The empty sample is used
        // only if KEEP cannot be found either.
        return if (opt != null) opt.sampleRes
        else dim.option("KEEP")?.sampleRes ?: R.string.privacy_sample_empty
    }

    /** 导出规则容错解析：未知字段返回空串，空白规则回落 KEEP。 */
    fun exportRuleOf(key: String, rule: String?): String {
        // Unlike `parseRules`, the rule is not checked against the dimension's options. For
        // example, "FOO" is returned unchanged, while null or "  " becomes "KEEP".
        dimension(key) ?: return ""
        val canon = rule.orEmpty()
        if (canon.isNotBlank()) return canon
        return "KEEP"
    }

    /** 存储规则容错解析：空/非法回落 KEEP。 */
    fun storedSampleRes(key: String, rule: String?): Int = sampleRes(key, rule ?: "KEEP")

    // ---------- 内部 ----------

    private fun parseRules(raw: String?): LinkedHashMap<String, String> {
        // A null or blank input, text that is not JSON, or JSON that is not an object (where
        // `asJsonObject` throws) all leave root null, so every dimension parses as KEEP.
        val root: JsonObject? =
            if (raw.isNullOrBlank()) null
            else try {
                JsonParser.parseString(raw).asJsonObject
            } catch (_: Exception) {
                null
            }

        val out = LinkedHashMap<String, String>()
        for (dim in dimensions) {
            // Only primitive values are read. Objects, arrays and JSON null are skipped. A number
            // such as 1 is read as the string "1" and then has to pass the option check.
            val rawValue: String? = root?.get(dim.key)
                ?.takeIf { it.isJsonPrimitive }
                ?.asString
            // Example: for {"name":"MASK","phone":"X","extra":"KEEP"}, name stays MASK, phone
            // becomes KEEP unless X is one of its options, and extra is dropped because only
            // dimension keys are read.
            out[dim.key] = if (dim.option(rawValue) != null) rawValue!! else "KEEP"
        }
        return out
    }

    private fun stringify(rules: Map<String, String>?): String {
        // A null map or a missing key gives KEEP for that dimension. Keys not in `dimensions` are
        // never written.
        val out = LinkedHashMap<String, String>()
        for (dim in dimensions) {
            val code = rules?.get(dim.key)
            out[dim.key] = if (dim.option(code) != null) code!! else "KEEP"
        }
        // Gson writes the LinkedHashMap in insertion order, so the JSON keys follow `dimensions`.
        return Gson().toJson(out)
    }
}
