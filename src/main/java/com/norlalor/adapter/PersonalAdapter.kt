/*
 * Lists departments as rows, each with a name, a generated avatar and a check mark, and reports
 * taps through a callback. The selection is fixed when the adapter is built: a row counts as
 * selected when its id equals selectedDistrictId. With highlightSelected set, the selected row
 * also gets a highlighted background and an accent-tinted check. The click handler reads
 * onItemClickListener at tap time, so a listener set after rows are bound still receives taps.
 */
package com.norlalor.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.PubDept
import com.norlalor.utils.AvatarUtils
import com.garrivel.aiyiyun.R

class PersonalAdapter(
    private val districts: List<PubDept>,
    private val selectedDistrictId: String? = null,
    private val highlightSelected: Boolean = false,
) : RecyclerView.Adapter<PersonalAdapter.DistrictViewHolder>() {

    // 点击事件回调
    var onItemClickListener: ((PubDept) -> Unit)? = null
    /**
     * The JvmName gives this function its own JVM name, so it does not clash with the setter
     * generated for the onItemClickListener property.
     */
    @JvmName("setOnItemClickListenerOf") fun setOnItemClickListener(l: (PubDept) -> Unit) { onItemClickListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistrictViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_district, parent, false)
        return DistrictViewHolder(view)
    }

    override fun onBindViewHolder(holder: DistrictViewHolder, position: Int) {
        val district = districts[position]
        holder.bind(district)
    }

    override fun getItemCount(): Int = districts.size

    /**
     * Declared inner so it can read selectedDistrictId, highlightSelected and onItemClickListener
     * from the adapter.
     */
    inner class DistrictViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        private val tvDistrictName: TextView = itemView.findViewById(R.id.tvDistrictName)
        private val ivSelected: ImageView = itemView.findViewById(R.id.ivSelected)
        private val container: LinearLayout = itemView.findViewById(R.id.container)

        fun bind(district: PubDept) {
            // 设置区域名称
            tvDistrictName.text = district.displayName

            // 首字母+色块头像
            AvatarUtils.setupDeptBlueGradientAvatar(ivAvatar, district.displayName)

            // 是否选中（等于 selectedDistrictId）
            val isSelected = district.id == selectedDistrictId
            // Equality uses ==, so when selectedDistrictId is null a row only matches if its own
            // id is null too.
            ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE

            // 高亮模式：选中项整条高亮 + 对勾品牌色
            if (highlightSelected) {
                // The background is set in both branches because holders are recycled, and a row
                // once bound as selected would otherwise keep the highlight. When
                // highlightSelected is false, the background is left untouched.
                container.setBackgroundResource(
                    if (isSelected) R.drawable.bg_home_drawer_dept_on else android.R.color.transparent,
                )
                // The tint is applied to every row but only shows where ivSelected is visible.
                ivSelected.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(itemView.context, R.color.home_accent),
                )
            }

            // 整个容器响应点击
            container.setOnClickListener {
                // With no listener set, taps do nothing.
                onItemClickListener?.invoke(district)
            }
        }
    }
}
