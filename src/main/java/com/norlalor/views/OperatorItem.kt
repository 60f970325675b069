/*
 * Operator picking for a condition row. OperatorItem pairs a submit code with a display label.
 * OperatorSpinnerAdapter shows the labels at a fixed text size and bolds the row at selectedIndex.
 * OperatorSelectedListener writes the chosen code into the node's selVal and moves selectedIndex
 * to the new position, so rows bound later bold the right entry.
 */
package com.norlalor.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.norlalor.model.SelectDataNode

/** 条件运算符：value 为提交用代码（GE、LIKE…），label 为显示文本 */
data class OperatorItem(val value: String, val label: String)

/** 运算符下拉适配器：显示 label，textSize 为字号（sp） */
class OperatorSpinnerAdapter(
    private val items: List<OperatorItem>,
    private val textSize: Float,
    var selectedIndex: Int,
    context: Context,
    resource: Int,
    private val textViewId: Int,
) : ArrayAdapter<OperatorItem>(context, resource, textViewId, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindText(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindText(super.getDropDownView(position, convertView, parent), position)

    /**
     * Looks for textViewId inside the row and falls back to the row itself when it is a TextView;
     * a row that is neither is returned unchanged.
     */
    private fun bindText(view: View, position: Int): View {
        (view.findViewById<TextView>(textViewId) ?: view as? TextView)?.apply {
            text = items[position].label
            textSize = this@OperatorSpinnerAdapter.textSize
            paint.isFakeBoldText = position == selectedIndex
        }
        return view
    }
}

/** 选中运算符后写回条件节点的 selVal */
class OperatorSelectedListener(
    private val node: SelectDataNode,
    private val items: List<OperatorItem>,
    private val spinner: Spinner,
    private val textSize: Float,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position outside items is ignored, leaving selVal and the bold row as they were.
        val item = items.getOrNull(position) ?: return
        node.selVal = item.value
        (spinner.adapter as? OperatorSpinnerAdapter)?.selectedIndex = position
        (view as? TextView)?.textSize = textSize
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
