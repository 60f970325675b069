/*
 * Shows a flat menu of SolutionWrapper rows, each with the treatment icon, the solution's name and
 * a right arrow. The list given to the constructor is the backing list, so updateSolutions clears
 * and refills that same list, which the caller also sees. It then pushes the list to the adapter
 * and rebuilds groupRanges, keeping one single-index range per row.
 */
package com.norlalor.activity.aitask

import android.widget.ImageView
import com.norlalor.model.SolutionWrapper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 治疗方案选择菜单适配器
 *
 * @property solutionList 方案列表数据
 */
class SolutionMenuAdapter(
    private val solutionList: MutableList<SolutionWrapper>
) : BaseQuickAdapter<SolutionWrapper, BaseViewHolder>(
    R.layout.item_task_group
) {

    /**
     * 分组索引范围列表
     */
    var groupRanges: List<IntRange> = emptyList()
        private set

    init {
        // 只显示方案菜单数据，没有分组
        setList(solutionList)
        refreshGroupRanges()
    }

    /**
     * 更新方案列表数据
     * 
     * @param newSolutions 新的方案列表
     */
    fun updateSolutions(newSolutions: List<SolutionWrapper>) {
        solutionList.clear()
        solutionList.addAll(newSolutions)
        setList(solutionList)
        refreshGroupRanges()
    }

    /**
     * 刷新每个item的独立范围
     */
    private fun refreshGroupRanges() {
        // There is one range per index; for example, three solutions give [0..0, 1..1, 2..2], and
        // an empty list gives no ranges.
        groupRanges = solutionList.indices.map { IntRange(it, it) }
    }

    override fun convert(holder: BaseViewHolder, item: SolutionWrapper) {
        // Wrappers without a solution are bound with the unnamed_plan fallback.
        val solution = item.solution
        holder.setImageResource(R.id.iv_icon, R.drawable.ic_task_treatment)
        // The fallback also applies when name or its value is null, not only when solution is.
        holder.setText(R.id.tv_name, solution?.name?.value ?: context.getString(R.string.unnamed_plan))
        holder.getView<ImageView>(R.id.iv_select).setImageResource(R.drawable.icon_arrow_right)
        holder.itemView.isClickable = true
    }

}
