/*
 * Listener that writes the selected item's title into the condition node's inputVal; a position
 * outside the list stores null, and clearing the selection changes nothing.
 */
package com.norlalor.views

import android.view.View
import android.widget.AdapterView
import com.norlalor.model.SelectDataNode
import com.norlalor.model.SelectItem

/** 字段取值下拉：选中项的标题写回条件节点的 inputVal */
class SelectItemSelectedListener(
    private val node: SelectDataNode,
    private val items: List<SelectItem>,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        node.inputVal = items.getOrNull(position)?.title
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
