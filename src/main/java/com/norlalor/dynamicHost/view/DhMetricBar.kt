/*
 * Vertical metric bar with a label and percent text above two segments, fill and rest, whose
 * layout weights always add up to 100. bind clamps the percent, sets both weights through
 * setWeight, and picks the fill drawable using the 85 threshold.
 */
package com.norlalor.dynamicHost.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garrivel.aiyiyun.R

/**
 * 算力指标条：上方 `标签  val%`，下方由填充段与剩余段按权重组成的进度条。
 */
class DhMetricBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvLabel: TextView
    private val tvValue: TextView
    private val viewFill: View
    private val viewRest: View

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_dh_metric_bar, this, true)
        tvLabel = findViewById(R.id.tv_label)
        tvValue = findViewById(R.id.tv_value)
        viewFill = findViewById(R.id.view_fill)
        viewRest = findViewById(R.id.view_rest)
    }

    /**
     * 设置标签与百分比（0~100）。
     * - 占用 >= 85 → 填充改用 dh_metric_fill_high，否则用 dh_metric_fill。
     * - 值为 null → 文本显示 `—`、填充宽度 0。
     */
    fun bind(label: String, percent: Int?) {
        tvLabel.text = label
        if (percent == null) {
            tvValue.text = "—"
            setWeight(viewFill, 0)
            setWeight(viewRest, 100)
            return
        }
        // Out-of-range input is clamped: 130 shows "100%" with weights 100/0, and -5 shows "0%"
        // with weights 0/100.
        val clamped = percent.coerceIn(0, 100)
        tvValue.text = "$clamped%"
        setWeight(viewFill, clamped)
        setWeight(viewRest, 100 - clamped)
        // For example, 85 uses dh_metric_fill_high and 84 uses dh_metric_fill. The null path above
        // leaves the background unchanged.
        viewFill.setBackgroundResource(
            if (clamped >= HIGH_THRESHOLD) R.drawable.dh_metric_fill_high else R.drawable.dh_metric_fill
        )
    }

    /** 仅在 weight 变化时更新 LayoutParams */
    private fun setWeight(view: View, weight: Int) {
        // Params that are not LinearLayout.LayoutParams are skipped, because only those carry a
        // weight.
        val lp = view.layoutParams as? LayoutParams ?: return
        val target = weight.toFloat()
        // An unchanged weight returns early, so reassigning layoutParams does not request a new
        // layout on every rebind.
        if (lp.weight == target) return
        lp.weight = target
        view.layoutParams = lp
    }

    companion object {
        private const val HIGH_THRESHOLD = 85
    }
}
