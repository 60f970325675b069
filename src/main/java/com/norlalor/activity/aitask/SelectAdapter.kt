/*
 * Renders a mixed selection list whose rows are CdaActionSelectModel, Stage, Solution, FollowVo or
 * OperationForm objects. The row's class picks a view type, the view type picks a big or small
 * layout, and convert casts the item back by that same view type before calling the matching bind
 * method. CDA, treatment and follow rows show an expand arrow or a check icon, while stage and
 * e-form rows show only a check icon. Clicks go to the hosting ProjectSelectActivity, except on
 * e-form rows, which toggle their own state and record it in the activity's selectedStates.
 */
package com.norlalor.activity.aitask

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.model.CdaActionSelectModel
import com.norlalor.model.FollowVo
import com.norlalor.model.OperationForm
import com.norlalor.model.Solution
import com.norlalor.model.Stage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 选择列表适配器
 * 支持多种类型：CDA动作选择、分期选择、方案选择、随访选择、电子表单选择
 */
class SelectAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_select_small) {
    
    companion object {
        /**
         * 列表项类型常量
         */
        const val TYPE_CDA = 0
        const val TYPE_STAGE = 1
        const val TYPE_TREATMENT = 2
        const val TYPE_FOLLOW = 3
        const val TYPE_EFORM = 4
        const val TYPE_FORM = 5
    }
    
    /**
     * 获取列表项类型
     */
    override fun getItemViewType(position: Int): Int {
        // Any other item class throws here, so data may hold only the five listed model types; for
        // example, a String item fails as soon as RecyclerView asks for its view type.
        return when (val item = data[position]) {
            is CdaActionSelectModel -> TYPE_CDA
            is Stage -> TYPE_STAGE
            is Solution -> TYPE_TREATMENT
            is FollowVo -> TYPE_FOLLOW
            is OperationForm -> TYPE_EFORM
            else -> throw IllegalArgumentException("Unsupported item type: ${item.javaClass.simpleName}")
        }
    }
    
    /**
     * 创建ViewHolder
     *
     * @param parent 父布局
     * @param viewType 视图类型
     * @return ViewHolder实例
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // CDA, treatment and follow rows use the big layout, and stage rows and every other type,
        // e-form included, use the small one; the bind methods look up tv_name and iv_select in
        // both.
        val layoutId = when (viewType) {
            TYPE_CDA -> R.layout.item_select_big
            TYPE_STAGE -> R.layout.item_select_small
            TYPE_TREATMENT -> R.layout.item_select_big
            TYPE_FOLLOW -> R.layout.item_select_big
            else -> R.layout.item_select_small
        }
        return createBaseViewHolder(parent, layoutId)
    }
    
    /**
     * 绑定数据
     *
     * @param holder ViewHolder
     * @param item 列表项数据
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        // The view type came from the item's class in getItemViewType, so each cast matches its
        // item; a view type with no branch here binds nothing.
        when (holder.itemViewType) {
            TYPE_CDA -> bindCdaItem(holder, item as CdaActionSelectModel)
            TYPE_STAGE -> bindStageItem(holder, item as Stage)
            TYPE_TREATMENT -> bindTreatmentItem(holder, item as Solution)
            TYPE_FOLLOW -> bindFollowItem(holder, item as FollowVo)
            TYPE_EFORM -> bindEFormItem(holder, item as OperationForm)
        }
    }
    
    /**
     * 绑定CDA动作项
     * 
     * @param holder ViewHolder
     * @param item CDA动作选择模型
     */
    private fun bindCdaItem(holder: BaseViewHolder, item: CdaActionSelectModel) {
        holder.setText(R.id.tv_name, item.title)
        
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val isExpandable = item.isExpandAble
        val isSelectable = item.isSelectedAble
        
        // Expandable wins over selectable, so an item that is both shows the arrow (down when
        // expanded, right when collapsed) rather than the check icon. Visibility is set in every
        // branch because a recycled holder may still be GONE from an earlier row.
        when {
            isExpandable -> {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(
                    if (item.isExpand) R.drawable.ic_arrow_down else R.drawable.icon_arrow_right
                )
            }
            // isSelect is nullable, and null counts as unselected.
            isSelectable -> {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(
                    if (item.isSelect == true) R.drawable.ic_selected else R.drawable.ic_unselected
                )
            }
            else -> ivSelect.visibility = View.GONE
        }
        
        // The safe cast turns the click into a no-op when the view's context is not a
        // ProjectSelectActivity. The activity decides what the click changes, and the listener is
        // replaced on each bind so it always refers to the current item.
        holder.itemView.setOnClickListener { (holder.itemView.context as? ProjectSelectActivity)?.onCdaItemClick(item) }
    }
    
    /**
     * 绑定方案项
     * 
     * @param holder ViewHolder
     * @param item 方案项
     */
    private fun bindTreatmentItem(holder: BaseViewHolder, item: Solution) {
        // A null typeName falls back to the unnamed_2 string.
        holder.setText(R.id.tv_name, item.typeName ?: context.getString(R.string.unnamed_2))
        
        // 调整左边距和文字大小
        val tvName = holder.getView<TextView>(R.id.tv_name)
        // Treatment and follow rows get a 20 sp title (the textSize setter works in sp) and a 16
        // dp left margin on every bind. CDA rows have their own view type, so their recycled
        // holders never carry these changes.
        tvName.textSize = 20f
        // 使用 MarginLayoutParams 以避免类型转换异常
        val params = tvName.layoutParams
        (params as? ViewGroup.MarginLayoutParams)?.let { mp ->
            mp.leftMargin = convertDpToPx(16f, holder.itemView.context)
            // Reassigning layoutParams makes the view lay itself out again with the new margin.
            // When the params are not MarginLayoutParams, the margin step is skipped.
            tvName.layoutParams = mp
        }
        
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val isExpandable = item.isExpandAble
        val isSelectable = item.isSelectedAble
        
        // Same icon rules as CDA rows: arrow first, then check icon, otherwise hidden.
        when {
            isExpandable -> {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(
                    if (item.isExpand) R.drawable.ic_arrow_down else R.drawable.icon_arrow_right
                )
            }
            isSelectable -> {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(
                    if (item.isSelect == true) R.drawable.ic_selected else R.drawable.ic_unselected
                )
            }
            else -> ivSelect.visibility = View.GONE
        }
        
        holder.itemView.setOnClickListener { (holder.itemView.context as? ProjectSelectActivity)?.onTreatmentItemClick(item) }
    }
    
    /**
     * 绑定随访项
     * 
     * @param holder ViewHolder
     * @param item 随访项
     */
    private fun bindFollowItem(holder: BaseViewHolder, item: FollowVo) {
        // A null or blank rowTitle falls back to visit_record; for example, a title of "  " shows
        // that string.
        val title = item.rowTitle?.takeIf { it.isNotBlank() } ?: context.getString(R.string.visit_record)
        holder.setText(R.id.tv_name, title)
        
        // 调整左边距和文字大小
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName.textSize = 20f
        val params = tvName.layoutParams
        (params as? ViewGroup.MarginLayoutParams)?.let { mp ->
            mp.leftMargin = convertDpToPx(16f, holder.itemView.context)
            tvName.layoutParams = mp
        }
        
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val isExpandable = item.isExpandAble
        val isSelectable = item.isSelectedAble
        
        when {
            isExpandable -> {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(
                    if (item.isExpand) R.drawable.ic_arrow_down else R.drawable.icon_arrow_right
                )
            }
            isSelectable -> {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(
                    if (item.isSelect == true) R.drawable.ic_selected else R.drawable.ic_unselected
                )
            }
            else -> ivSelect.visibility = View.GONE
        }
        
        holder.itemView.setOnClickListener { (holder.itemView.context as? ProjectSelectActivity)?.onFollowItemClick(item) }
    }
    
    /**
     * 绑定电子表单项
     * 
     * @param holder ViewHolder
     * @param item 电子表单项
     */
    private fun bindEFormItem(holder: BaseViewHolder, item: OperationForm) {
        holder.setText(R.id.tv_name, item.formName)
        
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        // 电子表单不支持展开显示，只显示选中状态（checkbox图标）
        val isSelected = item.isSelect ?: false
        ivSelect.setImageResource(
            if (isSelected) R.drawable.ic_selected else R.drawable.ic_unselected
        )
        // Stage and e-form rows show the v_seg view.
        holder.setVisible(R.id.v_seg, true)
        
        // A tap toggles the item itself, turning null or false into true and true into false; a
        // form whose isSelect is null becomes selected on the first tap. The new value is also
        // stored in the activity's selectedStates under getKeyForItem(item), and the icon is
        // redrawn directly instead of rebinding the row.
        holder.itemView.setOnClickListener {
            // 点击切换选中状态，并保存到 activity
            val activity = holder.itemView.context as? ProjectSelectActivity ?: return@setOnClickListener
            val currentSelected = item.isSelect ?: false
            val newSelected = !currentSelected
            item.isSelect = newSelected
            val key = getKeyForItem(item)
            activity.selectedStates[key] = newSelected
            // 立即更新 UI
            ivSelect.setImageResource(
                if (newSelected) R.drawable.ic_selected else R.drawable.ic_unselected
            )
        }
    }
    
    /**
     * 绑定分期项
     * 
     * @param holder ViewHolder
     * @param item 分期项
     */
    private fun bindStageItem(holder: BaseViewHolder, item: Stage) {
        holder.setText(R.id.tv_name, item.title)
        
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        ivSelect.setImageResource(
            if (item.isSelect == true) R.drawable.ic_selected else R.drawable.ic_unselected
        )
        holder.setVisible(R.id.v_seg, true)
        
        // Stage rows do not toggle themselves; the activity's onStageItemClick owns the selection
        // change.
        holder.itemView.setOnClickListener { (holder.itemView.context as? ProjectSelectActivity)?.onStageItemClick(item) }
    }
    
}
