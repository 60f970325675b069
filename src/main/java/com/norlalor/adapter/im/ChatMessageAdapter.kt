/*
 * Binds chat messages into a multi-type recycler list, where each item's itemType picks one of the
 * paired left/right layouts registered in init, and convert sends it to the matching bind helper.
 * After that helper runs, convert adds the avatar for bubble rows and the send/read status for the
 * user's own messages. Two pieces of state change how rows look: the set of selected message IDs
 * used in selection mode, and the ID of the voice message that is playing. Each state change
 * refreshes only the affected rows, except that switching selection mode redraws the whole list.
 */
package com.norlalor.adapter.im

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.norlalor.ApplicationContext
import com.norlalor.model.ChatMessageItem
import com.norlalor.utils.AppStrings
import com.norlalor.utils.AvatarUtils
import com.norlalor.utils.DateUtils
import com.norlalor.utils.FileUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class ChatMessageAdapter : BaseMultiItemQuickAdapter<ChatMessageItem, BaseViewHolder>(null) {

    private var playingVoiceId: String? = null

    // 多选支持
    @set:JvmName("applySelectionMode")
    var isSelectionMode = false
        set(value) {
            field = value
            if (!value) selectedIds.clear()
            notifyDataSetChanged()
        }
    private val selectedIds = mutableSetOf<String>()
    private var onSelectionChanged: (() -> Unit)? = null
    var onRetryClick: ((ChatMessageItem) -> Unit)? = null

    fun setSelectionMode(enabled: Boolean) { isSelectionMode = enabled }
    /**
     * Returns the live backing set rather than a copy, so a caller holding it sees later toggles.
     */
    fun getSelectedIds(): Set<String> = selectedIds
    fun setOnSelectionChanged(listener: () -> Unit) { onSelectionChanged = listener }

    /**
     * Flips one row in or out of the selection. Positions out of range and time or system rows are
     * ignored without notifying anything. The listener runs after the row is redrawn, so it reads
     * the updated set.
     */
    fun toggleSelection(position: Int) {
        val item = getItemOrNull(position) ?: return
        // 这些消息类型不可选
        if (item.messageType == ChatMessageItem.MESSAGE_TYPE_TIME ||
            item.messageType == ChatMessageItem.MESSAGE_TYPE_SYSTEM) return
        if (selectedIds.contains(item.messageId)) {
            selectedIds.remove(item.messageId)
        } else {
            selectedIds.add(item.messageId)
        }
        notifyItemChanged(position)
        onSelectionChanged?.invoke()
    }

    init {
        // Time and system rows share one layout, and both are bound by bindTime.
        addItemType(ChatMessageItem.TYPE_TEXT_LEFT, R.layout.item_im_chat_message_left)
        addItemType(ChatMessageItem.TYPE_TEXT_RIGHT, R.layout.item_im_chat_message_right)
        addItemType(ChatMessageItem.TYPE_IMAGE_LEFT, R.layout.item_im_chat_image_left)
        addItemType(ChatMessageItem.TYPE_IMAGE_RIGHT, R.layout.item_im_chat_image_right)
        addItemType(ChatMessageItem.TYPE_VOICE_LEFT, R.layout.item_im_chat_voice_left)
        addItemType(ChatMessageItem.TYPE_VOICE_RIGHT, R.layout.item_im_chat_voice_right)
        addItemType(ChatMessageItem.TYPE_FILE_LEFT, R.layout.item_im_chat_file_left)
        addItemType(ChatMessageItem.TYPE_FILE_RIGHT, R.layout.item_im_chat_file_right)
        addItemType(ChatMessageItem.TYPE_TIME, R.layout.item_im_chat_time)
        addItemType(ChatMessageItem.TYPE_PATIENT_LEFT, R.layout.item_im_chat_patient_left)
        addItemType(ChatMessageItem.TYPE_PATIENT_RIGHT, R.layout.item_im_chat_patient_right)
        addItemType(ChatMessageItem.TYPE_SYSTEM, R.layout.item_im_chat_time)
        // Clicks on the status icon and the patient card go to the base adapter's child-click
        // listener.
        addChildClickViewIds(R.id.iv_status, R.id.card_patient)
    }

    override fun convert(holder: BaseViewHolder, item: ChatMessageItem) {
        // 多选模式checkbox
        holder.getViewOrNull<CheckBox>(R.id.cb_select)?.let { cb ->
            cb.visibility = if (isSelectionMode && item.messageType != ChatMessageItem.MESSAGE_TYPE_TIME &&
                item.messageType != ChatMessageItem.MESSAGE_TYPE_SYSTEM)
                View.VISIBLE else View.GONE
            cb.isChecked = selectedIds.contains(item.messageId)
        }

        when (item.itemType) {
            ChatMessageItem.TYPE_TEXT_LEFT, ChatMessageItem.TYPE_TEXT_RIGHT -> {
                bindText(holder, item)
            }
            ChatMessageItem.TYPE_IMAGE_LEFT, ChatMessageItem.TYPE_IMAGE_RIGHT -> {
                bindImage(holder, item)
            }
            ChatMessageItem.TYPE_VOICE_LEFT, ChatMessageItem.TYPE_VOICE_RIGHT -> {
                bindVoice(holder, item)
            }
            ChatMessageItem.TYPE_FILE_LEFT, ChatMessageItem.TYPE_FILE_RIGHT -> {
                bindFile(holder, item)
            }
            ChatMessageItem.TYPE_TIME, ChatMessageItem.TYPE_SYSTEM -> {
                bindTime(holder, item)
            }
            ChatMessageItem.TYPE_PATIENT_LEFT, ChatMessageItem.TYPE_PATIENT_RIGHT -> {
                bindPatient(holder, item)
            }
        }

        // 头像
        if (item.itemType != ChatMessageItem.TYPE_TIME && item.itemType != ChatMessageItem.TYPE_SYSTEM) {
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            loadAvatar(ivAvatar, item)
        }

        // 发送状态 & 已读回执（仅自己的消息）
        if (item.isSelf) {
            bindStatus(holder, item)
        }
    }

    /**
     * Both sides use the item's face URL, but the fallback text avatar uses the logged-in user's
     * name for the user's own messages and the sender's name otherwise.
     */
    private fun loadAvatar(imageView: ImageView, item: ChatMessageItem) {
        val name = if (item.isSelf) {
            ApplicationContext.getPrefsManager().getUser()?.name
        } else {
            item.senderName
        }
        val faceUrl = item.senderFaceUrl
        if (!faceUrl.isNullOrBlank()) {
            Glide.with(context)
                .load(item.senderFaceUrl)
                .placeholder(R.drawable.ic_msg_sys)
                .error(R.drawable.ic_msg_sys)
                .into(imageView)
        } else {
            // Clearing first cancels any pending Glide load on a recycled view, so it cannot later
            // overwrite the text avatar.
            Glide.with(context).clear(imageView)
            AvatarUtils.setupTextAvatar(imageView, name)
        }
    }

    private fun bindTime(holder: BaseViewHolder, item: ChatMessageItem) {
        holder.setText(R.id.tv_time, item.content)
    }

    /**
     * Does nothing if the layout has no status icon. The cases are checked in order: sending, then
     * failed, then read, then the group read count, then plain sent. For example, isRead false,
     * groupMemberCount 5 and readCount 2 hides the icon and formats 2 and 5 into the read-progress
     * text. A message with isRead true shows the read icon whatever its counts are.
     */
    private fun bindStatus(holder: BaseViewHolder, item: ChatMessageItem) {
        val ivStatus = holder.getViewOrNull<ImageView>(R.id.iv_status)
        val progressBar = holder.getViewOrNull<ProgressBar>(R.id.progress_bar)
        val tvReadCount = holder.getViewOrNull<TextView>(R.id.tv_read_count)

        ivStatus?.let { iv ->
            when (item.status) {
                // 发送中
                ChatMessageItem.STATUS_SENDING -> {
                    iv.visibility = View.GONE
                    tvReadCount?.visibility = View.GONE
                    progressBar?.visibility = View.VISIBLE
                }
                // 发送失败
                ChatMessageItem.STATUS_FAILED -> {
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.drawable.ic_msg_failed)
                    tvReadCount?.visibility = View.GONE
                    progressBar?.visibility = View.GONE
                }
                else -> {
                    progressBar?.visibility = View.GONE
                    // 单聊：已读回执
                    if (item.isRead) {
                        iv.visibility = View.VISIBLE
                        iv.setImageResource(R.drawable.ic_msg_read)
                        tvReadCount?.visibility = View.GONE
                    } else if (item.groupMemberCount > 0 && item.readCount > 0) {
                        // 群聊：已读人数
                        iv.visibility = View.GONE
                        tvReadCount?.visibility = View.VISIBLE
                        tvReadCount?.text = AppStrings.get(R.string.im_read_progress_fmt, item.readCount, item.groupMemberCount)
                    } else {
                        iv.visibility = View.VISIBLE
                        iv.setImageResource(R.drawable.ic_msg_sent)
                        tvReadCount?.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun bindText(holder: BaseViewHolder, item: ChatMessageItem) {
        // Only some text layouts have a quote view, so it is looked up as optional.
        val tvQuote = holder.getViewOrNull<TextView>(R.id.tv_quote)
        if (tvQuote != null) {
            if (!item.quoteContent.isNullOrBlank()) {
                tvQuote.visibility = View.VISIBLE
                tvQuote.text = context.getString(R.string.quote_prefix, item.quoteContent)
            } else {
                tvQuote.visibility = View.GONE
            }
        }
        holder.setText(R.id.tv_message, item.content)
        holder.setText(R.id.tv_time, DateUtils.formatSmartTime(holder.itemView.context, item.sendTime))
    }

    private fun bindImage(holder: BaseViewHolder, item: ChatMessageItem) {
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        // The remote URL is preferred. The local path is used only when mediaUrl is null, so a
        // blank non-null mediaUrl leads to the placeholder branch.
        val url = item.mediaUrl ?: item.localPath
        if (!url.isNullOrBlank()) {
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_image)
                .error(R.drawable.ic_image)
                .into(ivImage)
        } else {
            Glide.with(context).clear(ivImage)
            ivImage.setImageResource(R.drawable.ic_image)
        }
    }

    private fun bindVoice(holder: BaseViewHolder, item: ChatMessageItem) {
        // Shows the duration followed by a double quote, e.g. 5 becomes 5".
        holder.setText(R.id.tv_duration, "${item.duration}\"")
        val ivVoice = holder.getView<ImageView>(R.id.iv_voice_icon)

        if (playingVoiceId == item.messageId) {
            ivVoice.setImageResource(R.drawable.anim_voice_playing)
            (ivVoice.drawable as? AnimationDrawable)?.start()
        } else {
            (ivVoice.drawable as? AnimationDrawable)?.stop()
            ivVoice.setImageResource(if (item.isSelf) R.drawable.ic_voice_right else R.drawable.ic_voice_left)
        }
    }

    private fun bindFile(holder: BaseViewHolder, item: ChatMessageItem) {
        // Falls back to the message content when there is no file name.
        holder.setText(R.id.tv_file_name, item.fileName ?: item.content)
        holder.setText(R.id.tv_file_size, FileUtils.formatFileSize(item.fileSize))
    }

    private fun bindPatient(holder: BaseViewHolder, item: ChatMessageItem) {
        // With no share data, both fields are cleared so a recycled row does not show the previous
        // patient.
        val patient = item.patientShare ?: run {
            holder.setText(R.id.tv_patient_name, "")
            holder.setText(R.id.tv_patient_info, "")
            return
        }
        holder.setText(R.id.tv_patient_name, patient.patientName ?: "")
        // Joins sex and age with a separator only when both are present: "M" and "30" give "M ·
        // 30", while age alone gives "30".
        val info = buildString {
            patient.patientSex?.let { append(it) }
            patient.patientAge?.let { if (isNotEmpty()) append(" · "); append(it) }
        }
        holder.setText(R.id.tv_patient_info, info)
    }

    /**
     * Redraws the row that was playing and the row that is now playing, so bindVoice stops one
     * animation and starts the other. Passing null only stops the old row.
     */
    fun setPlayingVoiceId(messageId: String?) {
        val oldId = playingVoiceId
        playingVoiceId = messageId
        // 刷新旧的和新的
        if (oldId != null) {
            val oldIndex = data.indexOfFirst { it.messageId == oldId }
            if (oldIndex >= 0) notifyItemChanged(oldIndex)
        }
        if (messageId != null) {
            val newIndex = data.indexOfFirst { it.messageId == messageId }
            notifyItemChanged(newIndex)
        }
    }
}
