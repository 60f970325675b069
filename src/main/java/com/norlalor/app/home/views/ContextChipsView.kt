/*
 * Rebuilds a horizontal row of context chips from a ContextSelection each time bind is called. The
 * row is cleared and hidden when the selection is empty. Otherwise it gets one filter chip when
 * filters exist, then one chip per module and one per dataset, in that order. addChip inflates and
 * styles each chip. The chip's close icon reports its ChipRef to onRemove, while its label and
 * icon call onOpen.
 */
package com.norlalor.app.home.views

import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.norlalor.app.home.ContextSelection
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemContextChipBinding

object ContextChipsView {

    fun bind(
        scroll: HorizontalScrollView,
        container: LinearLayout,
        selection: ContextSelection,
        onRemove: (ChipRef) -> Unit,
        onOpen: () -> Unit,
    ) {
        // Clearing first means a repeated bind replaces the chips instead of appending duplicates.
        container.removeAllViews()
        if (selection.isEmpty()) {
            scroll.visibility = View.GONE
            return
        }
        scroll.visibility = View.VISIBLE

        val inflater = LayoutInflater.from(container.context)
        // The filter chip carries the filter count as a badge, so three filters give one chip
        // showing 3. Module and dataset chips pass 0, which keeps their badge hidden.
        if (selection.filterCount > 0) {
            addChip(
                inflater, container,
                label = container.context.getString(R.string.home_ctx_chip_filter),
                initial = null,
                count = selection.filterCount,
                iconRes = R.drawable.ic_ctx_filter,
                chipRes = R.drawable.bg_ctx_chip_patient,
                iconBgRes = R.drawable.bg_ctx_chip_icon_patient,
                labelColorRes = R.color.home_text_1,
                iconTintRes = R.color.home_accent,
                ref = ChipRef.Filter,
                onRemove = onRemove,
                onOpen = onOpen,
            )
        }
        for (m in selection.modules) {
            addChip(
                inflater, container,
                label = m.moduleTitle,
                initial = null,
                count = 0,
                iconRes = R.drawable.ic_home_database,
                chipRes = R.drawable.bg_ctx_chip_module,
                iconBgRes = R.drawable.bg_ctx_chip_icon_module,
                labelColorRes = R.color.home_gold,
                iconTintRes = R.color.home_gold,
                ref = ChipRef.Module(m),
                onRemove = onRemove,
                onOpen = onOpen,
            )
        }
        for (ds in selection.datasets) {
            addChip(
                inflater, container,
                label = ds.displayName,
                initial = null,
                count = 0,
                iconRes = R.drawable.ic_home_dataset,
                chipRes = R.drawable.bg_ctx_chip,
                iconBgRes = R.drawable.bg_ctx_chip_icon_plain,
                labelColorRes = R.color.home_text_1,
                iconTintRes = R.color.home_text_2,
                ref = ChipRef.Dataset(ds),
                onRemove = onRemove,
                onOpen = onOpen,
            )
        }
    }

    private fun addChip(
        inflater: LayoutInflater,
        container: LinearLayout,
        label: String,
        initial: String?,
        count: Int,
        iconRes: Int,
        chipRes: Int,
        iconBgRes: Int,
        labelColorRes: Int,
        iconTintRes: Int,
        ref: ChipRef,
        onRemove: (ChipRef) -> Unit,
        onOpen: () -> Unit,
    ) {
        // Inflated without attaching, so layout params come from the container while the view is
        // added explicitly at the end.
        val b = ItemContextChipBinding.inflate(inflater, container, false)
        b.root.setBackgroundResource(chipRes)
        b.flChipIcon.setBackgroundResource(iconBgRes)
        b.tvChipLabel.text = label
        b.tvChipLabel.setTextColor(ContextCompat.getColor(container.context, labelColorRes))

        b.tvChipCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        b.tvChipCount.text = count.toString()

        // Every call in bind passes a null initial, so the icon branch is the one taken. A
        // non-empty initial would swap the icon for text.
        if (!initial.isNullOrEmpty()) {
            b.ivChipIcon.visibility = View.GONE
            b.tvChipInitial.visibility = View.VISIBLE
            b.tvChipInitial.text = initial
        } else {
            b.tvChipInitial.visibility = View.GONE
            b.ivChipIcon.visibility = View.VISIBLE
            b.ivChipIcon.setImageResource(iconRes)
            // A tint of 0 means no colour resource, so any filter left on the reused ImageView is
            // cleared.
            if (iconTintRes != 0) {
                b.ivChipIcon.setColorFilter(ContextCompat.getColor(container.context, iconTintRes))
            } else {
                b.ivChipIcon.clearColorFilter()
            }
        }

        // Only the close icon removes the chip. Tapping the label or icon opens the selection
        // instead.
        b.ivChipClose.setOnClickListener { onRemove(ref) }
        b.tvChipLabel.setOnClickListener { onOpen() }
        b.flChipIcon.setOnClickListener { onOpen() }
        container.addView(b.root)
    }
}
