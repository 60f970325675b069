/*
 * Lists group join requests with the applicant, target group and request message, and turns
 * handleResult into either a finished label or accept/refuse buttons. Button taps go to listeners
 * registered through the two setters.
 */
package com.norlalor.adapter.im

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norlalor.utils.AppStrings
import com.norlalor.utils.AvatarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

import io.openim.android.sdk.models.GroupApplicationInfo

class GroupApplicationAdapter : BaseQuickAdapter<GroupApplicationInfo, BaseViewHolder>(R.layout.item_group_application) {

    private var onAcceptClick: ((GroupApplicationInfo) -> Unit)? = null
    fun setOnAcceptClick(listener: (GroupApplicationInfo) -> Unit) { onAcceptClick = listener }
    private var onRefuseClick: ((GroupApplicationInfo) -> Unit)? = null
    fun setOnRefuseClick(listener: (GroupApplicationInfo) -> Unit) { onRefuseClick = listener }

    override fun convert(holder: BaseViewHolder, item: GroupApplicationInfo) {
        // The title is the applicant, then " - ", then the group name. A blank nickname falls back
        // to the user ID, and a missing name becomes empty text.
        holder.setText(R.id.tv_name, "${item.nickname?.takeIf { it.isNotBlank() } ?: item.userID ?: ""} - ${item.groupName ?: ""}")
        holder.setText(R.id.tv_req_msg, item.reqMsg ?: "")
        // The text avatar comes from the group name, with a generic localized group label when it
        // is null.
        AvatarUtils.setupTextAvatar(holder.getView<ImageView>(R.id.iv_avatar), item.groupName ?: AppStrings.get(R.string.i18n_group))

        val btnAccept = holder.getView<TextView>(R.id.btn_accept)
        val btnRefuse = holder.getView<TextView>(R.id.btn_refuse)

        // Per the inline labels, 1 means accepted and -1 means refused. Any other value is shown
        // as pending.
        when (item.handleResult) {
            // 已同意
            1 -> {
                btnAccept.text = context.getString(R.string.accepted)
                // A disabled view does not fire its click listener, so a listener left from a
                // recycled pending row stays inert.
                btnAccept.isEnabled = false
                btnRefuse.visibility = View.GONE
            }
            // 已拒绝
            -1 -> {
                btnAccept.text = context.getString(R.string.refused)
                btnAccept.isEnabled = false
                btnRefuse.visibility = View.GONE
            }
            else -> {
                btnAccept.text = context.getString(R.string.accept)
                btnAccept.isEnabled = true
                btnRefuse.visibility = View.VISIBLE
                // Click listeners are set only for pending requests, so a tap passes along the
                // item bound at this point.
                btnAccept.setOnClickListener { onAcceptClick?.invoke(item) }
                btnRefuse.setOnClickListener { onRefuseClick?.invoke(item) }
            }
        }
    }
}
