/*
 * Binds the IM message list, where each row is either a system-notification entry or a
 * conversation. The init block maps each item type to a layout, and convert dispatches on the
 * item's subtype to one binder per layout. Both binders share one unread badge rule: hidden at
 * zero or below, the plain count up to 99, and "99+" beyond that. Conversation rows also choose a
 * preview line by priority and load the avatar from a URL, or fall back to a text avatar.
 */
package com.norlalor.adapter.im

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norlalor.model.ImMessageListItem
import com.norlalor.utils.AvatarUtils
import com.norlalor.utils.DateUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 消息列表 - 多类型 Adapter
 * 支持：系统通知行 + 普通会话行
 */
class MessageListAdapter : BaseMultiItemQuickAdapter<ImMessageListItem, BaseViewHolder>(null) {

    /**
     * The base multi-item adapter picks each row's layout by matching the item's type against
     * these registrations, so a new item kind needs a type constant registered here and a branch
     * in convert.
     */
    init {
        // 0：系统通知行，1：会话行
        addItemType(ImMessageListItem.TYPE_SYSTEM, R.layout.item_sys_message)
        addItemType(ImMessageListItem.TYPE_CONVERSATION, R.layout.item_conversation)
    }

    override fun convert(holder: BaseViewHolder, item: ImMessageListItem) {
        when (item) {
            is ImMessageListItem.SystemNotification -> bindSystemNotification(holder, item)
            is ImMessageListItem.Conversation -> bindConversation(holder, item)
        }
    }

    private fun bindSystemNotification(holder: BaseViewHolder, sys: ImMessageListItem.SystemNotification) {
        // Title and content are fixed resource strings; the unread count is the only per-item data
        // the system row shows.
        holder.setText(R.id.tv_title, context.getString(R.string.system))
        holder.setText(R.id.tv_content, context.getString(R.string.item_sys_message_system_message))

        val badge = holder.getView<TextView>(R.id.tv_unread_badge)
        if (sys.unreadCount > 0) {
            badge.visibility = View.VISIBLE
            // For example, 5 shows "5", 99 shows "99" and 100 shows "99+".
            badge.text = if (sys.unreadCount > 99) "99+" else sys.unreadCount.toString()
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space; because rows are recycled,
            // both branches must set visibility.
            badge.visibility = View.GONE
        }
    }

    private fun bindConversation(holder: BaseViewHolder, conv: ImMessageListItem.Conversation) {
        holder.setText(R.id.tv_name, conv.title)
        holder.setText(R.id.tv_time, DateUtils.formatSmartTime(holder.itemView.context, conv.lastMsgTime))
        holder.setVisible(R.id.iv_pin, conv.isPinned)

        val lastMsg = holder.getView<TextView>(R.id.tv_last_msg)
        val groupAtType = conv.groupAtType

        // Branch order sets priority: a non-blank draft wins over any @ mention, and groupAtType 1
        // or 3 (@me) wins over 2 (@all). Any other groupAtType value falls through to the plain
        // last message.
        when {
            // 有草稿时优先显示草稿
            !conv.draftText.isNullOrBlank() -> {
                // The draft text is substituted into the draft_prefix format string.
                lastMsg.text = context.getString(R.string.draft_prefix, conv.draftText)
                lastMsg.setTextColor(context.getColor(R.color.ayy_text_red))
            }
            // 群组 @ 标签
            groupAtType == 1 || groupAtType == 3 -> {
                lastMsg.text = context.getString(R.string.at_me)
                lastMsg.setTextColor(context.getColor(R.color.ayy_text_red))
            }
            groupAtType == 2 -> {
                lastMsg.text = context.getString(R.string.at_all)
                lastMsg.setTextColor(context.getColor(R.color.ayy_text_red))
            }
            else -> {
                lastMsg.text = conv.lastMsg
                // Every branch sets the text color, because a recycled view may still carry the
                // red color from an earlier draft or mention row.
                lastMsg.setTextColor(context.getColor(android.R.color.darker_gray))
            }
        }

        // 未读数
        val unread = holder.getView<TextView>(R.id.tv_unread_badge)
        // The cap is the same as on the system row, so 150 unread shows "99+".
        if (conv.unreadCount > 0) {
            unread.visibility = View.VISIBLE
            unread.text = if (conv.unreadCount > 99) "99+" else conv.unreadCount.toString()
        } else {
            unread.visibility = View.GONE
        }

        // 头像：优先 Glide 加载服务提供的头像 URL，无头像时显示首字头像
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val faceUrl = conv.faceUrl
        // Null or blank URLs go to the text avatar.
        if (!faceUrl.isNullOrBlank()) {
            // Placeholder and error both use the system message icon, so a failed load shows that
            // icon and not the text avatar.
            Glide.with(context)
                .load(conv.faceUrl)
                .placeholder(R.drawable.ic_msg_sys)
                .error(R.drawable.ic_msg_sys)
                .into(ivAvatar)
        } else {
            // 无头像 URL，生成首字头像
            Glide.with(context).clear(ivAvatar)
            AvatarUtils.setupTextAvatar(ivAvatar, conv.title)
        }
    }
}
