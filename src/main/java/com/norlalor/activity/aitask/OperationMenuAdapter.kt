/*
 * Lists surgical operations as group rows, one group per operation. The caller's mutable list is
 * both the adapter's data source and the store that updateOperations clears and refills. After
 * every change groupRanges is rebuilt so each index forms its own range.
 */
package com.norlalor.activity.aitask

import android.widget.ImageView
import com.norlalor.model.OperationWrapper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 手术操作列表，每一项单独成组；tv_name 展示 examineNames。
 */
class OperationMenuAdapter(
    private val operationList: MutableList<OperationWrapper>,
) : BaseQuickAdapter<OperationWrapper, BaseViewHolder>(R.layout.item_task_group) {

    var groupRanges: List<IntRange> = emptyList()
        private set

    init {
        setList(operationList)
        refreshGroupRanges()
    }

    fun updateOperations(list: List<OperationWrapper>) {
        operationList.clear()
        operationList.addAll(list)
        setList(operationList)
        refreshGroupRanges()
    }

    private fun refreshGroupRanges() {
        // One range per index, e.g. three operations give [0..0, 1..1, 2..2].
        groupRanges = operationList.indices.map { it..it }
    }

    override fun convert(holder: BaseViewHolder, item: OperationWrapper) {
        // A wrapper with no operation leaves the row blank.
        val operation = item.operation ?: run {
            // Icon and text are both cleared rather than left alone, because the holder may be
            // reused from a row that showed an operation.
            holder.setImageDrawable(R.id.iv_icon, null)
            holder.setText(R.id.tv_name, "")
            return
        }
        holder.setImageResource(R.id.iv_icon, R.drawable.ic_task_surgery)
        holder.setText(
            R.id.tv_name,
            operation.examineNames?.value
                ?: context.getString(R.string.unnamed_procedure),
        )
        holder.getView<ImageView>(R.id.iv_select).setImageResource(R.drawable.icon_arrow_right)
        holder.itemView.isClickable = true
    }
}
