/*
 * Binds group members into grid cells showing an avatar and a name, with no role label. A member
 * whose userID is "__add__" is drawn as a special cell with a plus icon and a dark background
 * instead of a real member. Click and long-click callbacks are stored privately, set through the
 * two setters, and attached to every cell, including that special one.
 */
package com.norlalor.adapter.im

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.norlalor.utils.AvatarUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import io.openim.android.sdk.models.GroupMembersInfo

/**
 * 群聊设置页网格成员 Adapter（仅头像+昵称，无角色标签）
 */
class GroupMemberGridAdapter : BaseQuickAdapter<GroupMembersInfo, BaseViewHolder>(R.layout.item_group_member_grid) {

    private var onMemberClick: ((GroupMembersInfo) -> Unit)? = null
    fun setOnMemberClick(listener: (GroupMembersInfo) -> Unit) { onMemberClick = listener }
    private var onMemberLongClick: ((GroupMembersInfo) -> Boolean)? = null
    fun setOnMemberLongClick(listener: (GroupMembersInfo) -> Boolean) { onMemberLongClick = listener }

    override fun convert(holder: BaseViewHolder, item: GroupMembersInfo) {
        val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
        if (item.userID == "__add__") {
            // "添加成员"占位项
            holder.setText(R.id.tv_name, item.nickname ?: "")
            avatarView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_plus))
            avatarView.setBackgroundResource(R.drawable.bg_input_dark)
            avatarView.setPadding(12, 12, 12, 12)
        } else {
            // Cells are recycled, so a real member must undo the background and the 12-pixel
            // padding that an earlier "__add__" bind may have left on this view.
            avatarView.background = null
            avatarView.setPadding(0, 0, 0, 0)
            val displayName = item.nickname?.ifBlank { null } ?: item.userID ?: ""
            holder.setText(R.id.tv_name, displayName)
            if (item.faceURL.isNullOrBlank()) {
                // Cancels any pending load from a previous bind before the text avatar is drawn.
                Glide.with(holder.itemView.context).clear(avatarView)
                AvatarUtils.setupTextAvatar(avatarView, displayName)
            } else {
                Glide.with(holder.itemView.context)
                    .load(item.faceURL)
                    .placeholder(R.drawable.ic_msg_sys)
                    .into(avatarView)
            }
        }

        holder.itemView.setOnClickListener { onMemberClick?.invoke(item) }
        // Returns false, leaving the long press unconsumed, when no callback is set.
        holder.itemView.setOnLongClickListener { onMemberLongClick?.invoke(item) ?: false }
    }
}
