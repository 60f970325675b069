/*
 * Displays a fixed list of TagEntity names as one-line rows using the platform simple_list_item_1
 * layout, whose single TextView has the id text1. Each bound row gets the primary text color and a
 * click listener that hands its tag to onItemClick.
 */
package com.norlalor.app.clinicalDb.patient.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.TagEntity
import com.garrivel.aiyiyun.R

class DrawerTagAdapter(
    private val tags: List<TagEntity>,
    private val onItemClick: (TagEntity) -> Unit,
) : RecyclerView.Adapter<DrawerTagAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = tags[position]
        holder.tvName.text = tag.name
        holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.ds_text_primary))
        // The listener is set again on every bind, so a reused row reports the tag it was last
        // bound to.
        holder.itemView.setOnClickListener { onItemClick(tag) }
    }

    override fun getItemCount(): Int = tags.size
}
