/*
 * Renders document parse jobs with status label and color, a progress bar and counts, optional
 * metadata and error lines, and detail or cancel actions. Status text and color come from
 * DocJobStatus, which also decides whether a job counts as running. Taps are forwarded to the
 * onDetail and onCancel callbacks with the bound job.
 */
package com.norlalor.setupGuide.adapter

import android.content.res.ColorStateList
import android.widget.ProgressBar
import android.widget.TextView
import com.norlalor.setupGuide.model.DocImportJob
import com.norlalor.setupGuide.model.DocJobStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/** 解析任务列表。 */
class DocJobAdapter(
    private val onDetail: (DocImportJob) -> Unit,
    private val onCancel: (DocImportJob) -> Unit
) : BaseQuickAdapter<DocImportJob, BaseViewHolder>(R.layout.item_doc_job) {

    override fun convert(holder: BaseViewHolder, item: DocImportJob) {
        val ctx = holder.itemView.context
        holder.setText(R.id.tv_file_name, item.fileName?.takeIf { it.isNotBlank() } ?: ctx.getString(R.string.doc_unnamed))
        holder.setText(R.id.tv_status, DocJobStatus.label(ctx, item.status))
        holder.setTextColor(R.id.tv_status, DocJobStatus.color(ctx, item.status))

        val pct = item.percent
        val pb = holder.getView<ProgressBar>(R.id.pb_progress)
        // The raw percent is used both for the bar and the percent label.
        pb.progress = pct
        // Only the exact status "FAILED" turns the bar red; every other status, including running
        // ones, keeps it green.
        pb.progressTintList = ColorStateList.valueOf(
            if (item.status == "FAILED") ctx.getColor(R.color.ayy_text_red)
            else ctx.getColor(R.color.ayy_bg_main_green)
        )
        holder.setText(R.id.tv_progress, ctx.getString(R.string.doc_progress, item.doneCount, item.total))
        holder.setText(R.id.tv_percent, ctx.getString(R.string.doc_percent, pct))

        // Null or blank parts are dropped before joining, so a job with only dept and time gives
        // two parts and one separator, never an empty slot.
        val meta = listOfNotNull(
            item.deptName?.takeIf { it.isNotBlank() },
            item.creatorName?.takeIf { it.isNotBlank() },
            item.createTime?.takeIf { it.isNotBlank() }
        ).joinToString(ctx.getString(R.string.symbol_middle_dot))
        // When all three parts are missing the joined string is empty and the line is hidden.
        holder.setGone(R.id.tv_meta, meta.isBlank())
        holder.setText(R.id.tv_meta, meta)

        val err = item.errorMessage?.takeIf { it.isNotBlank() }
        holder.setGone(R.id.tv_error, err == null)
        holder.setText(R.id.tv_error, err ?: "")

        // 运行中显示「取消」与「详情」；其余状态仅显示整行「详情」
        val running = DocJobStatus.isRunning(item.status)
        // A running job shows cancel plus the short detail button; any other job shows only the
        // full-width detail button.
        holder.setGone(R.id.tv_cancel, !running)
        holder.setGone(R.id.tv_detail_full, running)
        holder.setGone(R.id.tv_detail, !running)

        // Listeners are reset on every bind so a recycled view calls back with the job it now
        // shows.
        holder.getView<TextView>(R.id.tv_detail_full).setOnClickListener { onDetail(item) }
        holder.getView<TextView>(R.id.tv_detail).setOnClickListener { onDetail(item) }
        holder.getView<TextView>(R.id.tv_cancel).setOnClickListener { onCancel(item) }
    }
}
