/*
 * Bottom popup that lists FormFieldTypes.SUPPORTED in a RecyclerView, with each row labeled
 * through FormFieldTypes.label. Tapping a row passes that type string to onSelected and closes the
 * popup. The close button dismisses without any callback.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norlalor.setupGuide.FormFieldTypes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class FieldTypePickerPopup(
    context: Context,
    private val onSelected: (String) -> Unit,
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_field_type_picker

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        // Each bound row gets its own click listener that captures its item, so onSelected
        // receives the raw list entry rather than the displayed label.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_field_type) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tvName, FormFieldTypes.label(context, item))
                holder.itemView.setOnClickListener {
                    onSelected(item)
                    dismiss()
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_types).apply {
            layoutManager = LinearLayoutManager(context)
            setAdapter(adapter)
        }
        adapter.setList(FormFieldTypes.SUPPORTED)
    }
}
