/*
 * Renders each subscription as a card whose texts, status colours and background all come from
 * SubscriptionFormat; the adapter only applies them to the views. Optional lines (scope, next push
 * and failure) are hidden when their formatted text is blank, so the card collapses instead of
 * showing empty rows.
 */
package com.norlalor.app.paper.subscription.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.app.paper.subscription.SubscriptionFormat
import com.norlalor.model.PubMedSubscription
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 订阅列表 Adapter。
 * 卡片展示订阅名、状态标签、范围、推送摘要、下次推送时间和失败原因。
 */
class SubscriptionAdapter(
    data: MutableList<PubMedSubscription> = mutableListOf()
) : BaseQuickAdapter<PubMedSubscription, BaseViewHolder>(R.layout.item_subscription, data) {

    override fun convert(holder: BaseViewHolder, item: PubMedSubscription) {
        holder.setText(R.id.tvName, item.subName.orEmpty())

        // 状态标签：文案 + 背景 + 颜色整套跟着订阅状态走
        holder.setText(R.id.tvStatus, SubscriptionFormat.statusLabel(context, item))
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        tvStatus.setBackgroundResource(SubscriptionFormat.statusBackground(item))
        // statusTextColor returns a colour resource id, which is resolved through the view's own
        // context.
        tvStatus.setTextColor(ContextCompat.getColor(tvStatus.context, SubscriptionFormat.statusTextColor(item)))

        // 范围标签：为空时隐藏
        val scope = SubscriptionFormat.scopeText(context, item)
        holder.setText(R.id.tvScope, scope)
            .setGone(R.id.tvScope, scope.isBlank())

        // 推送摘要
        holder.setText(R.id.tvMeta, SubscriptionFormat.pushSummary(context, item))

        // 下次推送时间
        val next = SubscriptionFormat.nextText(context, item)
        holder.setText(R.id.tvNext, next)
            .setGone(R.id.tvNext, next.isBlank())

        // 失败原因：为空时隐藏
        val fail = SubscriptionFormat.failText(item)
        // failText is the only formatter here that is treated as nullable. Its text is set only
        // while the view is shown, so a hidden view may keep text from a recycled item.
        holder.setGone(R.id.tvFail, fail.isNullOrBlank())
        if (!fail.isNullOrBlank()) {
            holder.setText(R.id.tvFail, fail)
        }
    }
}
