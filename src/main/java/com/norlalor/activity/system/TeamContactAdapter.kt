/*
 * Shows a mixed list of section headers, dividers, organization nodes and department members in
 * one RecyclerView, with a separate layout and binding for each item class. getItemViewType maps
 * an item's class to a number from 0 to 3, onCreateViewHolder turns that number into a layout, and
 * convert fills the views. convert also wires row taps to the three callback properties, which the
 * host screen assigns; a callback left null makes its taps do nothing.
 */
package com.norlalor.activity.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norlalor.model.ContactItem.Divider
import com.norlalor.model.OrganizationNode
import com.norlalor.model.PubDeptMember
import com.norlalor.utils.AvatarUtils
import com.norlalor.utils.PinyinUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 班子通讯录列表 Adapter
 *
 * 支持多类型 item：SectionHeader / Divider / PubDeptMember / OrganizationNode
 */
class TeamContactAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_team_contact) {

    /**
     * Fired on a long press of a member row; the listener always returns true, so the press is
     * consumed and no plain click follows.
     */
    var onMemberLongClick: ((PubDeptMember) -> Unit)? = null
    var onMemberClick: ((PubDeptMember) -> Unit)? = null
    var onDeptClick: ((OrganizationNode) -> Unit)? = null

    /**
     * These numbers must match the ones from getItemViewType; any other type, including the base
     * adapter's fallback, inflates the member row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = when (viewType) {
            0 -> R.layout.item_contact_header
            1 -> R.layout.item_contact_dept
            2 -> R.layout.item_team_contact
            3 -> R.layout.item_divider
            else -> R.layout.item_team_contact
        }
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return BaseViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Divider is matched by equality, not by an is-check; items of any other class get the
        // base adapter's default type.
        return when (data[position]) {
            is SectionHeader -> 0
            is OrganizationNode -> 1
            is PubDeptMember -> 2
            Divider -> 3
            else -> super.getItemViewType(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (item) {
            is SectionHeader -> {
                holder.setText(R.id.tv_header, item.title)
                // Clears a listener a recycled holder may still carry from an earlier department
                // or member row.
                holder.itemView.setOnClickListener(null)
            }
            is Divider -> { /* divider 无需绑定 */ }
            is OrganizationNode -> {
                // Falls back from the node's data name to its id and then to empty text; for
                // example, null data and id "12" shows "12".
                val name = item.data?.name ?: item.id ?: ""
                holder.setText(R.id.tv_name, name)
                val initials = PinyinUtils.getFirstTwoLetters(name)
                AvatarUtils.setupDeptAvatar(holder.getView(R.id.iv_avatar), initials)
                // 箭头
                val ivArrow = holder.getView<ImageView>(R.id.iv_arrow)
                val hasChildren = !item.child.isNullOrEmpty()
                ivArrow.visibility = if (hasChildren) View.VISIBLE else View.GONE
                // Holders are reused, so the rotation is reset rather than keeping a value set
                // elsewhere.
                ivArrow.rotation = 0f
                holder.itemView.setOnClickListener { onDeptClick?.invoke(item) }
            }
            is PubDeptMember -> {
                holder.setText(R.id.tv_name, item.userName)
                holder.setText(R.id.tv_role, item.roleName)
                AvatarUtils.setupTextAvatar(holder.getView(R.id.iv_avatar), item.userName)
                holder.itemView.setOnClickListener { onMemberClick?.invoke(item) }
                holder.itemView.setOnLongClickListener {
                    onMemberLongClick?.invoke(item)
                    true
                }
            }
        }
    }
}
