/*
 * Stores a short list of quick-reply texts as one JSON array under a single preferences key,
 * capped at MAX entries. Each change reads the whole list through list, edits it in memory and
 * writes it back through save, so nothing is cached between calls. Entries are trimmed when
 * written and compared trimmed when checking for duplicates. When the list becomes empty, the key
 * is removed instead of storing an empty array.
 */
package com.norlalor.followAi.prefs

import android.content.Context
import com.norlalor.utils.SharedPreferencesUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 随访 AI 快捷回复列表：以 JSON 存于独立的 `follow_ai_quick_replies` 键，最多 [MAX] 条。
 */
object FollowAiQuickReplies {

    private const val KEY = "follow_ai_quick_replies"
    const val MAX = 10

    private val gson = Gson()

    enum class AddResult { SAVED, EXISTS, FULL }

    private fun prefs(context: Context) = SharedPreferencesUtil.getInstance(context)

    /**
     * A blank value or JSON that Gson fails to parse yields an empty list. Blank entries are
     * dropped, so the indexes used by update and remove refer to this filtered list.
     */
    fun list(context: Context): MutableList<String> {
        val json = prefs(context).get(KEY, "")
        if (json.isNullOrBlank()) {
            return mutableListOf()
        }
        return try {
            val type = object : TypeToken<List<String>>() {}.type
            val list: List<String>? = gson.fromJson(json, type)
            (list ?: emptyList()).filter { it.isNotBlank() }.toMutableList()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    /**
     * Empty input returns EXISTS; there is no separate result for it. The duplicate check runs
     * before the size check, so with 10 stored items a text already present returns EXISTS, not
     * FULL.
     */
    fun add(context: Context, text: String): AddResult {
        val t = text.trim()
        if (t.isEmpty()) {
            return AddResult.EXISTS
        }
        val items = list(context)
        if (items.any { it.trim() == t }) {
            return AddResult.EXISTS
        }
        if (items.size >= MAX) {
            return AddResult.FULL
        }
        items.add(t)
        save(context, items)
        return AddResult.SAVED
    }

    fun update(context: Context, index: Int, text: String): Boolean {
        val t = text.trim()
        if (t.isEmpty()) {
            return false
        }
        val items = list(context)
        if (index !in items.indices) {
            return false
        }
        // The edited entry itself is skipped. For example, with "Hi" at index 2, update(ctx, 2, "
        // Hi ") still succeeds, because only the other entries are checked for "Hi".
        if (items.filterIndexed { i, _ -> i != index }.any { it.trim() == t }) {
            return false
        }
        items[index] = t
        save(context, items)
        return true
    }

    fun remove(context: Context, index: Int): Boolean {
        val items = list(context)
        if (index !in items.indices) {
            return false
        }
        items.removeAt(index)
        save(context, items)
        return true
    }

    /**
     * Removing the key for an empty list means list finds no value and returns an empty list
     * again.
     */
    private fun save(context: Context, items: List<String>) {
        if (items.isEmpty()) {
            prefs(context).remove(KEY)
            return
        }
        prefs(context).put(KEY, gson.toJson(items))
    }
}
