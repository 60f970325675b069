/*
 * Text watchers that copy a condition field's text, trimmed, into the node's inputVal after each
 * edit, or null when the Editable is null; the number variant behaves exactly the same.
 */
package com.norlalor.views

import android.text.Editable
import android.text.TextWatcher
import com.norlalor.model.SelectDataNode

/** 文本条件输入：内容写回条件节点的 inputVal */
open class NormalInputWatcher(private val node: SelectDataNode) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        node.inputVal = s?.toString()?.trim()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

/** 数字条件输入：同 [NormalInputWatcher]（输入框已限定数字与一个小数点） */
class NumberInputWatcher(node: SelectDataNode) : NormalInputWatcher(node)
