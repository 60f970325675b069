/*
 * Shows dataset application rows in a list, with title, applicant, owner, module and a coloured
 * status label, and opens a detail popup when a row is tapped. On each bind the row's child views
 * lose their own clicks, except three areas. The item root and those three areas then share one
 * listener that calls handleItemClick. That method builds a DataApplyDetailPopup with the current
 * tabTag and passes the popup's operate result to the listener set through
 * setOnPopupOperateListener.
 */
package com.norlalor.app.clinicalDb.dataAuth.approve

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.norlalor.app.clinicalDb.dataAuth.views.DataApplyDetailPopup
import com.norlalor.model.DatasetApplyTable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup

import timber.log.Timber

/**
 * 数据批准申请列表适配器
 * @param tabTag 外部传入的Tab标识，打开详情弹窗时传入
 */
class DatasetApproveListAdapter(
    // 外部传入的Tab标识，通过 setTabTag 更新
    private var tabTag: Int,
    data: MutableList<DatasetApplyTable> = mutableListOf()
) : BaseQuickAdapter<DatasetApplyTable, BaseViewHolder>(R.layout.item_dataset_approve_list_black, data) {

    // 对外回调
    fun interface OnPopupOperateListener {
        /**
         * isCancel is passed through exactly as the detail popup reports it.
         */
        fun onPopupOperate(isCancel: Boolean)
    }

    // 内部回调
    private var popupOperateListener: OnPopupOperateListener? = null

    // 初始化：打印外部传入的tabTag（调试用）
    init {
        // Only the constructor value is logged; later values from setTabTag are not.
        Timber.d("适配器接收Tab标识：$tabTag")
    }

    /**
     * handleItemClick reads tabTag when a row is tapped, not when it is bound, so a new value
     * applies to the next popup without rebinding.
     */
    fun setTabTag(tag: Int) { tabTag = tag }

    // 外部注册回调
    fun setOnPopupOperateListener(listener: OnPopupOperateListener) {
        // Only one listener is kept, so a second call replaces the first.
        popupOperateListener = listener
    }

    // 核心绑定逻辑
    override fun convert(holder: BaseViewHolder, item: DatasetApplyTable) {
        // 绑定基础文本字段
        holder.setText(R.id.tv_title, item.title ?: "-")
            .setText(R.id.tv_applicant_name, item.applicantName ?: "-")
            .setText(R.id.tv_owner_name, item.ownerName ?: "-")
            .setText(R.id.tv_module_name, item.moduleName ?: "-")
            .setText(R.id.tv_apply_status, "")

        // 匹配批准状态并设置字体颜色
        when(item.status) {
            "0" -> {
                // The status is compared as a string, so only the exact values "0" to "3" get a
                // label; null or any other value falls to the else branch.
                holder.setText(R.id.tv_apply_status, context.getString(R.string.pending_2))
                // The colour comes from getTextColor with the same code, so the label and its
                // colour always agree.
                holder.setTextColor(R.id.tv_apply_status, getTextColor(item.status))
            }
            "1" -> {
                holder.setText(R.id.tv_apply_status, context.getString(R.string.approved_2))
                holder.setTextColor(R.id.tv_apply_status, getTextColor(item.status))
            }
            "2" -> {
                holder.setText(R.id.tv_apply_status, context.getString(R.string.declined))
                holder.setTextColor(R.id.tv_apply_status, getTextColor(item.status))
            }
            "3" -> {
                holder.setText(R.id.tv_apply_status, context.getString(R.string.revoked))
                holder.setTextColor(R.id.tv_apply_status, getTextColor(item.status))
            }
            else -> {
                holder.setText(R.id.tv_apply_status, "-")
                // Passing null picks the fallback colour in getTextColor on purpose.
                holder.setTextColor(R.id.tv_apply_status, getTextColor(null))
            }
        }
        // 点击排除：仅右侧容器/按钮容器/申请人文字可点
        val rightInfoContainer = holder.getView<ConstraintLayout>(R.id.right_info_container)
        val btnContainer = holder.getView<ConstraintLayout>(R.id.btn_container)
        // The disable pass must run before the listeners below are set, because it clears
        // listeners on the views it visits.
        val tvApplicantName = holder.getView<TextView>(R.id.tv_applicant_name)

        // 禁用其余子View的独立点击
        disableChildViewClickExcept(
            holder.itemView,
            excludeViews = listOf(tvApplicantName, btnContainer, rightInfoContainer)
        )

        // 统一点击监听
        val itemClickListener = View.OnClickListener {
            // The listener holds this bind's holder and item, but the position is read again at
            // click time.
            handleItemClick(holder, item)
        }

        // 绑定到允许点击的控件
        holder.itemView.setOnClickListener(itemClickListener)
        // The root and all three areas use one listener, so a tap on any of them opens the same
        // popup.
        rightInfoContainer.setOnClickListener(itemClickListener)
        tvApplicantName.setOnClickListener(itemClickListener)
        btnContainer.setOnClickListener(itemClickListener)

        // 启用允许点击的控件
        listOf(holder.itemView, rightInfoContainer, tvApplicantName, btnContainer).forEach {
            // The disable pass never touches the item root or the excluded views, so their click
            // state is set here on every bind, with long click turned off.
            it.isClickable = true
            it.isFocusable = true
            it.isLongClickable = false
        }
    }

    /**
     * 点击处理核心逻辑
     * 打开弹窗，传入外部tabTag
     */
    private fun handleItemClick(holder: BaseViewHolder, item: DatasetApplyTable) {
        // NO_POSITION is returned when the row has been removed or the adapter is updating; in
        // that case the tap is ignored.
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) {
            Timber.d("无效位置：$position")
            return
        }
        Timber.d("点击触发：位置=$position，申请标题=${item.title ?: "无标题"}")
        // The popup uses the item view's context and is shown through XPopup with a 200 ms
        // animation and edit-text auto focus.
        val context = holder.itemView.context

        // 传入当前Tab标识
        val popup = DataApplyDetailPopup(context).setData(item, tabTag).apply {
            // The popup's result is forwarded to the registered listener; with no listener set, it
            // is dropped.
            setOnOperateListener { isCancel ->
                popupOperateListener?.onPopupOperate(isCancel)
            }
        }

        // 弹窗构建
        XPopup.Builder(context)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(popup)
            .show()
    }

    // 禁用子View独立点击
    private fun disableChildViewClickExcept(
        view: View,
        excludeViews: List<View>
    ) {
        // Each child of a ViewGroup is checked. An excluded child is skipped along with its whole
        // subtree, so views inside the three allowed areas keep their own click state. The view
        // passed in is never changed in this branch.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child !in excludeViews) {
                    child.isClickable = false
                    child.isFocusable = false
                    child.isLongClickable = false
                    // Disabling the view as well as clearing its click flags stops it from
                    // reacting to taps.
                    child.isEnabled = false
                    child.setOnClickListener(null)
                    if (child is ViewGroup) {
                        // The method only recurses into groups that are not excluded.
                        disableChildViewClickExcept(child, excludeViews)
                    }
                }
            }
        } else {
            // This branch runs only when the top-level view passed in is not a ViewGroup, because
            // recursion only passes groups.
            if (view !in excludeViews) {
                view.isClickable = false
                view.isFocusable = false
                view.isLongClickable = false
                view.isEnabled = false
                view.setOnClickListener(null)
            }
        }
    }

    /**
     * Statuses "2" and "3" share one colour, and null or unknown codes get the fallback colour;
     * the colour string is parsed on every call.
     */
    private fun getTextColor(status: String?): Int {
        return when (status) {
            "0" -> Color.parseColor("#589cfd")
            "1" -> Color.parseColor("#84c340")
            "2" -> Color.parseColor("#FFA940")
            "3" -> Color.parseColor("#FFA940")
            else -> Color.parseColor("#999999")
        }
    }
}
