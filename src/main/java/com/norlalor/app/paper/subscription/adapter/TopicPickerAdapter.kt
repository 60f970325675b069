/*
 * Shows one level of a topic tree as selectable rows and reports clicks through two callbacks,
 * leaving selection state and navigation to the caller. A row with children has a separate check
 * area for toggling, and a tap anywhere else drills down; on a leaf, both taps toggle. The adapter
 * never changes selected itself, so a toggle becomes visible only after the caller supplies
 * rebuilt TopicRow items.
 */
package com.norlalor.app.paper.subscription.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norlalor.model.PubMedTopicNode
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 话题选择器列表 Adapter。
 * - 叶子话题（无 child）：点击整行直接勾选/取消勾选
 * - 非叶子话题（有 child）：点击整行进入下级；勾选按钮独立（点击勾选 / 取消勾选）
 */
class TopicPickerAdapter(
    private val onToggle: (PubMedTopicNode) -> Unit,
    private val onDrill: (PubMedTopicNode) -> Unit
) : BaseQuickAdapter<TopicRow, BaseViewHolder>(R.layout.item_topic_row, mutableListOf()) {

    override fun convert(holder: BaseViewHolder, item: TopicRow) {
        val rowRoot = holder.getView<LinearLayout>(R.id.rowRoot)
        val checkTouch = holder.getView<FrameLayout>(R.id.flCheckTouch)
        val box = holder.getView<FrameLayout>(R.id.flBox)
        val check = holder.getView<ImageView>(R.id.ivCheck)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvSub = holder.getView<TextView>(R.id.tvSub)
        val tvCount = holder.getView<TextView>(R.id.tvCount)
        val ivCaret = holder.getView<ImageView>(R.id.ivCaret)

        tvName.text = item.node.topicName.orEmpty()
        rowRoot.isSelected = item.selected
        box.isSelected = item.selected
        check.visibility = if (item.selected) View.VISIBLE else View.GONE
        val hasChild = item.node.childList.isNotEmpty()
        ivCaret.visibility = if (hasChild) View.VISIBLE else View.GONE

        // A non-null path wins even when it is empty. Otherwise, a node with 4 children shows the
        // count string filled with 4, and a leaf gets an empty string, which hides tvSub.
        val sub = item.path ?: item.node.childList.takeIf { it.isNotEmpty() }?.let {
            context.getString(R.string.paper_topic_sub_count_fmt, it.size)
        }.orEmpty()
        tvSub.text = sub
        tvSub.visibility = if (sub.isBlank()) View.GONE else View.VISIBLE

        // 计数：null 时隐藏
        tvCount.text = item.countText.orEmpty()
        tvCount.visibility = if (item.countText == null) View.GONE else View.VISIBLE

        // 勾选按钮：独立点击区域
        checkTouch.setOnClickListener { onToggle(item.node) }

        // 整行点击：
        // - 叶子：切换勾选
        // - 非叶子：进入下级
        rowRoot.setOnClickListener {
            if (hasChild) onDrill(item.node) else onToggle(item.node)
        }
    }
}
