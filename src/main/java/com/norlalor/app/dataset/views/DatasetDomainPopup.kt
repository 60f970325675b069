/*
 * A bottom sheet for picking at most one domain, which returns the chosen id, or null, on confirm.
 * draftId starts from initialId. fill() builds one row per option, with an optional count, and
 * keeps the row's views in rows. renderRows repaints every row against draftId after each tap,
 * after reset, and once at creation; it must follow fill, since it only walks rows. Closing or
 * dragging the sheet away dismisses it without calling onConfirm, and the height is capped after
 * layout.
 */
package com.norlalor.app.dataset.views

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.app.dataset.DatasetDisplay
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupDatasetDomainBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * 「数据集领域」单选筛选底部弹层（【数据集】页）。
 *
 *  - 单选列表：勾选态高亮 + 加粗
 *  - 关闭 / 重置 / 确认 三按钮
 *
 * 未选中任何项时 [onConfirm] 回传 null。
 *
 * @param options  候选领域（可带计数）。
 * @param initialId 进入时的选中 id；可为 null。
 * @param onConfirm 确认时回传新选中的 id；未选中时为 null。
 */
class DatasetDomainPopup(
    context: Context,
    private val options: List<DatasetDisplay.Option>,
    initialId: String?,
    private val onConfirm: (String?) -> Unit,
) : BottomPopupView(context) {

    private lateinit var binding: PopupDatasetDomainBinding
    /**
     * null means nothing is selected. An initialId that matches no option highlights no row, yet
     * confirm still returns it unless the user taps a row or resets.
     */
    private var draftId: String? = initialId
    /**
     * Holds one entry per option, in options order, so renderRows can restyle rows without
     * searching the view tree.
     */
    private val rows = mutableListOf<OptionRow>()

    override fun getImplLayoutId(): Int = R.layout.popup_dataset_domain

    override fun onCreate() {
        super.onCreate()
        binding = PopupDatasetDomainBinding.bind(popupImplView)

        // 允许下滑拖拽收起。
        popupInfo.enableDrag = true
        // 软键盘弹出时不上抬弹层。
        popupInfo.isMoveUpToKeyboard = false

        clampHeight()

        fill()
        binding.btnClose.setOnClickListener { dismiss() }
        // Reset changes only the draft; the caller keeps its old selection until confirm.
        binding.btnReset.setOnClickListener { draftId = null; renderRows() }
        binding.btnConfirm.setOnClickListener {
            // Passes draftId as it stands: null after a reset or when no row was ever chosen.
            onConfirm(draftId)
            dismiss()
        }
        renderRows()
    }

    /**
     * 把整弹层硬性压在屏幕 76% 高以内：post 之后读取已量出的实高，超出则固定为上限。
     */
    private fun clampHeight() {
        binding.sheetRoot.post {
            // For example, a 2000 px screen gives a cap of 1520. A sheet measured at 1700 px is
            // fixed at 1520, and one measured at 1200 px keeps its wrap height.
            val cap = (resources.displayMetrics.heightPixels * 0.76f).toInt()
            if (binding.sheetRoot.height > cap) {
                binding.sheetRoot.layoutParams = binding.sheetRoot.layoutParams.apply { height = cap }
            }
        }
    }

    private fun fill() {
        binding.llOptions.removeAllViews()
        val inflater = LayoutInflater.from(context)
        options.forEach { o ->
            val row = inflater.inflate(R.layout.item_dataset_filter_option, binding.llOptions, false)
            val label = row.findViewById<TextView>(R.id.tvOptionLabel)
            val num = row.findViewById<TextView>(R.id.tvOptionNum)
            val check = row.findViewById<FrameLayout>(R.id.flCheck)
            val mark = row.findViewById<ImageView>(R.id.ivCheckMark)
            label.text = o.label
            num.visibility = if (o.num != null) View.VISIBLE else View.GONE
            // The count is shown as its decimal text, and the view is hidden when num is null.
            if (o.num != null) num.text = o.num.toString()

            // 单选：点哪个选哪个；点已选中的则取消。
            row.setOnClickListener {
                // If draftId is "a", tapping row "a" sets it to null and tapping row "b" sets it
                // to "b". At most one row is ever on.
                draftId = if (draftId == o.id) null else o.id
                renderRows()
            }
            binding.llOptions.addView(row)
            rows.add(OptionRow(o.id, row, label, check, mark))
        }
    }

    private fun renderRows() {
        val accent = ContextCompat.getColor(context, R.color.home_accent_bright)
        val text1 = ContextCompat.getColor(context, R.color.home_text_1)
        rows.forEach { r ->
            val on = r.id == draftId
            // Each styled property is set in both branches, so a row that is turned off returns
            // fully to its plain look.
            r.check.setBackgroundResource(if (on) R.drawable.bg_ctx_ck_on else R.drawable.bg_ctx_ck)
            r.mark.visibility = if (on) View.VISIBLE else View.GONE
            r.root.setBackgroundResource(
                if (on) R.drawable.bg_dataset_chip_on else R.drawable.bg_ctx_row,
            )
            r.label.setTextColor(if (on) accent else text1)
            r.label.setTypeface(null, if (on) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * Caches the views that renderRows restyles, so no findViewById runs on each repaint.
     */
    private class OptionRow(
        val id: String,
        val root: View,
        val label: TextView,
        val check: FrameLayout,
        val mark: ImageView,
    )

    companion object {
        fun show(
            context: Context,
            options: List<DatasetDisplay.Option>,
            selectedId: String?,
            onConfirm: (String?) -> Unit,
        ): DatasetDomainPopup {
            // The popup is returned after show so the caller can keep a reference to it.
            val popup = DatasetDomainPopup(context, options, selectedId, onConfirm)
            XPopup.Builder(context)
                .animationDuration(220)
                .autoFocusEditText(false)
                .asCustom(popup)
                .show()
            return popup
        }
    }
}
