/*
 * Shows a list of clinical plan records, each with its creation time, delivery channel, doctor
 * text, Markdown-rendered plan and a collapsible patient text. The list is replaced as a whole
 * through submit. Each view holder gets its own Markwon instance with table support from
 * onCreateViewHolder. In doctor-only mode a row keeps only the time and the doctor text.
 */
package com.norlalor.app.clinicalPlan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.ClinicalPlanRecord
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemClinicalPlanHistoryBinding
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin

class ClinicalPlanHistoryAdapter(
    private val doctorOnly: Boolean = false
) : RecyclerView.Adapter<ClinicalPlanHistoryAdapter.Holder>() {

    private val items = mutableListOf<ClinicalPlanRecord>()

    /**
     * Replaces the whole list and redraws every row, so callers must pass the full set of records
     * each time.
     */
    fun submit(list: List<ClinicalPlanRecord>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class Holder(
        private val binding: ItemClinicalPlanHistoryBinding,
        private val markwon: Markwon
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ClinicalPlanRecord) {
            binding.tvTime.text = ClinicalPlanUtils.formatCreatedAt(item.createdAt)
            val channel = channelLabel(item.deliveryChannel)
            binding.tvChannel.text = channel
            binding.tvChannel.visibility = if (channel.isNotBlank()) View.VISIBLE else View.GONE
            val doctor = item.doctorText.orEmpty().trim()
            binding.tvDoctor.visibility = if (doctor.isNotBlank()) View.VISIBLE else View.GONE
            binding.tvDoctor.text = binding.root.context.getString(R.string.plan_history_doctor_with_text, doctor)

            // Doctor-only mode overrides the channel visibility set above and returns before the
            // plan and patient sections are bound.
            if (doctorOnly) {
                binding.tvChannel.visibility = View.GONE
                binding.tvPlan.visibility = View.GONE
                binding.tvPatientToggle.visibility = View.GONE
                binding.tvPatient.visibility = View.GONE
                return
            }

            binding.tvPlan.visibility = View.VISIBLE
            val planMd = item.planText.orEmpty()
            // A blank plan falls back to the plain doctor text so the plan view is not left empty.
            if (planMd.isNotBlank()) {
                markwon.setMarkdown(binding.tvPlan, planMd)
            } else {
                binding.tvPlan.text = doctor
            }

            // The patient text always starts collapsed on bind, so a recycled row does not keep
            // another record's expanded state. The toggle is shown only when there is text to
            // reveal.
            val patient = item.patientText.orEmpty().trim()
            binding.tvPatientToggle.visibility = if (patient.isNotBlank()) View.VISIBLE else View.GONE
            binding.tvPatient.text = patient
            binding.tvPatient.visibility = View.GONE
            binding.tvPatientToggle.text = binding.root.context.getString(R.string.plan_history_patient_toggle)
            binding.tvPatientToggle.setOnClickListener {
                // The current visibility decides the direction of the toggle. A hidden patient
                // view is shown and the label switches to the hide string; a visible one is hidden
                // and the label switches back.
                val show = binding.tvPatient.visibility != View.VISIBLE
                binding.tvPatient.visibility = if (show) View.VISIBLE else View.GONE
                binding.tvPatientToggle.text = binding.root.context.getString(
                    if (show) R.string.plan_history_patient_hide else R.string.plan_history_patient_toggle
                )
            }
        }

        /**
         * A null or empty channel maps to an empty label, which hides the channel view. Any other
         * value that is not one of the two known channels maps to the not-delivered label.
         */
        private fun channelLabel(raw: String?): String {
            return when (raw ?: "") {
                "NOTIFICATION" -> AppStrings.get(R.string.i18n_message_center_notification)
                "CONVERSATION" -> AppStrings.get(R.string.i18n_delivered_to_conversation)
                "" -> ""
                else -> AppStrings.get(R.string.i18n_not_delivered)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // A Markwon renderer with the table plugin is built for each new holder and reused for
        // every record that holder binds.
        val markwon = Markwon.builder(parent.context)
            .usePlugin(TablePlugin.create(parent.context))
            .build()
        val binding = ItemClinicalPlanHistoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return Holder(binding, markwon)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the same count as getItemCount.
     */
    fun itemCountValue(): Int = items.size
}
