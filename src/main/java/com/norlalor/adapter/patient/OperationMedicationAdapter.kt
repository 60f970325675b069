/*
 * Shows operation medications as RecyclerView rows with name, dose, route and purpose. The caller
 * supplies the list and edit and delete callbacks: tapping the row or the edit label calls the
 * edit callback, the delete label calls the delete callback, and updateData replaces the whole
 * list.
 */
package com.norlalor.adapter.patient

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.OperationMedication
import com.garrivel.aiyiyun.R

class OperationMedicationAdapter(
    private var data: List<OperationMedication>,
    private val onEdit: (OperationMedication) -> Unit,
    private val onDelete: (OperationMedication) -> Unit
) : RecyclerView.Adapter<OperationMedicationAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_medication_name)
        val tvDose: TextView = itemView.findViewById(R.id.tv_medication_dose)
        val tvRoute: TextView = itemView.findViewById(R.id.tv_medication_route)
        val tvPurpose: TextView = itemView.findViewById(R.id.tv_medication_purpose)
        val tvEdit: TextView = itemView.findViewById(R.id.tv_medication_edit)
        val tvDelete: TextView = itemView.findViewById(R.id.tv_medication_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation_medication, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // A blank name or dose from these display helpers shows a hyphen, while route and purpose
        // below show a dash when they are null or blank.
        holder.tvName.text = item.displayName().ifBlank { "-" }
        holder.tvDose.text = item.displayDoseWithUnit().ifBlank { "-" }
        holder.tvRoute.text = item.route?.takeIf { it.isNotBlank() } ?: "—"
        holder.tvPurpose.text = item.purpose?.takeIf { it.isNotBlank() } ?: "—"
        // Listeners are set again on every bind, so a recycled row reports the item now at its
        // position and not the one it showed before.
        holder.itemView.setOnClickListener { onEdit(item) }
        holder.tvEdit.setOnClickListener { onEdit(item) }
        holder.tvDelete.setOnClickListener { onDelete(item) }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Keeps the given list reference and redraws every row, since no per-item change is computed.
     */
    fun updateData(newData: List<OperationMedication>) {
        data = newData
        notifyDataSetChanged()
    }
}
