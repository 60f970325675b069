/*
 * Binds SystemMessage items to list rows, putting fallback strings in place of a missing title or
 * content and showing the creation time as relative text. A row's read marker is hidden only when
 * isRead equals 1; every other value shows it.
 */
package com.norlalor.activity.system

import com.norlalor.model.SystemMessage
import com.norlalor.utils.format.DateTimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class SysMessageListAdapter : BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.item_sys_message_list) {


    override fun convert(holder: BaseViewHolder, item: SystemMessage) {
        holder.setText(R.id.tv_title, item.title ?: context.getString(R.string.untitled))
        holder.setText(R.id.tv_content, item.content ?: context.getString(R.string.no_content))
        holder.setText(R.id.tv_time, parseCreateTimeToSmartText(item.createTime))
        // setGone hides the marker when the flag is true, so a read message (isRead 1) has no
        // marker.
        holder.setGone(R.id.iv_read, item.isRead == 1)
    }

    /**
     * 解析 createTime 为相对时间文本：
     *  空值返回“未知”，解析失败返回原字符串。
     */
    fun parseCreateTimeToSmartText(createTime: String?): String {
        // A null or blank time yields the "unknown" string.
        if (createTime.isNullOrBlank()) return context.getString(R.string.unknown)
        // A time that parseFlexible cannot read is shown unchanged rather than dropped.
        val millis = DateTimeUtils.parseFlexible(createTime) ?: return createTime
        return DateTimeUtils.formatRelative(context, millis)
    }

}
