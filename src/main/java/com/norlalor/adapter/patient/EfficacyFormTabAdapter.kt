/*
 * Renders a row of efficacy form tab labels and highlights the tab whose position equals the
 * stored selected index. submitList sets the tabs and the selection, and a tap reports the tapped
 * position to onSelect. A tap does not move the highlight by itself; the caller must call
 * updateSelected for that.
 */
package com.norlalor.adapter.patient

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garrivel.aiyiyun.R

class EfficacyFormTabAdapter(
    private val onSelect: (Int) -> Unit
) : RecyclerView.Adapter<EfficacyFormTabAdapter.ViewHolder>() {

    private var data: List<EfficacyFormTabItem> = emptyList()
    private var selectedIndex: Int = 0

    /** Tabs as [EfficacyFormTabItem]s, or by name only. */
    fun submitList(list: List<Any>, selected: Int) {
        // Entries that are not tab items become tabs with an empty formId and their toString() as
        // the name, so a plain list of strings also works.
        data = list.map { it as? EfficacyFormTabItem ?: EfficacyFormTabItem("", it.toString()) }
        selectedIndex = selected
        notifyDataSetChanged()
    }

    fun updateSelected(index: Int) {
        // A repeated index skips the redraw; otherwise every row is rebound, because both the old
        // and the new highlighted rows change.
        if (selectedIndex == index) return
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_efficacy_form_tab, parent, false)
        // The root of the inflated layout must be a TextView, or this cast throws.
        return ViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        val selected = position == selectedIndex
        holder.tvTab.text = item.name
        holder.tvTab.setBackgroundResource(
            if (selected) R.drawable.bg_amount_selected else R.drawable.black_rounded_bg
        )
        holder.tvTab.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (selected) R.color.ayy_bg_main_green else R.color.ayy_pure_white
            )
        )
        holder.tvTab.setOnClickListener {
            onSelect.invoke(position)
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(val tvTab: TextView) : RecyclerView.ViewHolder(tvTab)
}
