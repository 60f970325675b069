/*
 * Shows a mixed list of node rows, an efficacy-evaluation header and efficacy plan entries,
 * choosing the view type and layout from each item's class. setRows replaces the data and records
 * the whole list as one group range. getItemViewType, onCreateDefViewHolder and convert then route
 * each item to its layout and bind method. Deleting a plan is handed back to the caller through
 * onDeletePlan.
 */
package com.norlalor.activity.aitask

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.model.FormAI
import com.norlalor.model.SolutionEvent
import com.norlalor.model.StageAI
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 节点菜单列表（阶段 / 文书 / 处置 / 疗效评估方案）。
 */
class NodeMenuAdapter(
    private val onDeletePlan: (EfficacyPlanItem) -> Unit,
) : BaseQuickAdapter<Any, BaseViewHolder>(0) {

    /**
     * Non-empty data always forms a single group covering every index, e.g. five rows give [0..4];
     * an empty list gives no ranges at all.
     */
    var groupRanges: List<IntRange> = emptyList()
        private set

    fun setRows(list: List<Any>) {
        setList(list.toMutableList())
        groupRanges = if (list.isEmpty()) emptyList() else listOf(list.indices)
    }

    /**
     * Types are picked by class, so any item that is neither an efficacy section nor a plan,
     * including classes bindRow does not know, is drawn as a plain row.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is EfficacySectionItem -> TYPE_EFFICACY_SECTION
        is EfficacyPlanItem -> TYPE_EFFICACY_PLAN
        else -> TYPE_ROW
    }

    /**
     * The layout id 0 passed to the superclass plays no part in holder creation here, because
     * every view type maps to its own layout.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            TYPE_EFFICACY_SECTION -> createBaseViewHolder(parent, R.layout.item_efficacy_group_header)
            TYPE_EFFICACY_PLAN -> createBaseViewHolder(parent, R.layout.item_evaluation_list)
            else -> createBaseViewHolder(parent, R.layout.item_task_child)
        }

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_EFFICACY_SECTION -> bindEfficacySection(holder, item as EfficacySectionItem)
            TYPE_EFFICACY_PLAN -> bindEfficacyPlan(holder, item as EfficacyPlanItem)
            else -> bindRow(holder, item)
        }
    }

    private fun bindEfficacySection(holder: BaseViewHolder, item: EfficacySectionItem) {
        holder.setText(R.id.tv_group_title, context.getString(R.string.ai_efficacy_evaluation))
        holder.setText(
            R.id.tv_group_count,
            context.getString(R.string.ai_efficacy_group_count, item.count),
        )
        // The header is marked non-clickable, unlike plan rows and plain rows, which are set
        // clickable.
        holder.itemView.isClickable = false
    }

    private fun bindEfficacyPlan(holder: BaseViewHolder, item: EfficacyPlanItem) {
        val plan = item.ref.evaluation
        // Plan numbers shown to the user start at 1, so ref.index 0 gives the fallback title for
        // plan 1.
        val fallbackTitle = context.getString(R.string.ai_efficacy_plan, item.ref.index + 1)
        holder.setText(R.id.tv_title, efficacyPlanTitle(plan, item.ref.index, fallbackTitle))
        val subtitle = efficacyPlanSubtitle(plan)
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        tvContent.text = subtitle
        // A blank subtitle hides the content view entirely instead of leaving an empty line under
        // the title.
        tvContent.visibility = if (subtitle.isBlank()) View.GONE else View.VISIBLE
        // The listener captures the bound item, so each delete button reports its own plan to
        // onDeletePlan.
        holder.getView<View>(R.id.tv_delete).setOnClickListener { onDeletePlan(item) }
        holder.itemView.isClickable = true
    }

    private fun bindRow(holder: BaseViewHolder, item: Any) {
        // Each model type has its own title source and fallback string; a SolutionEvent tries
        // disposeType, then detail, then the generic treatment-event string, and an unrecognised
        // type shows an empty title.
        val title = when (item) {
            is NodeBaseInfo -> item.label
            is StageAI -> item.stageName ?: context.getString(R.string.unnamed_stage)
            is SolutionEvent -> item.disposeType?.value
                ?: item.detail?.value
                ?: context.getString(R.string.treatment_event)
            is FormAI -> item.formName ?: context.getString(R.string.unnamed)
            else -> ""
        }
        holder.setText(R.id.tv_name, title)
        holder.getView<ImageView>(R.id.iv_select).setImageResource(R.drawable.icon_arrow_right)
        holder.itemView.isClickable = true
    }

    companion object {
        private const val TYPE_ROW = 1
        private const val TYPE_EFFICACY_SECTION = 2
        private const val TYPE_EFFICACY_PLAN = 3
    }
}
