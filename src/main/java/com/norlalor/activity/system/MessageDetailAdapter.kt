/*
 * Binds a SystemMessage into item_msg_detail, showing a null title or content as empty text. The
 * message is turned into a payload, which SystemMessageRouter resolves to a target. The action
 * entry is hidden for Target.None; otherwise it is shown, and a click opens the payload.
 */
package com.norlalor.activity.system

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norlalor.api.sms.SystemMessageRouter
import com.norlalor.api.sms.SystemMsgPayload
import com.norlalor.model.SystemMessage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class MessageDetailAdapter : BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.item_msg_detail) {
    override fun convert(holder: BaseViewHolder, item: SystemMessage) {
        holder.setText(R.id.tv_title, item.title ?: "")
        holder.setText(R.id.tv_content, item.content ?: "")

        val payload = SystemMsgPayload.fromMessage(item)
        val target = SystemMessageRouter.resolve(context, payload)
        val entry = holder.getView<LinearLayout>(R.id.llActionEntry)
        if (target is SystemMessageRouter.Target.None) {
            entry.visibility = View.GONE
            // View holders are reused, so clearing the listener keeps a recycled row from keeping
            // an earlier message's click.
            holder.getView<TextView>(R.id.tvActionEntry).setOnClickListener(null)
        } else {
            entry.visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvActionEntry).setOnClickListener {
                SystemMessageRouter.open(context, payload)
            }
        }
    }
}
