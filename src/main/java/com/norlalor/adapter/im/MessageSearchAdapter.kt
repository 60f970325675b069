/*
 * Shows message search results as rows with the sender name, formatted send time, message content
 * and sender avatar. Every case-insensitive match of the current keyword in the name and content
 * is tinted. The keyword is held in the adapter and read during each bind, so setKeyword must be
 * called before rows are bound.
 */
package com.norlalor.adapter.im

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.norlalor.model.ChatMessageItem
import com.norlalor.utils.ChatTimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 消息搜索结果 Adapter
 */
class MessageSearchAdapter : BaseQuickAdapter<ChatMessageItem, BaseViewHolder>(R.layout.item_message_search_result) {

    /** 搜索关键词（用于高亮） */
    private var keyword: String = ""
    /**
     * Only rows bound after this call use the new keyword; rows already shown keep their spans
     * until they are rebound.
     */
    fun setKeyword(keyword: String) { this.keyword = keyword }

    override fun convert(holder: BaseViewHolder, item: ChatMessageItem) {
        // 发送者名称高亮
        val nameTV = holder.getView<TextView>(R.id.tv_name)
        nameTV.text = highlightKeyword(item.senderName)

        // 时间
        holder.setText(R.id.tv_time, ChatTimeUtils.formatChatTime(holder.itemView.context, item.sendTime))

        // 消息内容高亮
        val contentTV = holder.getView<TextView>(R.id.tv_content)
        contentTV.text = highlightKeyword(item.content)

        // 加载发送者头像
        val avatarIV = holder.getView<ImageView>(R.id.iv_avatar)
        if (!item.senderFaceUrl.isNullOrBlank()) {
            Glide.with(holder.itemView.context).load(item.senderFaceUrl)
                .placeholder(R.drawable.ic_msg_sys).error(R.drawable.ic_msg_sys).into(avatarIV)
        } else {
            avatarIV.setImageResource(R.drawable.ic_msg_sys)
        }
    }

    /** 关键词高亮（忽略大小写） */
    private fun highlightKeyword(text: String): CharSequence {
        // A keyword made only of whitespace trims to empty, and the text is then returned
        // unchanged.
        val kw = keyword.trim()
        if (kw.isEmpty()) return text
        val spannable = SpannableStringBuilder(text)
        // Matching ignores case, and each search starts just past the previous match, so matches
        // never overlap. For example, text "abcABC" with keyword "bc" gets spans at 1..3 and 4..6.
        var start = text.indexOf(kw, 0, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#1CB5FE")),
                start, start + kw.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = text.indexOf(kw, start + kw.length, ignoreCase = true)
        }
        return spannable
    }
}
