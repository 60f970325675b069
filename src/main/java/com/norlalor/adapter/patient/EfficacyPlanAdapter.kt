/*
 * Renders efficacy plan chips and highlights the chip whose key equals the stored selected key,
 * rather than going by position. submitList replaces the list and the selection together. A tap
 * hands the whole item to onSelect, and the caller moves the highlight with updateSelected. Every
 * change redraws all rows.
 */
package com.norlalor.adapter.patient

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garrivel.aiyiyun.R

class EfficacyPlanAdapter(
    private val onSelect: (EfficacyPlanUiItem) -> Unit
) : RecyclerView.Adapter<EfficacyPlanAdapter.ViewHolder>() {

    private var data: List<EfficacyPlanUiItem> = emptyList()
    private var selectedKey: String = ""

    fun submitList(list: List<EfficacyPlanUiItem>, selected: String) {
        data = list
        selectedKey = selected
        notifyDataSetChanged()
    }

    fun updateSelected(key: String) {
        if (selectedKey == key) return
        selectedKey = key
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_efficacy_plan_chip, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // Selection follows the key, so it survives reordering. If no item has that key, nothing
        // is highlighted, and duplicate keys highlight every match.
        val selected = item.key == selectedKey
        holder.root.setBackgroundResource(if (selected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg)
        holder.tvTitle.text = item.title
        holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, if (selected) R.color.ayy_bg_main_green else R.color.ayy_pure_white))
        holder.tvStatus.text = item.status
        // The status colour depends on bound, not on selection: green when bound, otherwise a
        // fixed colour parsed from an ARGB string.
        holder.tvStatus.setTextColor(if (item.bound) ContextCompat.getColor(holder.itemView.context, R.color.ayy_bg_main_green) else Color.parseColor("#80FFFFFF"))
        holder.tvExtra.text = item.meta
        // A blank meta, whether empty or whitespace only, hides the extra line completely so it
        // takes no space.
        holder.tvExtra.visibility = if (item.meta.isBlank()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onSelect(item) }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View = itemView.findViewById(R.id.root)
        val tvTitle: TextView = itemView.findViewById(R.id.tvPlanTitle)
        val tvStatus: TextView = itemView.findViewById(R.id.tvPlanStatus)
        val tvExtra: TextView = itemView.findViewById(R.id.tvPlanExtra)
    }
}
