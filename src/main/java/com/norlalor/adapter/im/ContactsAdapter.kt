/*
 * Renders a mixed contacts list of sections, a department tree, members, headers, group chats,
 * friends and dividers in one RecyclerView. The row layout comes from each ContactItem's type, and
 * convert fills it in. Taps are not handled here but forwarded through optional callbacks; a
 * callback left null makes that row type ignore taps. Department rows only report the tap and
 * their position, so expanding, collapsing and inserting children stays with the caller, which
 * must rebind the row for the arrow to change. Avatars come either from a network URL through
 * Glide or from a text avatar built from a name.
 */
package com.norlalor.adapter.im

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.model.ContactItem
import com.norlalor.utils.AvatarUtils
import com.norlalor.utils.PinyinUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 通讯录列表适配器
 * 支持部门树、成员、好友等多种类型
 */
class ContactsAdapter : BaseMultiItemQuickAdapter<ContactItem, BaseViewHolder>(null) {

    // 部门点击回调 (部门对象, adapter位置)
    private var onDeptClick: ((ContactItem.Dept, Int) -> Unit)? = null
    /**
     * The listener gets the department and the row's adapter position as read at tap time, so a
     * row that moved after binding reports where it is now.
     */
    fun setOnDeptClick(listener: (ContactItem.Dept, Int) -> Unit) { onDeptClick = listener }

    // 成员点击回调
    var onMemberClick: ((ContactItem.Member) -> Unit)? = null

    // 好友点击回调
    private var onFriendClick: ((ContactItem.Friend) -> Unit)? = null
    fun setOnFriendClick(listener: (ContactItem.Friend) -> Unit) { onFriendClick = listener }

    // 分组点击回调
    private var onSectionClick: ((ContactItem.Section) -> Unit)? = null
    fun setOnSectionClick(listener: (ContactItem.Section) -> Unit) { onSectionClick = listener }

    // 群聊点击回调
    var onGroupClick: ((ContactItem.GroupChat) -> Unit)? = null

    /**
     * Each type constant maps to one layout; GroupChat and Friend share item_contact_friend, so
     * both bind tv_name, tv_role and iv_avatar.
     */
    init {
        addItemType(ContactItem.TYPE_DEPT, R.layout.item_contact_dept)
        addItemType(ContactItem.TYPE_MEMBER, R.layout.item_contact_member)
        addItemType(ContactItem.TYPE_HEADER, R.layout.item_contact_header)
        addItemType(ContactItem.TYPE_GROUP_CHAT, R.layout.item_contact_friend)
        addItemType(ContactItem.TYPE_FRIEND, R.layout.item_contact_friend)
        addItemType(ContactItem.TYPE_SECTION, R.layout.item_contact_section)
        addItemType(ContactItem.TYPE_DIVIDER, R.layout.item_divider)
        // Registers the arrow for the library's child-click handling; for Dept rows convert also
        // sets its own click listener on the same view.
        addChildClickViewIds(R.id.iv_arrow)
    }

    /**
     * Rows are recycled, so a branch must reset every view property it changes in some case
     * (visibility, color filter, listeners, padding), or the row keeps state from the item it
     * showed before.
     */
    override fun convert(holder: BaseViewHolder, item: ContactItem) {
        when (item) {
            is ContactItem.Section -> {
                holder.setText(R.id.tv_section_title, item.title)
                val iconView = holder.getView<ImageView>(R.id.iv_section_icon)
                iconView.setImageResource(item.iconResId)
                // Clears any tint left from a recycled row before the optional new tint is
                // applied.
                iconView.clearColorFilter()
                item.iconTintColor?.let {
                    iconView.setColorFilter(it, PorterDuff.Mode.SRC_IN)
                }
                val arrowView = holder.getView<ImageView>(R.id.iv_section_arrow)
                val badgeView = holder.getView<TextView>(R.id.tv_badge)
                if (item.clickable) {
                    arrowView.visibility = View.VISIBLE
                    holder.itemView.setOnClickListener {
                        onSectionClick?.invoke(item)
                    }
                } else {
                    arrowView.visibility = View.GONE
                    // Removes a listener left by a clickable section, so a non-clickable one does
                    // not react to taps.
                    holder.itemView.setOnClickListener(null)
                }
                if (item.badgeCount > 0) {
                    badgeView.visibility = View.VISIBLE
                    // Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7"; zero or a
                    // negative count hides the badge.
                    badgeView.text = if (item.badgeCount > 99) "99+" else item.badgeCount.toString()
                } else {
                    badgeView.visibility = View.GONE
                }
            }

            is ContactItem.Dept -> {
                holder.setText(R.id.tv_name, item.name)
                // 使用拼音工具获取名称首两位来生成部门头像
                val first2 = PinyinUtils.getFirstTwoLetters(item.name)
                val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
                AvatarUtils.setupDeptAvatar(avatarView, first2)

                val arrowView = holder.getView<ImageView>(R.id.iv_arrow)
                // Leaf departments hide the arrow, but the whole row stays tappable.
                arrowView.visibility = if (item.hasChildren) View.VISIBLE else View.GONE

                // 箭头旋转：展开时旋转 90 度
                val rotation = if (item.isExpanded) 90f else 0f
                // Set on every bind, since a recycled arrow could keep 90 from an expanded row.
                arrowView.rotation = rotation

                // 点击事件 - 传递部门对象和adapter位置
                arrowView.setOnClickListener {
                    // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no longer
                    // tied to an item when the tap arrives, and the listener then receives -1.
                    onDeptClick?.invoke(item, holder.adapterPosition)
                }
                holder.itemView.setOnClickListener {
                    onDeptClick?.invoke(item, holder.adapterPosition)
                }

                // 设置缩进（根据层级）
                val paddingLeft = item.depth * 32
                // Depth becomes left padding in pixels, 32 per level: depth 0 gives 0 and depth 2
                // gives 64; the other sides are reset to 0 on each bind.
                holder.itemView.setPadding(paddingLeft, 0, 0, 0)
            }

            is ContactItem.Member -> {
                holder.setText(R.id.tv_name, item.userName)
                // Unlike friend rows, the role line is never hidden here, even when roleName is
                // empty.
                holder.setText(R.id.tv_role, item.roleName)

                val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
                AvatarUtils.setupTextAvatar(avatarView, item.userName)

                holder.itemView.setOnClickListener {
                    onMemberClick?.invoke(item)
                }
            }

            is ContactItem.Header -> {
                holder.setText(R.id.tv_header, item.title)
            }

            is ContactItem.GroupChat -> {
                holder.setText(R.id.tv_name, item.groupName)
                // The member count is formatted through a string resource, so the surrounding
                // wording comes from resources.
                holder.setText(R.id.tv_role, context.getString(R.string.group_member_count, item.memberCount))
                val avatarView = holder.getView<ImageView>(R.id.iv_avatar)
                // The group name is the text-avatar fallback when faceUrl is null or blank.
                loadAvatar(avatarView, item.faceUrl, item.groupName)
                holder.itemView.setOnClickListener {
                    onGroupClick?.invoke(item)
                }
            }

            is ContactItem.Friend -> {
                // 显示备注或用户名
                val displayName = item.remark?.takeIf { it.isNotBlank() } ?: item.userName
                // A blank remark such as "  " counts as missing; the chosen name is also the
                // avatar fallback text.
                holder.setText(R.id.tv_name, displayName)

                // 显示角色
                val roleTextView = holder.getView<TextView>(R.id.tv_role)
                val roleName = item.roleName
                // Visibility is set in both branches because a recycled row may have hidden or
                // shown it before.
                if (roleName != null && roleName.isNotBlank()) {
                    roleTextView.visibility = View.VISIBLE
                    roleTextView.text = item.roleName
                } else {
                    roleTextView.visibility = View.GONE
                }

                loadAvatar(holder.getView(R.id.iv_avatar), item.faceUrl, displayName)
                holder.itemView.setOnClickListener {
                    onFriendClick?.invoke(item)
                }
            }

            is ContactItem.Divider -> {
                // 分割线不需要数据绑定
            }
        }
    }

    /**
     * 加载头像：有 URL 时加载网络图片，无 URL 则使用文字头像
     */
    private fun loadAvatar(imageView: ImageView, faceUrl: String?, fallbackName: String?) {
        // The pending Glide request on this view is cancelled first, so a load started for the
        // previous item cannot finish later and replace the text avatar.
        if (faceUrl.isNullOrBlank()) {
            Glide.with(context).clear(imageView)
            AvatarUtils.setupTextAvatar(imageView, fallbackName)
        } else {
            // The placeholder shows while loading; Glide ties the request to the view and replaces
            // any earlier request on it.
            Glide.with(context)
                .load(faceUrl)
                .placeholder(R.drawable.ic_msg_sys)
                .into(imageView)
        }
    }
}
