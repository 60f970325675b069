/*
 * Binds each PubDeptMember to an item_team_member_list row with name, phone, user type, role, a
 * text avatar and a colored status label. Role and remove buttons, a row tap and a long press
 * forward the item to the optional callbacks given at construction. A null callback makes its
 * gesture do nothing.
 */
package com.norlalor.activity.system

import android.widget.ImageView
import android.widget.TextView
import com.norlalor.model.PubDeptMember
import com.norlalor.utils.AvatarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * Team member list adapter based on BaseQuickAdapter.
 */
class TeamMemberListAdapter(
    private val onRoleClick: ((PubDeptMember) -> Unit)? = null,
    private val onDeleteClick: ((PubDeptMember) -> Unit)? = null,
    private val onChatClick: ((PubDeptMember) -> Unit)? = null,
    private val onAddFriendClick: ((PubDeptMember) -> Unit)? = null,
) : BaseQuickAdapter<PubDeptMember, BaseViewHolder>(R.layout.item_team_member_list) {

    /**
     * Listeners are set again on every bind, so a recycled row always reports the item it now
     * shows.
     */
    override fun convert(holder: BaseViewHolder, item: PubDeptMember) {
        holder.setText(R.id.tv_name, item.userName ?: "")
        // Null phone, user type and role show localized placeholders; a null name shows empty
        // text.
        holder.setText(R.id.tv_phone, item.userPhone ?: context.getString(R.string.no_phone))
        holder.setText(R.id.tv_userType, item.userType ?: context.getString(R.string.ai_unknown))
        holder.setText(R.id.tv_roleName, item.roleName ?: context.getString(R.string.no_role))

        val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
        AvatarUtils.setupTextAvatar(avatarView, item.userName)

        // Status "1" means enabled; anything else is shown as inactive
        if (item.status == "1") {
            holder.setText(R.id.tv_status, context.getString(R.string.enable))
            holder.setTextColor(R.id.tv_status, context.getColor(R.color.ds_success_text))
        } else {
            holder.setText(R.id.tv_status, context.getString(R.string.inactive))
            holder.setTextColor(R.id.tv_status, context.getColor(R.color.ds_text_danger))
        }

        holder.getView<TextView>(R.id.tv_role_action).setOnClickListener { onRoleClick?.invoke(item) }
        holder.getView<TextView>(R.id.tv_remove_action).setOnClickListener { onDeleteClick?.invoke(item) }
        holder.itemView.setOnClickListener { onChatClick?.invoke(item) }
        holder.itemView.setOnLongClickListener {
            onAddFriendClick?.invoke(item)
            // Returning true consumes the long press, so the row's click callback does not also
            // fire.
            true
        }
    }
}
