/*
 * Binds each instance into one item_dynamic_host row and leaves all text, colour and time
 * formatting to DynamicHostFormat. Optional parts (spec, expiry, IP, countdown, creating hint,
 * error) are hidden when they have nothing to show. The countdown comes from remainingMs, which
 * the list activity replaces every second before rebinding the rows that show it. convert only
 * reads that map.
 */
package com.norlalor.dynamicHost

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.dynamicHost.model.DynamicHostInstance
import com.norlalor.dynamicHost.model.DynamicHostStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 动态主机实例列表适配器
 */
class DynamicHostListAdapter : BaseQuickAdapter<DynamicHostInstance, BaseViewHolder>(R.layout.item_dynamic_host) {

    /** 实例 realId → 剩余毫秒数 */
    var remainingMs: Map<String, Long> = emptyMap()

    override fun convert(holder: BaseViewHolder, item: DynamicHostInstance) {
        val context = holder.itemView.context

        holder.setText(R.id.tv_gpu_title, DynamicHostFormat.gpuTitleOf(item))

        // 状态徽标
        holder.setText(R.id.tv_status, context.getString(DynamicHostFormat.statusTextRes(item)))
        holder.getView<TextView>(R.id.tv_status)
            .setTextColor(ContextCompat.getColor(context, DynamicHostFormat.statusColorRes(item)))

        // 规格
        val specText = DynamicHostFormat.specTextOf(item)
        // A blank spec hides the row. Text is still set on hidden views.
        holder.setGone(R.id.tv_spec, specText.isBlank())
        holder.setText(R.id.tv_spec, specText)

        // 到期时间
        val releaseMs = DynamicHostFormat.parseReleaseTimeMs(item)
        val expireText = DynamicHostFormat.formatDateTime(releaseMs)
        // releaseMs may be null. Whatever formatDateTime returns is shown only if it is not blank,
        // otherwise the whole expiry block is hidden.
        holder.setGone(R.id.layout_expire, expireText.isBlank())
        holder.setText(R.id.tv_expire, expireText)

        // 公网 IP
        val ip = DynamicHostFormat.firstIpOf(item.publicIp)
        holder.setGone(R.id.layout_ip, ip.isBlank())
        holder.setText(R.id.tv_ip, ip)

        // 倒计时（运行中且有到期时间才显示）
        val remaining = remainingMs[item.realId]
        // Needs both a running status and an entry in remainingMs. Instances without a parsed
        // release time never get an entry.
        val showCountdown = DynamicHostFormat.isRunningInstance(item) && remaining != null
        holder.setGone(R.id.tv_countdown, !showCountdown)
        // Checking remaining again lets it be used as a non-null Long below.
        if (showCountdown && remaining != null) {
            // Urgent countdowns use the warning colour, all others the subtitle colour. The colour
            // is set on every bind because row views are reused.
            val urgent = DynamicHostFormat.isUrgent(remaining)
            holder.setText(
                R.id.tv_countdown,
                context.getString(R.string.dynamic_host_countdown_to_expire) + " " +
                        DynamicHostFormat.countdownText(remaining)
            )
            holder.getView<TextView>(R.id.tv_countdown)
                .setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (urgent) R.color.dh_status_warn else R.color.ayy_subtitle_text_color
                    )
                )
        }

        // 创建中提示（statusInt 为 0 或 1）
        val creating = item.statusInt == DynamicHostStatus.PENDING_CREATE ||
                item.statusInt == DynamicHostStatus.CREATING
        // Matches the poll condition in the activity: status PENDING_CREATE or CREATING.
        holder.setGone(R.id.tv_creating_hint, !creating)

        // 异常行（errorMsg）
        val errorMsg = item.errorMsg?.takeIf { it.isNotBlank() }
        // A null, empty or whitespace-only errorMsg hides the error line.
        holder.setGone(R.id.tv_error_text, errorMsg == null)
        if (errorMsg != null) {
            holder.setText(R.id.tv_error_text, errorMsg)
        }

        // 状态 5 置灰
        holder.itemView.alpha = if (item.statusInt == 5) 0.5f else 1.0f
        // Forces the row visible so a reused view never keeps an old hidden state.
        holder.itemView.visibility = View.VISIBLE
    }
}
