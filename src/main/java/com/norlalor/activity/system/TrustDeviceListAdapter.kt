/*
 * Binds each PassKey record to one row: user name, apply date, device name, a coloured status
 * label and two action buttons. Status 0 shows both approve and reject; any other status hides
 * approve and relabels the second button as delete. Clicks only pass the row's item to the
 * callbacks the owner supplied, and the owner decides what to do.
 */
package com.norlalor.activity.system

import android.widget.TextView
import com.norlalor.model.PassKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 团队 Passkey：团队内终端审核
 */
class TrustDeviceListAdapter(
    private val onApproveClick: ((PassKey) -> Unit)? = null,
    private val onActionClick: ((PassKey) -> Unit)? = null
) : BaseQuickAdapter<PassKey, BaseViewHolder>(
    R.layout.item_trust_device_list
) {

    /**
     * Runs on each bind, including for recycled rows, so every field and listener is set again
     * here.
     */
    override fun convert(holder: BaseViewHolder, item: PassKey) {
        holder.setText(R.id.tv_username, item.username ?: context.getString(R.string.unknown_user))
        // Keeps only the text before the first space; for example, "A B" shows "A", and a value
        // with no space shows in full.
        holder.setText(R.id.tv_applyTime, item.applyTime?.substringBefore(" ") ?: context.getString(R.string.unknown))
        holder.setText(R.id.tv_browser, item.deviceName ?: context.getString(R.string.unknown_browser))

        // Status 3 has its own label here; values other than 0 to 3 get the unknown label in a
        // muted colour.
        val (statusText, statusColor) = when (item.status) {
            0 -> context.getString(R.string.pending) to R.color.ds_warning_text
            1 -> context.getString(R.string.approved_2) to R.color.ds_success_text
            2 -> context.getString(R.string.declined) to R.color.ds_text_danger
            3 -> context.getString(R.string.revoked) to R.color.ds_text_tertiary
            else -> context.getString(R.string.status_unknown) to R.color.ds_text_tertiary
        }
        holder.setText(R.id.tv_status, statusText)
        holder.setTextColor(R.id.tv_status, context.getColor(statusColor))

        // Both branches set visibility and text, so a recycled row never keeps the buttons of its
        // previous item.
        if (item.status != 0) {
            holder.setVisible(R.id.tv_approve_action, false)
            holder.setText(R.id.tv_action, context.getString(R.string.dialog_delete))
        } else {
            holder.setVisible(R.id.tv_approve_action, true)
            holder.setText(R.id.tv_action, context.getString(R.string.reject_2))
        }

        // With a null callback the click does nothing.
        holder.getView<TextView>(R.id.tv_approve_action).setOnClickListener {
            onApproveClick?.invoke(item)
        }

        holder.getView<TextView>(R.id.tv_action).setOnClickListener {
            onActionClick?.invoke(item)
        }
    }
}
