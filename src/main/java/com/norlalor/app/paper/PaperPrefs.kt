/*
 * Keeps the remembered subject field_key under one SharedPreferences key, read through
 * SharedPreferencesUtil.
 */
package com.norlalor.app.paper

import android.content.Context
import com.norlalor.utils.SharedPreferencesUtil

/**
 * 文献检索学科记忆（SharedPreferences）。
 */
object PaperPrefs {

    private const val KEY_FIELD = "paper_search_field"

    private fun prefs(context: Context) = SharedPreferencesUtil.getInstance(context)

    /** 读取上次记忆的学科 field_key；无/空白返回 null（表示不加学科筛选） */
    fun getField(context: Context): String? {
        val value = prefs(context).get(KEY_FIELD, "")
        // Whitespace-only values also count as unset, so setField(context, " ") later reads back
        // as null.
        return if (value.isBlank()) null else value
    }

    /** 记住学科 field_key */
    fun setField(context: Context, fieldKey: String) {
        prefs(context).put(KEY_FIELD, fieldKey)
    }

    /**
     * After removal, get falls back to its "" default, so getField returns null.
     */
    fun clearField(context: Context) {
        prefs(context).remove(KEY_FIELD)
    }
}
