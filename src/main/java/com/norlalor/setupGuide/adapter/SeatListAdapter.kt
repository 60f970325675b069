/*
 * Binds each SeatInfo to the seat card layout. It shows the user name, a status label and colour,
 * a subtitle built from work mode and phone, and a period end that appears only for enabled seats.
 * The openOnly flag decides between a single open button and a group of rebind, sync and close
 * actions. Clicks go to the constructor callbacks. Companion helpers turn mode, media and level
 * codes into localized text.
 */
package com.norlalor.setupGuide.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.setupGuide.model.SeatInfo
import com.norlalor.utils.format.DateTimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * The four callbacks receive the bound item. The adapter itself never changes the list.
 */
class SeatListAdapter(
    private val onOpen: (SeatInfo) -> Unit,
    private val onRebind: (SeatInfo) -> Unit,
    private val onSync: (SeatInfo) -> Unit,
    private val onClose: (SeatInfo) -> Unit,
) : BaseQuickAdapter<SeatInfo, BaseViewHolder>(R.layout.item_seat_card) {

    override fun convert(holder: BaseViewHolder, item: SeatInfo) {
        val ctx = holder.itemView.context
        // A null or blank user name shows a fixed placeholder instead.
        holder.setText(R.id.tv_name, item.userName?.takeIf { it.isNotBlank() } ?: "\u2014")
        // Only the exact codes "ENABLED" and "DISABLED" are recognised; null or any other value
        // falls to the none label with the subtitle colour.
        val (status, statusColor) = when (item.status) {
            "ENABLED" -> R.string.seat_status_enabled to R.color.ayy_bg_main_green
            "DISABLED" -> R.string.seat_status_disabled to R.color.ayy_text_red
            else -> R.string.seat_status_none to R.color.ayy_subtitle_text_color
        }
        holder.setText(R.id.tv_status, ctx.getString(status))
        holder.setTextColor(R.id.tv_status, ContextCompat.getColor(ctx, statusColor))

        val mode = modeLabel(ctx, item.workMode)
        val phone = item.workPhone.orEmpty()
        // The phone goes into the seat_sub format only when it is non-blank; otherwise the
        // subtitle is just the mode label.
        holder.setText(
            R.id.tv_sub,
            if (phone.isNotBlank()) ctx.getString(R.string.seat_sub, mode, phone) else mode,
        )

        // The period row is hidden when the seat is not enabled or the end time formats to blank.
        val period = if (item.enabled) formatPeriodEnd(item.periodEnd) else ""
        holder.setGone(R.id.ll_period, period.isBlank())
        holder.setText(R.id.tv_period_end, ctx.getString(R.string.seat_period_end, period))

        val openOnly = item.openOnly
        // Exactly one of the two action sets is visible per row, depending on openOnly.
        holder.showOrGone(R.id.tv_open, openOnly)
        holder.showOrGone(R.id.ll_seat_actions, !openOnly)
        holder.showOrGone(R.id.tv_rebind, !openOnly)
        holder.showOrGone(R.id.tv_sync, !openOnly)
        holder.showOrGone(R.id.tv_close, !openOnly)

        // Listeners are reassigned on every bind, so a recycled view always reports the item it
        // currently shows.
        holder.getView<TextView>(R.id.tv_open).setOnClickListener { onOpen(item) }
        holder.getView<TextView>(R.id.tv_rebind).setOnClickListener { onRebind(item) }
        holder.getView<TextView>(R.id.tv_sync).setOnClickListener { onSync(item) }
        holder.getView<TextView>(R.id.tv_close).setOnClickListener { onClose(item) }
    }

    companion object {
        /**
         * Known mode codes map to string resources, and null or empty gives the placeholder. Any
         * other code is shown as raw text.
         */
        fun modeLabel(context: Context, mode: String?): String = when (mode) {
            "OFFICE_PHONE" -> context.getString(R.string.seat_mode_office_phone)
            "ON_SITE" -> context.getString(R.string.seat_mode_on_site)
            "OFF_SITE" -> context.getString(R.string.seat_mode_off_site)
            null, "" -> "\u2014"
            else -> mode
        }

        /**
         * An unknown non-empty media code is shown as-is. Only null or empty falls back to the
         * unknown-media string.
         */
        fun mediaLabel(context: Context, mediaType: String?): String = when (mediaType) {
            "AUDIO" -> context.getString(R.string.seat_media_audio)
            "CHAT" -> context.getString(R.string.seat_media_chat)
            "VIDEO" -> context.getString(R.string.seat_media_video)
            else -> mediaType.orEmpty().ifEmpty { context.getString(R.string.seat_media_unknown) }
        }

        fun levelTip(context: Context, mediaType: String?): String = when (mediaType) {
            "AUDIO" -> context.getString(R.string.seat_skill_tip_audio)
            "VIDEO" -> context.getString(R.string.seat_skill_tip_video)
            "CHAT" -> context.getString(R.string.seat_skill_tip_chat)
            else -> context.getString(R.string.seat_skill_tip_default)
        }

        /**
         * Parsing uses DateTimeUtils first. If that fails, text shaped like yyyy-MM-ddTHH:mm:ss
         * becomes yyyy-MM-dd HH:mm by replacing T and keeping 16 characters.
         */
        fun formatPeriodEnd(raw: String?): String {
            val text = raw?.trim().orEmpty()
            if (text.isBlank()) return ""
            DateTimeUtils.parseFlexible(text)?.let { return DateTimeUtils.formatDateTime(it) }
            return text.replace('T', ' ').take(16)
        }
    }
}
