/*
 * Lists clinical plan patients as cards showing an initial avatar, the name, a joined line of
 * details and an optional follow-up block with a colored status tag. Data arrives through submit,
 * which either replaces or appends rows, and clear empties the list. Taps on the card or the
 * compose button go to onCompose, and the history button goes to onHistory, each with the record
 * bound to that row.
 */
package com.norlalor.app.clinicalPlan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.ClinicalPlanPatient
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemClinicalPlanPatientBinding

class ClinicalPlanPatientAdapter(
    private val onCompose: (ClinicalPlanPatient) -> Unit,
    private val onHistory: (ClinicalPlanPatient) -> Unit
) : RecyclerView.Adapter<ClinicalPlanPatientAdapter.Holder>() {

    private val items = mutableListOf<ClinicalPlanPatient>()

    /**
     * With append false the existing rows are dropped first; with append true the new rows are
     * added after them. In both cases every row is redrawn.
     */
    fun submit(list: List<ClinicalPlanPatient>, append: Boolean) {
        if (!append) items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    inner class Holder(private val binding: ItemClinicalPlanPatientBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ClinicalPlanPatient) {
            val name = item.patientName.orEmpty()
            // The avatar is the first character of the trimmed name, e.g. "  Wang" gives "W". A
            // blank name uses the fallback string instead.
            binding.tvAvatar.text = if (name.isBlank()) {
                AppStrings.get(R.string.patient_avatar_fallback)
            } else {
                name.trim().take(1)
            }
            binding.tvName.text = name.ifBlank { "—" }

            // Null or blank fields are dropped and the rest are joined with " · ". For example,
            // sex "F", age "52", no department and ID "A7" give three parts, with age and ID
            // wrapped in their localized templates. When no parts remain, the line is hidden.
            val metaParts = listOfNotNull(
                item.patientsSex?.takeIf { it.isNotBlank() },
                item.age?.takeIf { it.isNotBlank() }?.let { AppStrings.get(R.string.i18n_years_old, it) },
                item.deptName?.takeIf { it.isNotBlank() },
                item.patientsID?.takeIf { it.isNotBlank() }?.let { AppStrings.get(R.string.i18n_medical_record_no, it) }
            )
            binding.tvMeta.text = metaParts.joinToString(" · ")
            binding.tvMeta.visibility = if (metaParts.isEmpty()) View.GONE else View.VISIBLE

            val hasFollow = item.followAvailable
            binding.llFollow.visibility = if (hasFollow) View.VISIBLE else View.GONE
            binding.tvNoFollow.visibility = if (hasFollow) View.GONE else View.VISIBLE

            // When follow-up is unavailable, these follow fields are not rewritten on this bind.
            if (hasFollow) {
                val status = item.followStatus.orEmpty().ifBlank { AppStrings.get(R.string.plan_follow_default) }
                bindFollowTag(status)
                // A null title and a blank title both show "—".
                binding.tvFollowTitle.text = item.followTitle?.ifBlank { "—" } ?: "—"
                binding.tvFollowDate.text = item.planFollowDate.orEmpty()
                binding.tvFollowDate.visibility =
                    if (item.planFollowDate.isNullOrBlank()) View.GONE else View.VISIBLE
            }

            // Listeners are reattached on every bind so that a recycled card reports the record it
            // currently shows.
            binding.card.setOnClickListener { onCompose(item) }
            binding.tvCompose.setOnClickListener { onCompose(item) }
            binding.tvHistory.setOnClickListener { onHistory(item) }
        }

        /**
         * Picks colors by comparing the status with localized resource strings. A status gets red
         * or orange only when its text equals one of those strings in the current locale; anything
         * else, including the default status, gets green.
         */
        private fun bindFollowTag(status: String) {
            val ctx = binding.root.context
            val (bg, fg) = when (status) {
                AppStrings.get(R.string.doctor_task_cat_overdue),
                AppStrings.get(R.string.i18n_overdue_and_incomplete) -> R.drawable.bg_follow_ai_tag_red to R.color.ayy_text_red
                AppStrings.get(R.string.i18n_not_booked) -> R.drawable.bg_follow_ai_tag_orange to R.color.home_ctx_warn
                else -> R.drawable.bg_follow_ai_tag_green to R.color.home_accent
            }
            binding.tvFollowStatus.setBackgroundResource(bg)
            binding.tvFollowStatus.setTextColor(
                ContextCompat.getColor(ctx, fg)
            )
            binding.tvFollowStatus.text = status
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemClinicalPlanPatientBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun itemCountValue(): Int = items.size
}
