/*
 * Maps edits of one ExamineItemAI field onto the item and reports them to the adapter. The arrow
 * field and the normal/abnormal field are first turned into numeric codes, and that converted text
 * is both stored and passed to onFieldChanged under a key built from the item index and field
 * name.
 */
package com.norlalor.adapter

import android.text.Editable
import android.text.TextWatcher
import com.norlalor.model.ExamineItemAI
import com.garrivel.aiyiyun.R

/**
 * 检查项文本监听器
 */
class ExamineTextWatcher(
    private val fieldName: String,
    private val adapter: BaselineAdapter,
    private val mutableItem: ExamineItemAI,
    private val itemIndex: Int
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val content = s?.toString() ?: ""
        val finalContent = when (fieldName) {
            "upDown" -> {
                // Only the upDown text is trimmed, so " ↓ " becomes "↓" and maps to "-1"; any
                // other text, empty included, gives "0".
                val trimmed = content.trim()
                when (trimmed) {
                    "↑" -> "1"
                    "↓" -> "-1"
                    else -> "0"
                }
            }
            "abnormal" -> {
                // The text is compared untrimmed against the localized abnormal and normal
                // strings, so any other text, extra spaces included, falls to "0".
                when (content) {
                    adapter.context.getString(R.string.abnormal) -> "1"
                    adapter.context.getString(R.string.normal) -> "0"
                    else -> "0"
                }
            }
            else -> content
        }
        when (fieldName) {
            "title" -> mutableItem.title = finalContent
            "value" -> mutableItem.value = finalContent
            "unit" -> mutableItem.unit = finalContent
            "upDown" -> mutableItem.upDown = finalContent.toIntOrNull() ?: -1
            "reference" -> mutableItem.reference = finalContent
            "abnormal" -> mutableItem.abnormal = finalContent.toIntOrNull() ?: 0
            "code" -> mutableItem.code = finalContent
        }
        // An unknown fieldName sets nothing but is still reported; for example, index 3 and upDown
        // give the key EXAM|3|upDown with the value "-1".
        val templateKey = "EXAM|$itemIndex|$fieldName"
        adapter.onFieldChanged?.invoke(templateKey, finalContent)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
