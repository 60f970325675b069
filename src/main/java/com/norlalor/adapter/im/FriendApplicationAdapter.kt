/*
 * Shows incoming friend applications with the sender's name, request message, text avatar, and
 * accept/refuse buttons whose state follows handleResult. Taps are only reported through the two
 * callbacks; after the caller handles a request, it must update the item and rebind the row for
 * the buttons to change.
 */
package com.norlalor.adapter.im

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.utils.AvatarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import io.openim.android.sdk.models.FriendApplicationInfo

/**
 * 好友申请列表Adapter
 */
class FriendApplicationAdapter : BaseQuickAdapter<FriendApplicationInfo, BaseViewHolder>(R.layout.item_friend_application) {

    // 接受申请的回调
    private var onAcceptClick: ((FriendApplicationInfo) -> Unit)? = null
    fun setOnAcceptClick(listener: (FriendApplicationInfo) -> Unit) { onAcceptClick = listener }

    // 拒绝申请的回调
    private var onRefuseClick: ((FriendApplicationInfo) -> Unit)? = null
    fun setOnRefuseClick(listener: (FriendApplicationInfo) -> Unit) { onRefuseClick = listener }

    override fun convert(holder: BaseViewHolder, item: FriendApplicationInfo) {
        // The name falls back from a non-blank nickname to fromUserID and then to an empty string,
        // so setText never receives null.
        val displayName = item.fromNickname?.takeIf { it.isNotBlank() }
            ?: item.fromUserID ?: ""
        holder.setText(R.id.tv_name, displayName)
        holder.setText(R.id.tv_req_msg, item.reqMsg ?: "")

        // 设置头像
        val avatarImageView = holder.getView<ImageView>(R.id.iv_avatar)
        AvatarUtils.setupTextAvatar(
            avatarImageView,
            displayName
        )

        val btnAccept = holder.getView<TextView>(R.id.btn_accept)
        val btnRefuse = holder.getView<TextView>(R.id.btn_refuse)
        // 1 shows the accepted label and -1 the refused label, both on a disabled button with
        // refuse hidden; any other value, including 0, shows the pending buttons.
        when (item.handleResult) {
            1 -> {
                btnAccept.text = context.getString(R.string.accepted)
                // Disabling stops the button from handling clicks, so a listener left from a
                // pending binding on this recycled view does not fire.
                btnAccept.isEnabled = false
                btnRefuse.visibility = View.GONE
            }
            -1 -> {
                btnAccept.text = context.getString(R.string.refused)
                btnAccept.isEnabled = false
                btnRefuse.visibility = View.GONE
            }
            else -> {
                btnAccept.text = context.getString(R.string.accept)
                btnAccept.isEnabled = true
                // Text, enabled state and visibility are all reset here, since a recycled row may
                // come from a handled application.
                btnRefuse.visibility = View.VISIBLE
                // 设置点击事件
                btnAccept.setOnClickListener { onAcceptClick?.invoke(item) }
                btnRefuse.setOnClickListener { onRefuseClick?.invoke(item) }
            }
        }
    }
}
