/*
 * Shows a list of account flow records in a RecyclerView, with one inflated row per record. The
 * companion functions turn a business type code into a localized label and a hex text color, and
 * turn a raw timestamp into display text. onBindViewHolder calls all three for each row. A type
 * code that none of the cases know falls back to showing the raw code as its label, in the #303133
 * color.
 */
package com.norlalor.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.AccountRecord
import com.norlalor.utils.AppStrings
import com.norlalor.utils.MoneyFormat
import com.norlalor.utils.format.DateTimeUtils
import com.garrivel.aiyiyun.R
import java.time.format.FormatStyle

class FlowRecordAdapter(
    private val items: List<AccountRecord>
) : RecyclerView.Adapter<FlowRecordAdapter.VH>() {

    companion object {
        /**
         * Matching is exact and case-sensitive, so any code outside the seven listed, including
         * the "-" placeholder from onBindViewHolder, is shown unchanged.
         */
        fun getTypeLabel(type: String): String = when (type) {
            "RECHARGE" -> AppStrings.get(R.string.my_recharge)
            "CONSUME"  -> AppStrings.get(R.string.i18n_consumption)
            "REFUND"   -> AppStrings.get(R.string.i18n_refund)
            "ADJUST"   -> AppStrings.get(R.string.i18n_adjust_account)
            "TOKENS"   -> AppStrings.get(R.string.i18n_token_usage)
            "TRAFFIC"  -> AppStrings.get(R.string.i18n_traffic)
            "STORAGE"  -> AppStrings.get(R.string.i18n_storage)
            else       -> type
        }

        /**
         * Returns a hex string rather than a color int, so callers must parse it. RECHARGE,
         * TOKENS, TRAFFIC and STORAGE share the same color.
         */
        fun getAmountColor(type: String): String = when (type) {
            "RECHARGE" -> "#409EFF"
            "CONSUME"  -> "#67C23A"
            "REFUND"   -> "#F56C6C"
            "ADJUST"   -> "#909399"
            "TOKENS"   -> "#409EFF"
            "TRAFFIC"  -> "#409EFF"
            "STORAGE"  -> "#409EFF"
            else       -> "#303133"
        }

        /** 解析时间字符串并格式化展示；无法解析时将 T 替换为空格并截取前 19 位。 */
        fun formatTime(raw: String?): String {
            // A null or blank value yields empty text and never reaches the parser.
            if (raw.isNullOrBlank()) return ""
            // When parseFlexible returns null, the 19-character cut keeps an ISO-style value down
            // to whole seconds and drops any fraction or offset. A shorter string is returned
            // whole.
            return DateTimeUtils.parseFlexible(raw)?.let {
                DateTimeUtils.formatDateTime(it, dateStyle = FormatStyle.MEDIUM, timeStyle = FormatStyle.MEDIUM)
            } ?: raw.replace("T", " ").take(19)
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvType: TextView    = view.findViewById(R.id.tv_type)
        val tvAmount: TextView  = view.findViewById(R.id.tv_amount)
        val tvId: TextView      = view.findViewById(R.id.tv_id)
        val tvBalanceAfter: TextView = view.findViewById(R.id.tv_balance_after)
        val tvTime: TextView    = view.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_flow_record, parent, false)
        return VH(v)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // A missing bizType becomes "-". That matches no case, so the row shows "-" as its label
        // in the default color.
        val type = item.bizType ?: "-"
        holder.tvType.text = getTypeLabel(type)
        val amount = item.amount
        holder.tvAmount.text = MoneyFormat.credits(amount)
        // parseColor turns the hex string from getAmountColor into the int that setTextColor
        // needs.
        holder.tvAmount.setTextColor(Color.parseColor(getAmountColor(type)))
        // A missing id is shown as "-" inside the formatted record number text.
        holder.tvId.text = AppStrings.get(R.string.flow_record_no_fmt, item.id ?: "-")
        holder.tvBalanceAfter.text = AppStrings.get(
            R.string.account_balance_after_fmt,
            MoneyFormat.credits(item.balanceAfter)
        )
        holder.tvTime.text = formatTime(item.createdAt)
    }
}
