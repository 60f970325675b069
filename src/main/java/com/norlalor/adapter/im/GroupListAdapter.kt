/*
 * Binds GroupItem rows into the friend-contact item layout, showing each group's name, a formatted
 * member count and an avatar.
 */
package com.norlalor.adapter.im

import android.widget.ImageView
import com.norlalor.utils.AvatarUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 我的群组列表 Adapter
 */
class GroupListAdapter : BaseQuickAdapter<GroupItem, BaseViewHolder>(R.layout.item_contact_friend) {

    override fun convert(holder: BaseViewHolder, item: GroupItem) {
        holder.setText(R.id.tv_name, item.groupName)
        holder.setText(R.id.tv_role, context.getString(R.string.group_member_count, item.memberCount))

        val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
        // A null or blank faceUrl falls back to a text avatar built from the group name; otherwise
        // Glide loads the URL, showing ic_msg_sys until it arrives.
        if (item.faceUrl.isNullOrBlank()) {
            AvatarUtils.setupTextAvatar(avatarView, item.groupName)
        } else {
            Glide.with(context)
                .load(item.faceUrl)
                .placeholder(R.drawable.ic_msg_sys)
                .into(avatarView)
        }
    }
}
