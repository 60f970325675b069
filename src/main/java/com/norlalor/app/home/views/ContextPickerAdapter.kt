/*
 * A RecyclerView adapter that draws one row per PickRow and marks the rows whose key is in a set
 * of selected keys. The caller hands over rows and selection together through submit, which
 * redraws every row. bind works out the checked state by looking up each key, chooses the icon
 * style from the payload type, and passes taps to onPick. The adapter never changes the selection
 * itself, so a pick only shows once the caller calls submit again with new keys.
 */
package com.norlalor.app.home.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norlalor.model.SelectableDataset
import com.norlalor.utils.AvatarUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemContextPickBinding

/** Picker adapter: one row per module or dataset; selected rows are highlighted and checked. */
class ContextPickerAdapter(
    private val onPick: (PickRow) -> Unit
) : RecyclerView.Adapter<ContextPickerAdapter.VH>() {

    /**
     * The adapter's own list: submit copies entries into it, so later changes to the caller's list
     * do not reach the adapter.
     */
    private val rows = ArrayList<PickRow>()
    /**
     * Selection is matched by key, not by row object, so any rows that share a key are checked
     * together.
     */
    private var selectedKeys: Set<String> = emptySet()

    /**
     * Replaces rows and selection in one step and rebinds every row, so the two can never fall out
     * of step.
     */
    fun submit(newRows: List<PickRow>, newSelected: Set<String>) {
        rows.clear()
        rows.addAll(newRows)
        selectedKeys = newSelected
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = ItemContextPickBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(b)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(rows[position])
    }

    inner class VH(private val b: ItemContextPickBinding) : RecyclerView.ViewHolder(b.root) {

        fun bind(row: PickRow) {
            val ctx = b.root.context
            // For example, with selectedKeys {"a"}, a row with key "a" gets the highlighted
            // background, the filled check box and a visible tick.
            val on = row.key in selectedKeys

            b.tvTitle.text = row.title
            b.tvQueueTag.visibility = if (row.isQueue) View.VISIBLE else View.GONE
            // A null, empty or whitespace-only subtitle hides the second line entirely.
            if (row.subtitle.isNullOrBlank()) {
                b.tvSub.visibility = View.GONE
            } else {
                b.tvSub.visibility = View.VISIBLE
                b.tvSub.text = row.subtitle
            }

            // Datasets get the dataset glyph in a bordered box; other rows
            // get the module text avatar.
            if (row.payload is SelectableDataset) {
                showBoxedIcon(ctx)
            } else {
                showModuleAvatar(row.title)
            }

            // Background, check box and tick are set in both states because holders are recycled;
            // otherwise a reused row could keep the previous row's look.
            b.root.setBackgroundResource(if (on) R.drawable.bg_ctx_row_on else R.drawable.bg_ctx_row)
            b.flCheck.background = ContextCompat.getDrawable(
                ctx, if (on) R.drawable.bg_ctx_ck_on else R.drawable.bg_ctx_ck
            )
            // INVISIBLE rather than GONE keeps the tick's space, so the row layout does not shift
            // when it is checked.
            b.ivCheck.visibility = if (on) View.VISIBLE else View.INVISIBLE

            // The listener captures the row bound at this moment.
            b.root.setOnClickListener { onPick(row) }
        }

        private fun showBoxedIcon(ctx: Context) {
            // Each icon helper hides the other helper's view and resets flIcon's background, so a
            // recycled holder shows only one icon style.
            b.ivModuleIcon.visibility = View.GONE
            b.ivIcon.visibility = View.VISIBLE
            b.ivIcon.setImageResource(R.drawable.ic_home_dataset)
            b.ivIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.home_text_1))
            b.flIcon.background = ContextCompat.getDrawable(ctx, R.drawable.bg_ctx_icon_box)
        }

        private fun showModuleAvatar(title: String) {
            b.ivIcon.visibility = View.GONE
            b.ivModuleIcon.visibility = View.VISIBLE
            b.flIcon.background = null
            AvatarUtils.setupModuleTextAvatar(b.ivModuleIcon, title)
        }
    }
}
