/*
 * Binds group members into list rows with a display name, a role label derived from roleLevel and
 * an avatar. Taps and long presses on each row go to two optional callbacks that the host sets.
 */
package com.norlalor.adapter.im

import android.widget.ImageView
import com.norlalor.utils.AvatarUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import io.openim.android.sdk.models.GroupMembersInfo

/**
 * 群成员列表 Adapter
 */
class GroupMemberAdapter : BaseQuickAdapter<GroupMembersInfo, BaseViewHolder>(R.layout.item_group_member) {

    /** 长按回调：返回true消费事件 */
    var onMemberLongClick: ((GroupMembersInfo) -> Boolean)? = null

    /** 点击回调 */
    var onMemberClick: ((GroupMembersInfo) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: GroupMembersInfo) {
        // Blank nicknames count as missing, so a member with nickname "  " and userID "u1" shows
        // "u1"; if both are missing the name is empty.
        val displayName = item.nickname?.ifBlank { null } ?: item.userID ?: ""
        holder.setText(R.id.tv_name, displayName)

        // 角色标签文本（roleLevel 60=admin, 100=owner, 其余为member）
        val roleText = when (item.roleLevel) {
            100 -> holder.itemView.context.getString(R.string.group_owner)
            60 -> holder.itemView.context.getString(R.string.group_admin)
            else -> holder.itemView.context.getString(R.string.group_member)
        }
        holder.setText(R.id.tv_role, roleText)

        // 头像
        val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
        if (item.faceURL.isNullOrBlank()) {
            // Clearing first cancels any Glide load started when this recycled view showed another
            // member, so that load cannot later overwrite the text avatar.
            Glide.with(holder.itemView.context).clear(avatarView)
            AvatarUtils.setupTextAvatar(avatarView, displayName)
        } else {
            Glide.with(holder.itemView.context)
                .load(item.faceURL)
                .placeholder(R.drawable.ic_msg_sys)
                .into(avatarView)
        }

        // The listeners read the callback properties at click time, so callbacks assigned after
        // binding still take effect.
        holder.itemView.setOnClickListener {
            onMemberClick?.invoke(item)
        }
        holder.itemView.setOnLongClickListener {
            // With no callback set, the long press returns false and is not consumed.
            onMemberLongClick?.invoke(item) ?: false
        }
    }
}
