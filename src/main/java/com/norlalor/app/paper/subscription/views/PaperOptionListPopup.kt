/*
 * Shows a draggable bottom sheet of option rows and passes the chosen ids to a callback. The
 * companion show helper builds it through XPopup, and onCreate inflates one row per option, sizes
 * the sheet, wires the buttons and paints the first state. Each row tap or clear edits the shared
 * draft set and then repaints all rows from it, so draft alone holds the selection. Confirm hands
 * a copy of draft to onConfirm and dismisses, while close dismisses without calling it.
 */
package com.norlalor.app.paper.subscription.views

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupPaperOptionListBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * Row-based bottom sheet listing options with single or multi choice.
 * The sheet height is capped at a fraction of the screen height.
 */
class PaperOptionListPopup(
    context: Context,
    private val title: String,
    private val options: List<PaperOption>,
    initialIds: Set<String>,
    private val multi: Boolean,
    private val clearText: String?,
    private val onConfirm: (Set<String>) -> Unit,
) : BottomPopupView(context) {

    private lateinit var binding: PopupPaperOptionListBinding
    /**
     * Working copy of the selection, separate from initialIds, so edits made before a close are
     * simply dropped.
     */
    private val draft = initialIds.toMutableSet()
    /**
     * Filled by fill in option order; renderRows walks this list, so rows must exist before the
     * first render.
     */
    private val rows = mutableListOf<Row>()

    override fun getImplLayoutId(): Int = R.layout.popup_paper_option_list

    override fun onCreate() {
        super.onCreate()
        binding = PopupPaperOptionListBinding.bind(popupImplView)
        popupInfo.enableDrag = true
        popupInfo.isMoveUpToKeyboard = false
        binding.tvTitle.text = title
        // fill must run before fixHeight, which measures the inflated rows to size the sheet.
        fill()
        fixHeight()
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnClear.apply {
            // A null clearText hides the clear button; otherwise clearing empties draft but keeps
            // the sheet open until confirm.
            if (clearText == null) isVisible = false else {
                text = clearText
                setOnClickListener { draft.clear(); renderRows() }
            }
        }
        // toSet passes a snapshot, so later changes to draft do not reach the callback's set.
        binding.btnConfirm.setOnClickListener { onConfirm(draft.toSet()); dismiss() }
        renderRows()
    }

    /**
     * Sums the measured heights of handle, title, buttons and option list plus the list's top
     * margin, capped at MAX_HEIGHT_RATIO of the screen height. Example: on a 2000 px screen the
     * cap is 1520 px, so 1200 px of content stays 1200 and 1800 px becomes 1520.
     */
    private fun fixHeight() {
        // An UNSPECIFIED height spec lets each view report its full natural height.
        val zero = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val scrollMargins = binding.nsv.layoutParams as ViewGroup.MarginLayoutParams
        // Before layout the root width is 0, so the display width is used instead.
        val rootWidth = binding.sheetRoot.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        // Subtracts the scroll view's side margins so rows wrap as they will inside it.
        val contentWidth = rootWidth - scrollMargins.leftMargin - scrollMargins.rightMargin
        val fixedWidth = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY)
        binding.llOptions.measure(fixedWidth, zero)
        val fixedHeight = measureHeight(binding.flHandle, fixedWidth, zero) +
            measureHeight(binding.llTitle, fixedWidth, zero) +
            measureHeight(binding.llButtons, fixedWidth, zero) +
            (binding.llOptions.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val maxHeight = (resources.displayMetrics.heightPixels * MAX_HEIGHT_RATIO).toInt()
        binding.sheetRoot.layoutParams = (binding.sheetRoot.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)).apply {
            height = (fixedHeight + binding.llOptions.measuredHeight).coerceAtMost(maxHeight)
        }
    }

    private fun measureHeight(v: View, w: Int, h: Int): Int {
        v.measure(w, h)
        return v.measuredHeight
    }

    private fun fill() {
        binding.llOptions.removeAllViews()
        val inflater = LayoutInflater.from(context)
        options.forEach { option ->
            val row = inflater.inflate(R.layout.item_dataset_filter_option, binding.llOptions, false)
            val label = row.findViewById<TextView>(R.id.tvOptionLabel)
            val num = row.findViewById<TextView>(R.id.tvOptionNum)
            val flCheck = row.findViewById<FrameLayout>(R.id.flCheck)
            val ivMark = row.findViewById<ImageView>(R.id.ivCheckMark)
            label.text = option.label
            num.isGone = true
            row.setOnClickListener {
                if (multi) {
                    // add returns false when the id is already present, so a second tap removes
                    // it.
                    if (!draft.add(option.id)) draft.remove(option.id)
                } else {
                    // Single choice replaces any earlier pick; tapping the selected row keeps it
                    // selected.
                    draft.clear()
                    draft.add(option.id)
                }
                renderRows()
            }
            binding.llOptions.addView(row)
            rows += Row(option.id, row, label, flCheck, ivMark)
        }
    }

    /**
     * Repaints every row from draft: checkbox and row backgrounds, mark visibility, and a bold
     * accent label when selected.
     */
    private fun renderRows() {
        val accent = ContextCompat.getColor(context, R.color.home_accent_bright)
        val normal = ContextCompat.getColor(context, R.color.home_text_1)
        rows.forEach { row ->
            val selected = row.id in draft
            row.check.setBackgroundResource(
                if (selected) R.drawable.bg_ctx_ck_on
                else R.drawable.bg_ctx_ck
            )
            row.mark.isVisible = selected
            row.root.setBackgroundResource(
                if (selected) R.drawable.bg_dataset_chip_on
                else R.drawable.bg_ctx_row
            )
            row.label.setTextColor(if (selected) accent else normal)
            row.label.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    private class Row(
        val id: String,
        val root: View,
        val label: TextView,
        val check: FrameLayout,
        val mark: ImageView,
    )

    data class PaperOption(val id: String, val label: String)

    companion object {
        /**
         * Largest share of the screen height the sheet may take.
         */
        private const val MAX_HEIGHT_RATIO = 0.76f

        fun show(
            host: Context,
            title: String,
            options: List<PaperOption>,
            initialSelected: Set<String>,
            multiSelect: Boolean = false,
            anyLabel: String? = null,
            onConfirm: (Set<String>) -> Unit,
        ) {
            // anyLabel becomes the clear button text; when it is null the button is hidden.
            XPopup.Builder(host)
                .animationDuration(220)
                .autoFocusEditText(false)
                .asCustom(PaperOptionListPopup(host, title, options, initialSelected, multiSelect, anyLabel, onConfirm))
                .show()
        }
    }
}
