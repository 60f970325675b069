/*
 * Binds MigrationJob items into item_migration_job rows of a BaseQuickAdapter list. Each row shows
 * the file name, a status label and color, a progress bar, extract and patient counts, metadata
 * and an error line. Status text and color come from MigrationStatusUi. The job's running flag
 * decides the buttons: a cancel button with a short detail button, or a single full-width detail
 * button. Clicks are passed to the onDetail and onCancel callbacks given by the owner.
 */
package com.norlalor.setupGuide.adapter

import android.content.res.ColorStateList
import android.widget.ProgressBar
import android.widget.TextView
import com.norlalor.setupGuide.model.MigrationJob
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class MigrationJobAdapter(
    private val onDetail: (MigrationJob) -> Unit,
    private val onCancel: (MigrationJob) -> Unit
) : BaseQuickAdapter<MigrationJob, BaseViewHolder>(R.layout.item_migration_job) {

    override fun convert(holder: BaseViewHolder, item: MigrationJob) {
        val ctx = holder.itemView.context
        holder.setText(
            R.id.tv_file_name,
            item.fileName?.takeIf { it.isNotBlank() } ?: ctx.getString(R.string.migration_unnamed)
        )

        holder.setText(R.id.tv_status, MigrationStatusUi.jobLabel(ctx, item.status))
        holder.setTextColor(R.id.tv_status, MigrationStatusUi.jobColor(ctx, item.status))

        val percent = item.percent
        val pb = holder.getView<ProgressBar>(R.id.pb_progress)
        pb.progress = percent
        // Only the exact status "FAILED" tints the bar red; every other status, including unknown
        // ones, is green.
        val tintColor = if (item.status == "FAILED") {
            ctx.getColor(R.color.ayy_text_red)
        } else {
            ctx.getColor(R.color.ayy_bg_main_green)
        }
        pb.progressTintList = ColorStateList.valueOf(tintColor)
        holder.setText(R.id.tv_progress, ctx.getString(R.string.migration_progress, item.extractDone, item.totalRows))
        holder.setText(R.id.tv_patient, ctx.getString(R.string.migration_patient_count, item.patientAdded))

        // Null or blank parts are dropped before joining. If only deptName and createTime are
        // present, they are joined with one separator. If all three are missing, the empty result
        // hides the view.
        val meta = listOf(item.deptName, item.creatorName, item.createTime)
            .mapNotNull { it?.takeIf { s -> s.isNotBlank() } }
            .joinToString(ctx.getString(R.string.symbol_middle_dot))
        holder.setGone(R.id.tv_meta, meta.isBlank())
        holder.setText(R.id.tv_meta, meta)

        val err = item.errorMessage?.takeIf { it.isNotBlank() }
        holder.setGone(R.id.tv_error, err == null)
        holder.setText(R.id.tv_error, err ?: "")

        holder.setGone(R.id.tv_cancel, !item.running)
        holder.setGone(R.id.tv_detail_full, item.running)
        holder.setGone(R.id.tv_detail, !item.running)

        // Listeners are set again on every bind, so a recycled view always calls back with its
        // current item.
        holder.getView<TextView>(R.id.tv_detail_full).setOnClickListener { onDetail(item) }
        holder.getView<TextView>(R.id.tv_detail).setOnClickListener { onDetail(item) }
        holder.getView<TextView>(R.id.tv_cancel).setOnClickListener { onCancel(item) }
    }
}
