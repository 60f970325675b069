/*
 * Shows opinion records as read-only cards in a RecyclerView, one card per entry, with time, ote,
 * evaluation standard, memo and recorder. The constructor supplies the list, updateData replaces
 * all of it, and no click handling is attached.
 */
package com.norlalor.adapter.patient

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.OpinionInfo
import com.garrivel.aiyiyun.R

class OpinionAdapter(
    private var data: List<OpinionInfo>
) : RecyclerView.Adapter<OpinionAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvOpinionTimeValue: TextView = itemView.findViewById(R.id.tv_opinion_time_value)
        val tvOteValue: TextView = itemView.findViewById(R.id.tv_ote_value)
        val tvStandardValue: TextView = itemView.findViewById(R.id.tv_standard_value)
        val tvMemoValue: TextView = itemView.findViewById(R.id.tv_memo_value)
        val tvRecorderValue: TextView = itemView.findViewById(R.id.tv_recorder_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_opinion_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // Only null falls back to a hyphen. An empty or blank string is shown as it is, so that
        // field looks empty on the card.
        holder.tvOpinionTimeValue.text = item.opinionTime ?: "-"
        holder.tvOteValue.text = item.ote ?: "-"
        holder.tvStandardValue.text = item.evaluationStandard ?: "-"
        holder.tvMemoValue.text = item.memo ?: "-"
        holder.tvRecorderValue.text = item.recordName ?: "-"
    }

    override fun getItemCount(): Int = data.size

    /**
     * Swaps in the new list and asks for a full redraw, so every visible card is bound again.
     */
    fun updateData(newData: List<OpinionInfo>) {
        data = newData
        notifyDataSetChanged()
    }
}
