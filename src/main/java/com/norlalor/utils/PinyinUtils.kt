/*
 * Derives uppercase index letters from names. ASCII letters are used as they are, other characters
 * go through the ICU Han-Latin transliterator, and '#' is used when no letter results.
 * groupByLetter uses getFirstLetter to bucket and sort lists.
 */
package com.norlalor.utils

import android.icu.text.Transliterator

/**
 * 拼音首字母工具类
 * 用于获取中文名称的拼音首字母
 * 使用系统 Transliterator (Han-Latin)
 */
object PinyinUtils {

    /**
     * Created once on first use. If the transform cannot be obtained it stays null: getFirstLetter
     * then returns '#' for any non-ASCII first character, while getFirstTwoLetters falls back to
     * the raw character.
     */
    private val transliterator: Transliterator? by lazy {
        try {
            Transliterator.getInstance("Han-Latin")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取名称的首字母（大写），无法识别时返回 #
     */
    fun getFirstLetter(name: String?): String {
        if (name.isNullOrBlank()) return "#"
        val trimmed = name.trim()
        val firstChar = trimmed[0]

        if (firstChar in 'A'..'Z') return firstChar.toString()
        if (firstChar in 'a'..'z') return firstChar.uppercaseChar().toString()

        val transliterated = transliterator?.transliterate(firstChar.toString())
        // Takes the first letter of the romanized output, so a first character whose output has no
        // letter gives '#'.
        val firstLetter = transliterated?.firstOrNull { it.isLetter() }
        return firstLetter?.uppercaseChar()?.toString() ?: "#"
    }

    /**
     * 获取名称的首两个字符的拼音首字母缩写，不足两位时以 # 补齐
     */
    fun getFirstTwoLetters(name: String?): String {
        if (name.isNullOrBlank()) return "##"
        val trimmed = name.trim()
        val chars = trimmed.take(2)
        val result = chars.map { char ->
            when {
                char in 'A'..'Z' -> char.uppercaseChar().toString()
                char in 'a'..'z' -> char.uppercaseChar().toString()
                else -> {
                    val transliterated = try {
                        transliterator?.transliterate(char.toString()) ?: char.toString()
                    } catch (e: Exception) {
                        char.toString()
                    }
                    transliterated.firstOrNull { it.isLetter() }?.uppercaseChar()?.toString() ?: "#"
                }
            }
        }.joinToString("")

        // Each character maps to exactly one character, so a one-character name like "A" gives
        // "A#".
        return when {
            result.length == 2 -> result
            result.length == 1 -> "${result}#"
            else -> result.padEnd(2, '#')
        }
    }

    /**
     * 按首字母分组并排序
     * @param items 待分组的列表
     * @param nameSelector 从元素中提取名称的函数
     */
    fun <T> groupByLetter(items: List<T>, nameSelector: (T) -> String?): Map<String, List<T>> {
        return items
            .groupBy { item -> getFirstLetter(nameSelector(item)) }
            .toSortedMap(compareBy { it.takeIf { letter -> letter != "#" } ?: "ZZZ" })
    }
}
