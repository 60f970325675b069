/*
 * Shows tags as chips and keeps the selection in each TagEntity's isSelected flag, so the list
 * passed in is itself the selection state. initSelect and clicks both change these flags and then
 * rebind every chip, which repaints its text color and background. A click reports its position
 * and tag only after the flags have been updated.
 */
package com.norlalor.app.clinicalDb.patient.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.TagEntity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemTagChipBinding

/**
 * 患者列表顶部的横向标签条，单选；点中的标签通过 [onTagClick] 交回（位置, 标签）。
 * [maxSelect] 为可同时选中的个数，列表页传 1。
 */
class TagAdapter(
    private val maxSelect: Int,
    private val tags: List<TagEntity>,
    private val onTagClick: (Int, TagEntity) -> Unit,
) : RecyclerView.Adapter<TagAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemTagChipBinding) : RecyclerView.ViewHolder(binding.root)

    /** 默认选中第一个标签（「全部」），不触发回调 */
    fun initSelect() {
        tags.forEachIndexed { i, t -> t.isSelected = i == 0 }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemTagChipBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = tags[position]
        val tv = holder.binding.tvTag
        tv.text = tag.name
        tv.setTextColor(ContextCompat.getColor(tv.context, if (tag.isSelected) R.color.ayy_bg_main_green else R.color.ayy_pure_white))
        tv.setBackgroundResource(if (tag.isSelected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg)
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // A holder whose item has been removed or not yet laid out has no position, so the
            // click is ignored.
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // With maxSelect above 1 the click only adds this tag and earlier selections stay.
            // Clicking an already selected tag keeps it selected either way.
            if (maxSelect <= 1) tags.forEach { it.isSelected = false }
            tags[pos].isSelected = true
            notifyDataSetChanged()
            onTagClick(pos, tags[pos])
        }
    }

    override fun getItemCount(): Int = tags.size
}
