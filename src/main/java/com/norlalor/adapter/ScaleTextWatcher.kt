/*
 * Writes edits of one ScaleItem field onto the item and reports the raw text to the adapter's
 * onFieldChanged under a key shaped like SCALE|index|field, for example SCALE|2|unit.
 */
package com.norlalor.adapter

import android.text.Editable
import android.text.TextWatcher
import com.norlalor.model.ScaleItem

/**
 * Scale文本监听器
 */
class ScaleTextWatcher(
    private val fieldName: String,
    private val mutableItem: ScaleItem,
    private val adapter: BaselineAdapter,
    private val itemIndex: Int
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val content = s?.toString() ?: ""

        // valueType becomes null when the text is not an integer, so "abc" gives null and "3"
        // gives 3; an unrecognised fieldName changes nothing, but the callback still fires.
        when (fieldName) {
            "title" -> mutableItem.title = content
            "value" -> mutableItem.value = content
            "unit" -> mutableItem.unit = content
            "valueType" -> mutableItem.valueType = content.toIntOrNull()
            "code" -> mutableItem.code = content
            "orgValue" -> mutableItem.orgValue = content
        }
        val templateKey = "SCALE|$itemIndex|$fieldName"
        adapter.onFieldChanged?.invoke(templateKey, content)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
