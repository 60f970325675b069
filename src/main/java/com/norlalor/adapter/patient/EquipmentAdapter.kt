/*
 * Shows equipment records as cards, filling eight text fields on each card from an EquipmentInfo
 * and showing "-" for any null field. The list comes from the constructor and is replaced whole by
 * updateData, which redraws every card.
 */
package com.norlalor.adapter.patient

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norlalor.model.EquipmentInfo
import com.garrivel.aiyiyun.R

class EquipmentAdapter(private var data: List<EquipmentInfo>) :
    RecyclerView.Adapter<EquipmentAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the holder is created, not on every bind.
         */
        val tvEquipmentNameValue: TextView = itemView.findViewById(R.id.tv_equipment_name_value)
        val tvEquipmentTypeValue: TextView = itemView.findViewById(R.id.tv_equipment_type_value)
        val tvNumValue: TextView = itemView.findViewById(R.id.tv_num_value)
        val tvPriceValue: TextView = itemView.findViewById(R.id.tv_price_value)
        val tvBrandValue: TextView = itemView.findViewById(R.id.tv_brand_value)
        val tvCountryValue: TextView = itemView.findViewById(R.id.tv_country_value)
        val tvCategoryValue: TextView = itemView.findViewById(R.id.tv_category_value)
        val tvExpiryDateValue: TextView = itemView.findViewById(R.id.tv_expiry_date_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_equipment_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // 绑定数据，处理空值
        holder.tvEquipmentNameValue.text = item.equipmentName ?: "-"
        // The elvis fallback catches only null, so an empty string stays blank instead of showing
        // "-".
        holder.tvEquipmentTypeValue.text = item.equipmentType ?: "-"
        // The number and the price go through toString() with no formatting or units.
        holder.tvNumValue.text = item.num?.toString() ?: "-"
        holder.tvPriceValue.text = item.price?.toString() ?: "-"
        holder.tvBrandValue.text = item.brand ?: "-"
        holder.tvCountryValue.text = item.country ?: "-"
        holder.tvCategoryValue.text = item.category ?: "-"
        holder.tvExpiryDateValue.text = item.expiryDate ?: "-"
    }

    override fun getItemCount(): Int = data.size

    // 更新数据并刷新
    fun updateData(newData: List<EquipmentInfo>) {
        // The new list is held as passed and replaces the old one whole; a full refresh follows
        // because no per-item diff is worked out.
        data = newData
        notifyDataSetChanged()
    }
}
