/*
 * Binds search results of two kinds into one shared row layout, choosing what to show by the
 * runtime type of each item in convert. Local friends show their remark or nickname, a photo or
 * text avatar, no action button and a clickable row. Department members show their name and role,
 * always a text avatar, and a visible add button, and their row has no click listener. Click
 * listeners are set from outside and may stay null, in which case taps do nothing.
 */
package com.norlalor.adapter.im

import android.view.View
import android.widget.ImageView
import com.norlalor.model.SearchResultItem
import com.norlalor.utils.AvatarUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class SearchResultAdapter : BaseMultiItemQuickAdapter<SearchResultItem, BaseViewHolder>() {

    companion object {
        const val TYPE_LOCAL_FRIEND = 0
        const val TYPE_DEPT_MEMBER = 1
    }

    private var onFriendClick: ((SearchResultItem.LocalFriend) -> Unit)? = null
    fun setOnFriendClick(listener: (SearchResultItem.LocalFriend) -> Unit) { onFriendClick = listener }
    private var onAddClick: ((SearchResultItem.DeptMember) -> Unit)? = null
    fun setOnAddClick(listener: (SearchResultItem.DeptMember) -> Unit) { onAddClick = listener }

    /**
     * Both view types point at the same layout, so rows differ only in what convert sets on them.
     */
    init {
        addItemType(TYPE_LOCAL_FRIEND, R.layout.item_search_result)
        addItemType(TYPE_DEPT_MEMBER, R.layout.item_search_result)
    }

    override fun convert(holder: BaseViewHolder, item: SearchResultItem) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)

        when (item) {
            is SearchResultItem.LocalFriend -> {
                // A blank remark counts as absent: remark "Dr. Lee" shows "Dr. Lee", while a
                // remark of "" or "  " shows the nickname.
                val name = item.remark?.takeIf { it.isNotBlank() } ?: item.nickname
                holder.setText(R.id.tv_name, name)
                holder.setText(
                    R.id.tv_subtitle,
                    holder.itemView.context.getString(R.string.search_result_local_friend)
                )
                loadAvatar(ivAvatar, item.faceURL, name)
                // Rows are recycled across both types, so each branch sets button visibility and
                // listeners itself; otherwise a reused member row would keep its add button.
                holder.getView<View>(R.id.btn_action).visibility = View.GONE

                holder.itemView.setOnClickListener {
                    onFriendClick?.invoke(item)
                }
            }
            is SearchResultItem.DeptMember -> {
                holder.setText(R.id.tv_name, item.userName)
                holder.setText(
                    R.id.tv_subtitle,
                    item.roleName ?: holder.itemView.context.getString(R.string.search_result_dept_member)
                )
                // Clearing any pending Glide load first stops a photo requested for a friend
                // previously bound to this view from overwriting the text avatar.
                Glide.with(ivAvatar.context).clear(ivAvatar)
                AvatarUtils.setupTextAvatar(ivAvatar, item.userName)

                val btnAdd = holder.getView<View>(R.id.btn_action)
                btnAdd.visibility = View.VISIBLE
                btnAdd.setOnClickListener {
                    onAddClick?.invoke(item)
                }
                // Removing the row listener keeps a recycled friend row's click handler from
                // firing for a member.
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * Loads faceUrl through Glide when it is non-blank; a null or blank URL cancels any earlier
     * load and draws a text avatar from fallbackName.
     */
    private fun loadAvatar(imageView: ImageView, faceUrl: String?, fallbackName: String?) {
        if (!faceUrl.isNullOrBlank()) {
            Glide.with(imageView.context)
                .load(faceUrl)
                .placeholder(R.drawable.ic_msg_sys)
                .into(imageView)
        } else {
            Glide.with(imageView.context).clear(imageView)
            AvatarUtils.setupTextAvatar(imageView, fallbackName)
        }
    }
}
