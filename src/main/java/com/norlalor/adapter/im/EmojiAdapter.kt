/*
 * Shows a list of emoji strings and reports the tapped one through the constructor callback.
 * updateData swaps in the list and redraws every row; each bind sets the row's text and a click
 * listener for that emoji.
 */
package com.norlalor.adapter.im

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R

/**
 * 表情适配器
 */
class EmojiAdapter(private val onEmojiClick: (String) -> Unit) :
    RecyclerView.Adapter<EmojiAdapter.ViewHolder>() {

    private var emojis: List<String> = emptyList()

    fun updateData(newEmojis: List<String>) {
        emojis = newEmojis
        // Redraws every row because no diff is computed; the old list is simply replaced.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_emoji, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(emojis[position])
    }

    override fun getItemCount(): Int = emojis.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvEmoji: TextView = itemView.findViewById(R.id.tv_emoji)

        fun bind(emoji: String) {
            tvEmoji.text = emoji
            // Set again on each bind, so a recycled holder reports its current emoji rather than
            // an earlier one.
            itemView.setOnClickListener { onEmojiClick(emoji) }
        }
    }
}
