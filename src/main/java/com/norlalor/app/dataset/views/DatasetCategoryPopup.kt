/*
 * A bottom sheet where the user can toggle any number of category chips, and the chosen ids reach
 * the caller only when they confirm. The draft set starts from the ids passed in. fill() creates
 * one chip per option and records it in chips. renderChips then repaints every chip from the draft
 * after each toggle, after reset, and once at creation. fill must run before renderChips, because
 * renderChips only walks the chips list. Closing or dragging the sheet away dismisses it without
 * calling onConfirm.
 */
package com.norlalor.app.dataset.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.app.dataset.DatasetDisplay
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupDatasetCategoryBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * 「数据集分类」多选筛选底部弹层（【数据集】页）。
 *
 *  - 多选 chip：点击切换；「重置」清空、「确认」回传 id 列表
 *
 * @param options 候选分类。
 * @param initialIds 进入时预填的草稿选中。
 * @param onConfirm 确认时回传选中的 id 列表。
 */
class DatasetCategoryPopup(
    context: Context,
    private val options: List<DatasetDisplay.Option>,
    initialIds: List<String>,
    private val onConfirm: (List<String>) -> Unit,
) : BottomPopupView(context) {

    private lateinit var binding: PopupDatasetCategoryBinding
    /**
     * Duplicates in initialIds collapse into one entry. Ids that match no option stay in the set
     * and still count toward the picked total.
     */
    private val draft = initialIds.toMutableSet()
    /**
     * Holds one entry per option, in options order, pairing each id with its chip view.
     */
    private val chips = mutableListOf<ChipView>()

    override fun getImplLayoutId(): Int = R.layout.popup_dataset_category

    override fun onCreate() {
        super.onCreate()
        binding = PopupDatasetCategoryBinding.bind(popupImplView)

        // 允许下滑拖拽收起。
        popupInfo.enableDrag = true
        // 软键盘弹出时不上抬弹层。
        popupInfo.isMoveUpToKeyboard = false

        capHeight()
        fill()
        binding.btnClose.setOnClickListener { dismiss() }
        // Reset only clears the draft and does not call onConfirm, so the caller sees nothing
        // until confirm.
        binding.btnReset.setOnClickListener { draft.clear(); renderChips() }
        binding.btnConfirm.setOnClickListener {
            // toList copies the set, so later toggles do not reach the caller's list. The order is
            // the set's insertion order.
            onConfirm(draft.toList())
            dismiss()
        }
        renderChips()
    }

    /** 把整弹层收在屏幕 76% 以内。 */
    private fun capHeight() {
        // post defers the check until after layout, so height holds the measured size rather than
        // 0. For example, a 2000 px screen gives a cap of 1520, so a 1700 px sheet is fixed at
        // 1520 and a 1200 px sheet is left alone.
        binding.sheetRoot.post {
            val cap = (resources.displayMetrics.heightPixels * 0.76f).toInt()
            if (binding.sheetRoot.height > cap) {
                binding.sheetRoot.layoutParams = binding.sheetRoot.layoutParams.apply { height = cap }
            }
        }
    }

    private fun fill() {
        binding.flCategories.removeAllViews()
        val inflater = LayoutInflater.from(context)
        options.forEach { o ->
            val tv = inflater.inflate(R.layout.item_dataset_category_chip, binding.flCategories, false) as TextView
            tv.text = DatasetDisplay.optionLabel(context, o)
            tv.setOnClickListener {
                // remove returns false when the id was absent, so this one call both unchecks a
                // selected chip and checks an unselected one.
                if (!draft.remove(o.id)) draft.add(o.id)
                renderChips()
            }
            binding.flCategories.addView(tv)
            chips.add(ChipView(o.id, tv))
        }
    }

    private fun renderChips() {
        val accent = ContextCompat.getColor(context, R.color.home_accent_bright)
        val text1 = ContextCompat.getColor(context, R.color.home_text_1)
        chips.forEach { c ->
            val on = c.id in draft
            c.view.setBackgroundResource(if (on) R.drawable.bg_dataset_chip_on else R.drawable.bg_ctx_src_chip)
            c.view.setTextColor(if (on) accent else text1)
        }
        binding.tvPicked.visibility = if (draft.isEmpty()) View.GONE else View.VISIBLE
        // The count is draft.size, which includes selected ids that have no chip. The text is set
        // even while the view is hidden.
        binding.tvPicked.text = context.getString(R.string.dataset_filter_picked, draft.size)
    }

    private class ChipView(val id: String, val view: TextView)

    companion object {
        fun show(
            context: Context,
            options: List<DatasetDisplay.Option>,
            selectedIds: List<String>,
            onConfirm: (List<String>) -> Unit,
        ): DatasetCategoryPopup {
            val popup = DatasetCategoryPopup(context, options, selectedIds, onConfirm)
            XPopup.Builder(context)
                .animationDuration(220)
                .autoFocusEditText(false)
                .asCustom(popup)
                .show()
            return popup
        }
    }
}
