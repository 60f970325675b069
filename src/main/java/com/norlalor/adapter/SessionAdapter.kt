/*
 * Shows the list of sessions. Each row gets a title, a message count and a mark on the active
 * session. Tapping a row sends its session to onItemClick, and a long press sends it to
 * onItemDelete. The list and the active key are set from outside. A change to the key shows only
 * after the rows are bound again.
 */
package com.norlalor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norlalor.model.SessionInfo
import com.garrivel.aiyiyun.R

class SessionAdapter(
    private val onItemClick: (SessionInfo) -> Unit,
    private val onItemDelete: (SessionInfo) -> Unit
) : RecyclerView.Adapter<SessionAdapter.ViewHolder>() {

    private var sessions: List<SessionInfo> = emptyList()
    /**
     * Setting this, directly or through setActiveSessionKeyOf, does not refresh any rows, so
     * callers must trigger a rebind, for example with submitList.
     */
    var activeSessionKey: String = ""
    /**
     * JvmName gives this method a different JVM name so that it does not clash with the setter the
     * property already generates.
     */
    @JvmName("setActiveSessionKeyOf") fun setActiveSessionKey(key: String) { activeSessionKey = key }

    /**
     * The whole list is replaced and every row is rebound; no diff is computed.
     */
    fun submitList(list: List<SessionInfo>) {
        sessions = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_session, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sessions[position])
    }

    override fun getItemCount(): Int = sessions.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvSessionTitle)
        private val tvMeta: TextView = itemView.findViewById(R.id.tvSessionMeta)
        private val activeIndicator: View = itemView.findViewById(R.id.activeIndicator)

        fun bind(session: SessionInfo) {
            // A null or blank label falls back to displayFallback.
            tvTitle.text = session.label?.takeIf { it.isNotBlank() } ?: session.displayFallback
            // A count of zero or less leaves the meta line empty.
            tvMeta.text = if (session.messageCount > 0) {
                itemView.resources.getString(R.string.super_agent_message_count, session.messageCount)
            } else {
                ""
            }
            val isActive = session.key == activeSessionKey
            activeIndicator.visibility = if (isActive) View.VISIBLE else View.GONE
            itemView.isSelected = isActive
            // Both listeners are set again on each bind, so a recycled row acts on its current
            // session. Returning true marks the long press as handled.
            itemView.setOnClickListener { onItemClick(session) }
            itemView.setOnLongClickListener {
                onItemDelete(session)
                true
            }
        }
    }
}
