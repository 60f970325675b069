/*
 * Shows a list of chat messages in two layouts: service-side messages use the right-hand bubble
 * and patient messages use the left-hand one. getItemViewType sorts each row by the message's
 * service-side flag, onCreateDefViewHolder turns that type into a layout, and convert fills in the
 * role, text, attachments and bubble colours. conversationId is state shared by every row and is
 * passed to each attachments view, so rows bound before it is set get the empty default.
 */
package com.norlalor.followAi.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norlalor.followAi.model.FollowChatMessage
import com.norlalor.followAi.views.FollowAttachmentsView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class FollowAiChatAdapter(
    data: MutableList<FollowChatMessage> = ArrayList()
) : BaseQuickAdapter<FollowChatMessage, BaseViewHolder>(R.layout.item_follow_ai_chat_left, data) {

    var conversationId: String = ""

    /**
     * The property already creates a JVM setter named setConversationId(String), so this function
     * is renamed on the JVM to avoid a signature clash.
     */
    @JvmName("putConversationId") fun setConversationId(id: String) { conversationId = id }

    override fun getItemViewType(position: Int): Int {
        return when {
            // An out-of-range position gives null from getOrNull, so that row falls back to the
            // patient type.
            data.getOrNull(position)?.isFromServiceSide == true -> TYPE_SERVICE
            else -> TYPE_PATIENT
        }
    }

    /**
     * The constructor's default layout covers only the left bubble, so the type is mapped to a
     * layout here.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = when (viewType) {
            TYPE_SERVICE -> R.layout.item_follow_ai_chat_right
            else -> R.layout.item_follow_ai_chat_left
        }
        return createBaseViewHolder(parent, layoutId)
    }

    override fun convert(holder: BaseViewHolder, item: FollowChatMessage) {
        holder.setText(R.id.tv_chat_role, item.roleLabel)
        // Blank content with attachments becomes an empty string, and the text view is hidden.
        // Blank content without attachments shows the unsupported-message notice instead.
        val text = item.content.takeIf { it.isNotBlank() }
            ?: if (item.hasAttachments) "" else context.getString(R.string.follow_ai_msg_unsupported)
        holder.setText(R.id.tv_chat_content, text)
        holder.setGone(R.id.tv_chat_content, text.isBlank())
        holder.getView<FollowAttachmentsView>(R.id.view_chat_attachments).bind(
            conversationId,
            item.images + item.files,
            false
        )
        // Every service-side row sets both the text colour and the background, so a recycled
        // service row never keeps the agent or doctor styling of its previous message. Patient
        // rows use their own view type and keep the layout defaults.
        if (item.isFromServiceSide) {
            holder.getView<TextView>(R.id.tv_chat_content).setTextColor(
                context.getColor(if (item.isAgent) R.color.ds_text_primary else R.color.ds_text_on_brand)
            )
            holder.getView<View>(R.id.ll_chat_bubble).setBackgroundResource(
                if (item.isAgent) R.drawable.bg_follow_ai_bubble_agent else R.drawable.bg_follow_ai_bubble_doctor
            )
        }
    }

    companion object {
        private const val TYPE_PATIENT = 0

        private const val TYPE_SERVICE = 1
    }
}
